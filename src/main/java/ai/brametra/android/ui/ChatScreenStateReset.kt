/*
 * Applies one fixed write to a shared Compose state when invoked, with classId choosing which:
 * clear to null, set true or false, toggle, or increment. It is a Function0, so it can be passed
 * straight as a click or dismiss callback.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

class ChatScreenStateReset(
    private val state: MutableState<Any?>,
    private val classId: Byte,
) : Function0<Unit> {
    override fun invoke() {
        when (classId.toInt()) {
            0 -> state.value = null
            // Toggling throws if the value is null or not a Boolean.
            1 -> state.value = !(state.value as Boolean)
            2 -> state.value = !(state.value as Boolean)
            3 -> state.value = true
            4 -> state.value = false
            5 -> state.value = false
            6 -> state.value = false
            7 -> state.value = true
            8 -> state.value = null
            9 -> state.value = null
            10 -> state.value = null
            11 -> state.value = true
            12 -> state.value = false
            13 -> state.value = null
            14 -> state.value = true
            15 -> state.value = false
            16 -> state.value = true
            17 -> state.value = null
            18 -> state.value = null
            19 -> state.value = false
            20 -> state.value = null
            // Expects a Number; an Int 2 becomes 3, and a null value throws.
            21 -> state.value = ((state.value as Number).toInt() + 1)
            22 -> state.value = false
            23 -> state.value = true
            24 -> state.value = null
            25 -> state.value = true
            26 -> state.value = false
            27 -> state.value = null
            28 -> state.value = null
            else -> state.value = null
        }
    }
}
