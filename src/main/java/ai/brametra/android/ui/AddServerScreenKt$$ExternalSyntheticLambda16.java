/*
 * Bundles many different composable calls behind one two-argument function, so the runtime can
 * re-run any of them with the arguments captured when the wrapper was built. The byte id picks the
 * branch. Three generic slots hold the arguments, and a fourth int slot holds the caller's change
 * flags. Invoke reads all four slots, and each branch casts the slots to the types its target
 * needs. Each branch then calls the target with the composer it was handed and flags rebuilt from
 * the stored int. A few constructors place their arguments in slots out of order, and the matching
 * branches undo that order.
 */
package ai.brametra.android.ui;

import ai.brametra.android.model.AppModel;
import ai.brametra.android.model.Server;
import ai.brametra.android.model.ServerConnection;
import ai.brametra.android.sync.ChatConnection;
import ai.brametra.android.sync.ChatConnection$End;

import android.view.View;

import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.foundation.lazy.LazyListItemProviderImpl;
import androidx.compose.foundation.lazy.layout.LazyLayoutKt;
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.foundation.text.selection.OffsetProvider;
import androidx.compose.foundation.text.selection.SelectionState;
import androidx.compose.foundation.text.selection.SimpleLayoutKt;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.TooltipStateImpl;
import androidx.compose.material3.internal.Icons$Filled;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.saveable.SaveableStateHolderImpl;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.RulerKt;
import androidx.compose.ui.layout.SubcomposeLayoutState;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;
import androidx.compose.ui.window.AndroidDialog_androidKt;
import androidx.compose.ui.window.DialogProperties;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;

import java.util.List;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.math.MathKt;

public final class AddServerScreenKt$$ExternalSyntheticLambda16 implements Function2 {
    /**
     * Ids 3, 8, 16 and 21 are fixed by the dedicated constructors. Every other id comes from the
     * general constructor.
     */
    public final byte $r8$classId;
    /**
     * The meaning of the first three slots depends on the id. A slot holding the wrong type is not
     * caught at construction. It only fails with ClassCastException when invoke casts it.
     */
    public final Object f$0;
    public final Object f$1;
    public final Object f$2;
    /**
     * For most ids this holds the caller's change flags. For id 8 it holds the item index instead.
     */
    public final int f$3;

    /**
     * This is the lazy-list item form. The index goes to the int slot and the key to the third
     * slot, so branch 8 can hand the int slot on as the index.
     */
    public AddServerScreenKt$$ExternalSyntheticLambda16(LazyListItemProviderImpl itemProvider, Object item, int index, Object key,
            int changed) {
        this.$r8$classId = 8;
        this.f$0 = itemProvider;
        this.f$1 = item;
        this.f$3 = index;
        this.f$2 = key;
    }

    /**
     * This is the tooltip anchor form, fixed to id 16, with the slots in the same order the branch
     * reads them.
     */
    public AddServerScreenKt$$ExternalSyntheticLambda16(TooltipStateImpl tooltipState, MutableState mutableState,
            ComposableLambdaImpl content, int changed) {
        this.$r8$classId = 16;
        this.f$0 = tooltipState;
        this.f$1 = mutableState;
        this.f$2 = content;
        this.f$3 = changed;
    }

    /**
     * The general form stores its arguments in order. Nothing checks that the id and the argument
     * types agree.
     */
    public AddServerScreenKt$$ExternalSyntheticLambda16(Object first, Object second, Object third, int changed, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = first;
        this.f$1 = second;
        this.f$2 = third;
        this.f$3 = changed;
    }

    /**
     * This form stores onBack in the third slot and content in the second. Branch 3 therefore
     * reads first, third, second to rebuild the title, onBack, content order.
     */
    public AddServerScreenKt$$ExternalSyntheticLambda16(String title, Function0 onBack, ComposableLambdaImpl content, int changed) {
        this.$r8$classId = 3;
        this.f$0 = title;
        this.f$2 = onBack;
        this.f$1 = content;
        this.f$3 = changed;
    }

