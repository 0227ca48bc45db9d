package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

/** Callback that writes a fixed value (true, false or null) into the captured state, chosen by class id. */
private class ChatPartsStateLambda(
    @JvmField val value: MutableState<Boolean?>,
    private val classId: Byte,
) : () -> Unit {
    override fun invoke() {
        // Ids not listed, including negative bytes, write true. Only 1, 17 and 28 clear the state
        // to null.
        when (classId.toInt()) {
            1 -> value.value = null
            17 -> value.value = null
            28 -> value.value = null
            3, 5, 7, 8, 10, 11, 12, 15, 16, 18, 19, 21, 23, 25, 27 -> value.value = false
            else -> value.value = true // 0, 2, 4, 6, 9, 13-14, 20, 22, 24, 26 and 29+
        }
    }
}
