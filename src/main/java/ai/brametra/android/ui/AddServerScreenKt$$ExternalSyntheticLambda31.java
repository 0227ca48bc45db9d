/*
 * Callbacks with no arguments that reset one piece of screen state and act on the add-server view
 * model.
 */
package ai.brametra.android.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AddServerScreenKt$$ExternalSyntheticLambda31 implements Function0 {
    public final byte $r8$classId;
    public final AddServerViewModel f$0;
    public final MutableState f$1;

    public AddServerScreenKt$$ExternalSyntheticLambda31(AddServerViewModel addServerViewModel, MutableState mutableState, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = addServerViewModel;
        this.f$1 = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        byte classId = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.f$1;
        AddServerViewModel addServerViewModel = this.f$0;
        switch (classId) {
            // The state is set to null before checkLogins is called, so the reset is in place when
            // the check starts.
            case 0:
                mutableState.setValue(null);
                addServerViewModel.checkLogins();
                return unit;
            // Same order as id 0, but the state is reset to false instead of null.
            case 1:
                mutableState.setValue(Boolean.FALSE);
                addServerViewModel.checkLogins();
                return unit;
            // The default branch calls edit first and only then sets the state to false, the
            // reverse of the order in the other two branches.
            default:
                addServerViewModel.edit(new CommonKt$$ExternalSyntheticLambda2((byte) 11));
                mutableState.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
