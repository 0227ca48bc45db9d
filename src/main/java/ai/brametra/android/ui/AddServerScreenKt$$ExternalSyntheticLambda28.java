/*
 * Holds three unrelated restart calls in one class, picked by $r8$classId, which each constructor
 * fixes. The AddServerState constructor sets 0 for AgentOps.PasswordInstall. The boolean-first
 * constructor sets 1 for SimpleLayoutKt.TextFieldSelectionHandle. The Modifier constructor sets 2
 * for RulerKt.SubcomposeLayout. f$0 and f$1 are typed Object so they can hold each case's argument
 * types. The casts in invoke succeed only because each constructor pairs its class id with
 * matching types.
 */
package ai.brametra.android.ui;

import androidx.compose.foundation.text.selection.SimpleLayoutKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.RulerKt;
import androidx.compose.ui.text.style.ResolvedTextDirection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class AddServerScreenKt$$ExternalSyntheticLambda28 implements Function2 {
    public final /* synthetic */ byte $r8$classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;
    /**
     * This field means a different thing per case: the PasswordInstall flag, the selection handle
     * flag, or whether defaults was non-zero.
     */
    public final /* synthetic */ boolean f$2;
    public final /* synthetic */ int f$3;

    public /* synthetic */ AddServerScreenKt$$ExternalSyntheticLambda28(AddServerState addServerState, AddServerViewModel addServerViewModel, boolean flag, int changed) {
        this.$r8$classId = (byte) 0;
        this.f$0 = addServerState;
        this.f$1 = addServerViewModel;
        this.f$2 = flag;
        this.f$3 = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        byte classId = this.$r8$classId;
        boolean flag = this.f$2;
        Unit unit = Unit.INSTANCE;
        int changed = this.f$3;
        Object second = this.f$1;
        Object first = this.f$0;
        switch (classId) {
            case 0:
                // As in the other branches, bit 0 is set on the stored mask before
                // updateChangedFlags.
                int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                AgentOps.PasswordInstall((AddServerState) first, (AddServerViewModel) second, flag, composer, updateChangedFlags);
                return unit;
            case 1:
                int updateChangedFlags2 = Updater.updateChangedFlags(changed | 1);
                SimpleLayoutKt.TextFieldSelectionHandle(flag, (ResolvedTextDirection) first, (TextFieldSelectionManager) second, composer, updateChangedFlags2);
                return unit;
            default:
                int updateChangedFlags3 = Updater.updateChangedFlags(changed | 1);
                // Only zero or non-zero survives for defaults, so a defaults of 4 reaches
                // SubcomposeLayout as 1.
                RulerKt.SubcomposeLayout((Modifier) first, (Function2) second, composer, updateChangedFlags3, flag ? 1 : 0);
                return unit;
        }
    }

    public /* synthetic */ AddServerScreenKt$$ExternalSyntheticLambda28(Modifier modifier, Function2 function2, int changed, int defaults) {
        this.$r8$classId = (byte) 2;
        this.f$0 = modifier;
        this.f$1 = function2;
        this.f$3 = changed;
        // Any non-zero defaults collapses to true here, and invoke turns true back into 1.
        this.f$2 = defaults != 0;
    }

    public /* synthetic */ AddServerScreenKt$$ExternalSyntheticLambda28(boolean flag, ResolvedTextDirection resolvedTextDirection, TextFieldSelectionManager textFieldSelectionManager, int changed) {
        this.$r8$classId = (byte) 1;
        this.f$2 = flag;
        this.f$0 = resolvedTextDirection;
        this.f$1 = textFieldSelectionManager;
        this.f$3 = changed;
    }
}
