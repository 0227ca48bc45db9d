/*
 * Runs a no-argument action against a captured AddServerViewModel and MutableState. Id 0 clears
 * the state to null and id 1 sets it to false, and both then call checkLogins. Any other id
 * applies an edit built from Snippet$$ExternalSyntheticLambda0 with tag 28 and then sets the state
 * to false.
 */
package ai.brametra.android.ui;

import ai.brametra.android.model.Snippet$$ExternalSyntheticLambda0;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class AddServerScreenKt$$ExternalSyntheticLambda33 implements Function0 {
    public final /* synthetic */ byte $r8$classId;
    public final /* synthetic */ AddServerViewModel f$0;
    public final /* synthetic */ MutableState f$1;

    public /* synthetic */ AddServerScreenKt$$ExternalSyntheticLambda33(AddServerViewModel addServerViewModel, MutableState mutableState, byte classId) {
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
            case 0:
                // The state is written before checkLogins is called, so the reset is already in
                // place when it starts.
                mutableState.setValue((Object) null);
                addServerViewModel.checkLogins();
                return unit;
            case 1:
                mutableState.setValue(Boolean.FALSE);
                addServerViewModel.checkLogins();
                return unit;
            default:
                // In this branch the edit comes first and the state is set to false afterwards.
                addServerViewModel.edit(new Snippet$$ExternalSyntheticLambda0((byte) 28));
                mutableState.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
