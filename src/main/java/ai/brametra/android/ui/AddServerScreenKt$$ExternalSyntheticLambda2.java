/*
 * Re-invokes one of three AgentOps composables with the AddServerState, AddServerViewModel and
 * changed mask captured at construction. $r8$classId 0 calls Login, 1 calls PasswordOnly, and any
 * other value calls Details. The mask handed to invoke is not used, and the stored one is passed
 * on instead.
 */
package ai.brametra.android.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AddServerScreenKt$$ExternalSyntheticLambda2 implements Function2 {
    public final /* synthetic */ byte $r8$classId;
    public final /* synthetic */ AddServerState f$0;
    public final /* synthetic */ AddServerViewModel f$1;
    public final /* synthetic */ int f$2;

    public /* synthetic */ AddServerScreenKt$$ExternalSyntheticLambda2(AddServerState addServerState, AddServerViewModel addServerViewModel, int changed, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = addServerState;
        this.f$1 = addServerViewModel;
        this.f$2 = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        byte classId = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        int changed = this.f$2;
        AddServerViewModel addServerViewModel = this.f$1;
        AddServerState addServerState = this.f$0;
        switch (classId) {
            case 0:
                // changed | 1 sets bit 0 before updateChangedFlags sees the mask, so a stored 6
                // goes in as 7, while a stored 7 stays 7.
                int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                AgentOps.Login(addServerState, addServerViewModel, composer, updateChangedFlags);
                return unit;
            case 1:
                int updateChangedFlags2 = Updater.updateChangedFlags(changed | 1);
                AgentOps.PasswordOnly(addServerState, addServerViewModel, composer, updateChangedFlags2);
                return unit;
            default:
                int updateChangedFlags3 = Updater.updateChangedFlags(changed | 1);
                AgentOps.Details(addServerState, addServerViewModel, composer, updateChangedFlags3);
                return unit;
        }
    }
}
