/*
 * Writes one fixed value into a captured MutableState when called with no arguments, and classId,
 * given at construction, decides whether that value is true, false or null. Each case only assigns
 * and returns Unit, so an instance serves as a callback that turns a flag on or off or clears a
 * held value.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

/**
 * Ids 0, 2, 6, 8, 10, 12, 19, 22 and 27 write true, and ids 5, 14, 15, 17, 18, 24 and 28 write
 * null. Every other id writes false, including 29 to 127 and all negative bytes.
 */
class SetupScreenKtExternalSyntheticLambda8(
    val state: MutableState<Any?>,
    // Selects which of the merged lambda bodies runs.
    val classId: Byte,
) : Function0<Any?> {

    /**
     * Cases that write the same value behave the same, so two ids that both write false, such as 1
     * and 3, are interchangeable here.
     */
    override fun invoke(): Any? {
        val unit = Unit
        val state = this.state
        when (classId.toInt()) {
            0 -> {
                state.value = true
                return unit
            }
            1 -> {
                state.value = false
                return unit
            }
            2 -> {
                state.value = true
                return unit
            }
            3 -> {
                state.value = false
                return unit
            }
            4 -> {
                state.value = false
                return unit
            }
            5 -> {
                // Null here clears the state rather than setting a flag.
                state.value = null
                return unit
            }
            6 -> {
                state.value = true
                return unit
            }
            7 -> {
                state.value = false
                return unit
            }
            8 -> {
                state.value = true
                return unit
            }
            9 -> {
                state.value = false
                return unit
            }
            10 -> {
                state.value = true
                return unit
            }
            11 -> {
                state.value = false
                return unit
            }
            12 -> {
                state.value = true
                return unit
            }
            13 -> {
                state.value = false
                return unit
            }
            14 -> {
                state.value = null
                return unit
            }
            15 -> {
                state.value = null
                return unit
            }
            16 -> {
                state.value = false
                return unit
            }
            17 -> {
                state.value = null
                return unit
            }
            18 -> {
                state.value = null
                return unit
            }
            19 -> {
                state.value = true
                return unit
            }
            20 -> {
                state.value = false
                return unit
            }
            21 -> {
                state.value = false
                return unit
            }
            22 -> {
                state.value = true
                return unit
            }
            23 -> {
                state.value = false
                return unit
            }
            24 -> {
                state.value = null
                return unit
            }
            25 -> {
                state.value = false
                return unit
            }
            26 -> {
                state.value = false
                return unit
            }
            27 -> {
                state.value = true
                return unit
            }
            28 -> {
                state.value = null
                return unit
            }
            else -> {
                // The fallback catches every id not listed above, so classId 29, for example,
                // lands here and writes false.
                state.value = false
                return unit
            }
        }
    }
}