    /**
     * This is the dialog form. Properties go to the first slot, content to the second and the
     * dismiss callback to the third. Branch 21 reads third, first, second to restore the dismiss,
     * properties, content order.
     */
    public AddServerScreenKt$$ExternalSyntheticLambda16(Function0 onDismissRequest, DialogProperties properties,
            ComposableLambdaImpl content, int changed) {
        this.$r8$classId = 21;
        this.f$2 = onDismissRequest;
        this.f$0 = properties;
        this.f$1 = content;
        this.f$3 = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Every branch discards the runtime's flag argument after unboxing it or calling getClass
        // on it, so a null there throws. The forwarded flags always come from the stored int slot.
        byte classId = this.$r8$classId;
        int changed = this.f$3;
        Object third = this.f$2;
        Object second = this.f$1;
        Unit unit = Unit.INSTANCE;
        Object first = this.f$0;
        switch (classId) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Ids 0 and 1 redraw parts of the add-server flow, with the captured state and
                // view model passed back unchanged.
                ChatPartsKt.Use((AddServerState) first, (AddServerViewModel) second, (Function0) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ChatPartsKt.LoginChoices((AddServerState) first, (AddServerViewModel) second, (LoginCheck.Done) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Ids 2 and 4 redraw connection views. Both take a list and a one-argument
                // callback from the second and third slots.
                ConnectionsScreenKt.ConnectedChat((ChatConnection$End) first, (List) second, (Function1) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 3: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                ConnectionsScreenKt.ConnectionsScaffold((String) first, (Function0) third, (ComposableLambdaImpl) second, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 4: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                ConnectionsScreenKt.ConnectionHeading((ChatConnection) first, (List) second, (Function1) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 5: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Ids 5 and 6 redraw dialogs, each passing a dismiss-style callback from the third
                // slot.
                CommonKt.EditDetailsDialog((AppModel) first, (Server) second, (Function0) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 6: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                CommonKt.RepeatChatDialog((ServerConnection) first, (String) second, (Function0) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 7: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                ContextMenuUiKt.ContextMenuColumn((ContextMenuColors) first, (Modifier) second, (ComposableLambdaImpl) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 8: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Here changed is the item index read from the int slot. This form stores no
                // caller flags, so the flags passed are built from the constant 1 alone.
                LazyLayoutKt.SkippableItem_JVlU9Rs((LazyListItemProviderImpl) first, second, changed, third, composer, Updater.updateChangedFlags(1));
                return unit;
            }
            case 9: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                ((LazySaveableStateHolder) first).SaveableStateProvider(second, (ComposableLambdaImpl) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 10: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                ((TextLinkScope) first).StyleAnnotation((Object[]) second, (Function1) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 11: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                DefaultTextContextMenuDropdownProvider_androidKt.OpenContextMenu((TextContextMenuSession) first, (TextContextMenuDataProvider) second, (Function0) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 12: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                MathKt.ProvideBasicTextContextMenu((Modifier) first, (ProvidableCompositionLocal) second, (ComposableLambdaImpl) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 13: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                SimpleLayoutKt.HandlePopup((OffsetProvider) first, (Alignment) second, (ComposableLambdaImpl) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 14: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                SimpleLayoutKt.SelectionContainer((Modifier) first, (SelectionState) second, (ComposableLambdaImpl) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 15: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                CardKt.SoftKeyboardListener((View) first, (Density) second, (Function0) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 16: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                Icons$Filled.WrappedAnchor((TooltipStateImpl) first, (MutableState) second, (ComposableLambdaImpl) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 17: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                ((ComposableLambdaImpl) first).invoke(second, third, composer, Updater.updateChangedFlags(changed) | 1);
                return unit;
            }
            case 18: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                ((SaveableStateHolderImpl) first).SaveableStateProvider(second, (ComposableLambdaImpl) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 19: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // The third slot is cast to a general two-argument function rather than a
                // composable lambda implementation.
                RulerKt.SubcomposeLayout((SubcomposeLayoutState) first, (Modifier) second, (Function2) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 20: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                AndroidView_androidKt.AndroidView$1((Function1) first, (Modifier) second, (Function1) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 21: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // This call rebuilds the original argument order from the reordered slots filled
                // by the dialog constructor.
                AndroidDialog_androidKt.Dialog((Function0) third, (DialogProperties) first, (ComposableLambdaImpl) second, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            case 22: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Ids 22 and the default both take a lifecycle owner, an effect scope and a
                // one-argument callback.
                CloseableKt.LifecycleResumeEffectImpl((LifecycleOwner) first, (LifecycleResumePauseEffectScope) second, (Function1) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
            // This branch catches id 23 and every other byte value not listed above, including
            // negative ones.
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                CloseableKt.LifecycleStartEffectImpl((LifecycleOwner) first, (LifecycleStartStopEffectScope) second, (Function1) third, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            }
        }
    }
}
