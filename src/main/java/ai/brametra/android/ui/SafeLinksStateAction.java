/*
 * Performs one fixed change on a single piece of Compose state, chosen by classId, so many dismiss
 * or toggle callbacks can share one class. Most kinds clear the state to null or set a Boolean;
 * kind 4 instead cancels the Job held in the state. Every call returns Unit. Kinds that write the
 * same value behave identically.
 */
package ai.brametra.android.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Job;

public final class SafeLinksStateAction implements Function0 {
    public final MutableState state;
    public final byte classId;

    public SafeLinksStateAction(MutableState state, byte classId) {
        this.classId = classId;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        // Kinds 0–3, 5, 7, 8, 12, 13, 16, 18 and 23–26 write null. Kinds 6, 9, 15, 17, 19 and 27
        // write true, and 10, 11, 14, 20–22 and 28 write false.
        switch (this.classId) {
            case 0:
                mutableState.setValue(null);
                return unit;
            case 1:
                mutableState.setValue(null);
                return unit;
            case 2:
                mutableState.setValue(null);
                return unit;
            case 3:
                mutableState.setValue(null);
                return unit;
            case 4:
                // The state must hold a Job or null; any other value gives ClassCastException. A
                // null value does nothing. The cancelled Job stays in the state, since it is not
                // cleared here.
                Job job = (Job) mutableState.getValue();
                if (job != null) {
                    job.cancel(null);
                }
                return unit;
            case 5:
                mutableState.setValue(null);
                return unit;
            case 6:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 7:
                mutableState.setValue(null);
                return unit;
            case 8:
                mutableState.setValue(null);
                return unit;
            case 9:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 10:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 11:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 12:
                mutableState.setValue(null);
                return unit;
            case 13:
                mutableState.setValue(null);
                return unit;
            case 14:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 15:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 16:
                mutableState.setValue(null);
                return unit;
            case 17:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 18:
                mutableState.setValue(null);
                return unit;
            case 19:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 20:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 21:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 22:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 23:
                mutableState.setValue(null);
                return unit;
            case 24:
                mutableState.setValue(null);
                return unit;
            case 25:
                mutableState.setValue(null);
                return unit;
            case 26:
                mutableState.setValue(null);
                return unit;
            case 27:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 28:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            // Covers classId 29 and up, and any negative byte, all of which write true.
            default:
                mutableState.setValue(Boolean.TRUE);
                return unit;
        }
    }
}
