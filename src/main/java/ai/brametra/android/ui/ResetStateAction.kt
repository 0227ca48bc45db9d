/*
 * Turns one MutableState into a no-argument click action whose single effect, fixed by the byte id
 * at construction, runs on every invocation.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

/** Resets, sets or cancels what a state holds, chosen by [classId]. */
class ResetStateAction(
    val state: MutableState<Any?>,
    val classId: Byte
) : Function0<Unit> {
    /**
     * Ids 0, 2, 6, 7, 9, 10, 12, 13, 20, 21, 22, 23 and 26 set null; 3, 8, 11, 18, 19, 24 and 27
     * set true; 4, 5, 14, 15, 16, 17, 25 and 28 set false. Id 1 alone keeps the value: it cancels
     * the Job stored there, does nothing for null, and throws ClassCastException for any other
     * type.
     */
    override fun invoke() {
        if (classId.toInt() == 0) {
            state.value = null
        } else if (classId.toInt() == 1) {
            (state.value as Job?)?.cancel(null)
        } else if (classId.toInt() == 2) {
            state.value = null
        } else if (classId.toInt() == 3) {
            state.value = true
        } else if (classId.toInt() == 4) {
            state.value = false
        } else if (classId.toInt() == 5) {
            state.value = false
        } else if (classId.toInt() == 6) {
            state.value = null
        } else if (classId.toInt() == 7) {
            state.value = null
        } else if (classId.toInt() == 8) {
            state.value = true
        } else if (classId.toInt() == 9) {
            state.value = null
        } else if (classId.toInt() == 10) {
            state.value = null
        } else if (classId.toInt() == 11) {
            state.value = true
        } else if (classId.toInt() == 12) {
            state.value = null
        } else if (classId.toInt() == 13) {
            state.value = null
        } else if (classId.toInt() == 14) {
            state.value = false
        } else if (classId.toInt() == 15) {
            state.value = false
        } else if (classId.toInt() == 16) {
            state.value = false
        } else if (classId.toInt() == 17) {
            state.value = false
        } else if (classId.toInt() == 18) {
            state.value = true
        } else if (classId.toInt() == 19) {
            state.value = true
        } else if (classId.toInt() == 20) {
            state.value = null
        } else if (classId.toInt() == 21) {
            state.value = null
        } else if (classId.toInt() == 22) {
            state.value = null
        } else if (classId.toInt() == 23) {
            state.value = null
        } else if (classId.toInt() == 24) {
            state.value = true
        } else if (classId.toInt() == 25) {
            state.value = false
        } else if (classId.toInt() == 26) {
            state.value = null
        } else if (classId.toInt() == 27) {
            state.value = true
        } else if (classId.toInt() == 28) {
            state.value = false
        } else {
            // Reached by every id above 28 and by negative ids.
            state.value = false
        }
    }
}
