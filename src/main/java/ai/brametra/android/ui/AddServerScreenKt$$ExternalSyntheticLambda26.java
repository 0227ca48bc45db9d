/*
 * Draws the text "Password for " followed by the captured AddServerState's getTrimmedUser(). The
 * user is read on each invoke, so the label follows the state on recomposition. The case 0 and
 * default branches are identical, so the class id makes no visible difference here.
 */
package ai.brametra.android.ui;

import androidx.compose.material3.Material3Calls;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class AddServerScreenKt$$ExternalSyntheticLambda26 implements Function2 {
    public final /* synthetic */ byte $r8$classId;
    public final /* synthetic */ AddServerState f$0;

    public /* synthetic */ AddServerScreenKt$$ExternalSyntheticLambda26(AddServerState addServerState, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = addServerState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        byte classId = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        AddServerState addServerState = this.f$0;
        switch (classId) {
            case 0: {
                GapComposer gapComposer = (GapComposer) composer;
                // A mask of 6 (binary 110) has low bits 2, so false goes to shouldExecute and the
                // composer decides whether to skip. A mask of 5 passes true.
                if (gapComposer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // With an empty user, the label is just "Password for " with its trailing
                    // space.
                    Material3Calls.Text_Nvy7gAk("Password for " + addServerState.getTrimmedUser(), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                GapComposer gapComposer = (GapComposer) composer;
                if (gapComposer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    Material3Calls.Text_Nvy7gAk("Password for " + addServerState.getTrimmedUser(), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
