/*
 * Writes a fixed value into one captured state, picked by r8ClassId. The value is null, false,
 * true, "goal" or "folder". Ids 26 and 27 go through chatContentLambda8, and any unknown id writes
 * null. Several ids write the same value, so two ids may act alike.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

/**
 * Several small state-setting callbacks sharing one class; [r8ClassId] selects which one runs.
 */
internal class ChatPartsLambda9(
    private val state: MutableState<Any?>,
    private val r8ClassId: Byte,
) : Function0<Unit> {
    override fun invoke() {
        when (r8ClassId.toInt()) {
            0 -> state.value = null
            1 -> state.value = false
            2 -> state.value = true
            3 -> state.value = false
            4 -> state.value = false
            5 -> state.value = null
            6 -> state.value = false
            7 -> state.value = false
            8 -> state.value = false
            9 -> state.value = false
            10 -> state.value = false
            11 -> state.value = false
            12 -> state.value = true
            13 -> state.value = true
            14 -> state.value = true
            15 -> state.value = null
            16 -> state.value = false
            17 -> state.value = false
            18 -> state.value = true
            19 -> state.value = false
            20 -> state.value = null
            // The state here holds a string choice rather than a flag; id 25 stores "folder" the
            // same way.
            21 -> state.value = "goal"
            22 -> state.value = null
            23 -> state.value = false
            24 -> state.value = null
            25 -> state.value = "folder"
            // Ids 26 and 27 write true and false through the shared helper, not directly.
            26 -> chatContentLambda8(state, true)
            27 -> chatContentLambda8(state, false)
            28 -> state.value = true
            else -> state.value = null
        }
    }
}

/** Writes the flag that ids 26 and 27 share. */
internal fun chatContentLambda8(state: MutableState<Any?>, value: Boolean) {
    // This writes without checking the current value.
    state.value = value
}
