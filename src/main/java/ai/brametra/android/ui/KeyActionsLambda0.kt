/*
 * A zero-argument callback that writes into one MutableState. Depending on classId, it sets true,
 * false or null, adds one to a number, or flips a Boolean. Callers keep an instance as a
 * remembered click handler, as the key export form does with id 27.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

// Shared state-update callback; classId selects which update is applied.
class KeyActionsLambda0(
    private val state: MutableState<Any?>,
    private val classId: Byte,
) : () -> Unit {

    /**
     * Each call makes exactly one write. Only ids 13, 26 and 27 read the current value first, so
     * calling any other id again gives the same result.
     */
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                state.value = true
            }

            1 -> {
                state.value = null
            }

            2 -> {
                state.value = true
            }

            3 -> {
                state.value = true
            }

            4 -> {
                state.value = true
            }

            5 -> {
                state.value = false
            }

            6 -> {
                state.value = null
            }

            7 -> {
                state.value = true
            }

            8 -> {
                state.value = false
            }

            9 -> {
                state.value = null
            }

            10 -> {
                state.value = true
            }

            11 -> {
                state.value = false
            }

            12 -> {
                state.value = null
            }

            13 -> {
                // The state must hold a Number or the cast throws. A stored 4 becomes 5, and a
                // Double 2.7 is truncated to 2 before adding, giving 3.
                state.value = (state.value as Number).toInt() + 1
            }

            14 -> {
                state.value = null
            }

            15 -> {
                state.value = true
            }

            16 -> {
                state.value = false
            }

            17 -> {
                state.value = false
            }

            18 -> {
                state.value = null
            }

            19 -> {
                state.value = true
            }

            20 -> {
                state.value = null
            }

            21 -> {
                state.value = null
            }

            22 -> {
                state.value = null
            }

            23 -> {
                state.value = null
            }

            24 -> {
                state.value = false
            }

            25 -> {
                state.value = true
            }

            26 -> {
                // Ids 26 and 27 toggle a Boolean, so true becomes false and back. A null or
                // non-Boolean value makes the cast throw.
                state.value = !(state.value as Boolean)
            }

            27 -> {
                state.value = !(state.value as Boolean)
            }

            28 -> {
                state.value = null
            }

            else -> {
                // Any other id, negative bytes included, clears the state just as 28 does.
                state.value = null
            }
        }
    }
}
