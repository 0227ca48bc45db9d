/*
 * A no-argument callback that pairs one MutableState with one action and uses the class id to
 * decide how it updates or checks the state before running the action. Most ids write false or
 * null into the state and then call the action, so the related UI is closed or cleared before the
 * action's own effects. A few ids run the action only while the state holds false. Some pass the
 * state and false to ChatScreenKt.ChatContent$lambda$8 first.
 */
package ai.brametra.android.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MuteViewsKt$$ExternalSyntheticLambda3 implements Function0 {

    /**
     * Selects which branch of invoke runs and is fixed at construction; any value not listed falls
     * to the default branch.
     */
    public final byte $r8$classId;
    public final Function0 action;
    public final MutableState state;

    public MuteViewsKt$$ExternalSyntheticLambda3(Function0 function0, MutableState mutableState, byte b) {
        this.$r8$classId = b;
        this.action = function0;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        final MutableState mutableState = this.state;
        final Function0 function0 = this.action;
        switch (this.$r8$classId) {
            case 0:
                // Writing false before invoking means that anything reading the state during the
                // action already sees false.
                mutableState.setValue(Boolean.FALSE);
                function0.invoke();
                return unit;
            case 1:
                // Guard: while the state is true the action is skipped and nothing changes; the
                // state must hold a non-null Boolean, since a null value fails on unboxing. Ids 2
                // and 15 repeat this check.
                if (!((Boolean) mutableState.getValue()).booleanValue()) {
                    function0.invoke();
                }
                return unit;
            case 2:
                if (!((Boolean) mutableState.getValue()).booleanValue()) {
                    function0.invoke();
                }
                return unit;
            case 3:
                // Clears the state to null rather than false; id 21 does the same, as does any
                // unlisted id such as 22 through the default branch.
                mutableState.setValue(null);
                function0.invoke();
                return unit;
            case 4:
                // Passes the state and false to ChatScreenKt.ChatContent$lambda$8 before running
                // the action; ids 5 and 6 repeat this step.
                ChatScreenKt.ChatContent$lambda$8(mutableState, false);
                function0.invoke();
                return unit;
            case 5:
                ChatScreenKt.ChatContent$lambda$8(mutableState, false);
                function0.invoke();
                return unit;
            case 6:
                ChatScreenKt.ChatContent$lambda$8(mutableState, false);
                function0.invoke();
                return unit;
            case 7:
                mutableState.setValue(Boolean.FALSE);
                function0.invoke();
                return unit;
            case 8:
                mutableState.setValue(Boolean.FALSE);
                function0.invoke();
                return unit;
            case 9:
                mutableState.setValue(Boolean.FALSE);
                function0.invoke();
                return unit;
            case 10:
                mutableState.setValue(Boolean.FALSE);
                function0.invoke();
                return unit;
            case 11:
                mutableState.setValue(Boolean.FALSE);
                function0.invoke();
                return unit;
            case 12:
                mutableState.setValue(Boolean.FALSE);
                function0.invoke();
                return unit;
            case 13:
                mutableState.setValue(Boolean.FALSE);
                function0.invoke();
                return unit;
            case 14:
                mutableState.setValue(Boolean.FALSE);
                function0.invoke();
                return unit;
            case 15:
                if (!((Boolean) mutableState.getValue()).booleanValue()) {
                    function0.invoke();
                }
                return unit;
            case 16:
                mutableState.setValue(Boolean.FALSE);
                function0.invoke();
                return unit;
            case 17:
                mutableState.setValue(Boolean.FALSE);
                function0.invoke();
                return unit;
            case 18:
                mutableState.setValue(Boolean.FALSE);
                function0.invoke();
                return unit;
            case 19:
                mutableState.setValue(Boolean.FALSE);
                function0.invoke();
                return unit;
            case 20:
                mutableState.setValue(Boolean.FALSE);
                function0.invoke();
                return unit;
            case 21:
                mutableState.setValue(null);
                function0.invoke();
                return unit;
            default:
                mutableState.setValue(null);
                function0.invoke();
                return unit;
        }
    }
}
