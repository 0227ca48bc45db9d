/*
 * Defers one of two composable calls until Compose invokes it with a Composer and a flags value.
 * The constructor used fixes classId: 0 stores the arguments for QrCodes.FileCard, and 1 stores
 * those for CardKt.ScaffoldLayout_FMILGgc. invoke casts the generic fields back to the types that
 * constructor stored, so a field holds a different kind of value in each mode. Mixing them gives
 * ClassCastException.
 */
package ai.brametra.android.ui;

import ai.brametra.android.daemon.Content$File;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.CardKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MessageFilesLambda implements Function2 {
    /**
     * Narrowed to a byte, so only the low 8 bits of the int passed in survive; for example, 300 is
     * stored as 44.
     */
    public final byte $changed;
    public final byte classId;
    public final Object lead;
    public final Object body;
    public final Function firstSlot;
    public final Function secondSlot;
    public final Object extra;
    public final Function lastSlot;

    /**
     * In mode 0, $changed keeps the defaults bitmask, which goes back to FileCard as its last
     * argument.
     */
    public MessageFilesLambda(Content$File file, Modifier modifier, Function0 onFirst, Function0 onSecond, List list, Function1 onLast, int changed, int defaults) {
        this.classId = 0;
        this.lead = file;
        this.body = modifier;
        this.firstSlot = onFirst;
        this.secondSlot = onSecond;
        this.extra = list;
        this.lastSlot = onLast;
        this.$changed = (byte) defaults;
    }

    /**
     * In mode 1, $changed keeps position, which is passed as ScaffoldLayout_FMILGgc's first
     * argument.
     */
    public MessageFilesLambda(int position, ComposableLambdaImpl topBar, ComposableLambdaImpl content, Function2 snackbar, Function2 actionButton, WindowInsets windowInsets, Function2 bottomBar, int changed) {
        this.classId = 1;
        this.$changed = (byte) position;
        this.lead = topBar;
        this.body = content;
        this.firstSlot = snackbar;
        this.secondSlot = actionButton;
        this.extra = windowInsets;
        this.lastSlot = bottomBar;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerValue, Object flags) {
        switch (this.classId) {
            case 0: {
                // The flags value is only checked to be a non-null Integer. Both branches pass
                // updateChangedFlags(1) rather than the incoming flags.
                Composer composer = (Composer) composerValue;
                ((Integer) flags).getClass();
                Content$File file = (Content$File) this.lead;
                Modifier modifier = (Modifier) this.body;
                QrCodes.FileCard(file, modifier, (Function0) this.firstSlot, (Function0) this.secondSlot, (List) this.extra, (Function1) this.lastSlot, composer, Updater.updateChangedFlags(1), this.$changed);
                return Unit.INSTANCE;
            }
            // Taken for every classId other than 0, which in practice is only 1, the value the
            // scaffold constructor sets.
            default: {
                Composer composer = (Composer) composerValue;
                ((Integer) flags).getClass();
                CardKt.ScaffoldLayout_FMILGgc(this.$changed, (ComposableLambdaImpl) this.lead, (ComposableLambdaImpl) this.body, (Function2) this.firstSlot, (Function2) this.secondSlot, (WindowInsets) this.extra, (Function2) this.lastSlot, composer, Updater.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
        }
    }
}
