/*
 * Wraps one of three composable calls as a two-argument function that the runtime can call again
 * to redraw that part of the screen. The stored id picks the target. The state, view model and
 * change flags captured at creation are passed on each call, with the lowest flag bit set.
 */
package ai.brametra.android.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AddServerScreenKt$$ExternalSyntheticLambda0 implements Function2 {
    public final byte $r8$classId;
    public final AddServerState f$0;
    public final AddServerViewModel f$1;
    /**
     * These are the caller's change flags. They are forwarded in place of the flags the runtime
     * supplies at call time.
     */
    public final int f$2;

    public AddServerScreenKt$$ExternalSyntheticLambda0(AddServerState addServerState, AddServerViewModel addServerViewModel, int changed, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = addServerState;
        this.f$1 = addServerViewModel;
        this.f$2 = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        byte classId = this.$r8$classId;
        int changed = this.f$2;
        Unit unit = Unit.INSTANCE;
        AddServerViewModel addServerViewModel = this.f$1;
        Composer composer = (Composer) composerArg;
        AddServerState addServerState = this.f$0;
        ((Integer) changedArg).intValue();
        // Ids 0 and 1 pick fixed targets, and any other byte value falls to the default branch.
        switch (classId) {
            case 0:
                ChatPartsKt.Login(addServerState, addServerViewModel, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            case 1:
                ChatPartsKt.PasswordOnly(addServerState, addServerViewModel, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
            default:
                ChatPartsKt.Details(addServerState, addServerViewModel, composer, Updater.updateChangedFlags(changed | 1));
                return unit;
        }
    }
}
