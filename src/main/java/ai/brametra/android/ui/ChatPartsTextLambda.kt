package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

/** menu action: close the menu and pass the text on; the byte form sends a lone letter as its control code while the state is set */
class ChatPartsTextLambda(
    private val function: (Any?) -> Unit,
    private val text: String,
    private val state: MutableState<Boolean>,
    private val classId: Byte,
) : () -> Unit {
    /**
     * This constructor always builds the byte form (classId 4).
     */
    constructor(text: String, function: (Any?) -> Unit, state: MutableState<Boolean>) : this(
        function, text, state, 4.toByte()
    )
    override operator fun invoke() {
        when (classId.toInt()) {
    0, 1, 2, 3 -> { state.value = false; function(text) }
    else -> {
        val bytes = if (state.value && text.length == 1 && text[0].isLetter()) {
            // Example: "c" becomes 'C', whose code 67 − 64 gives byte 3.
            byteArrayOf((text[0].uppercaseChar().code - 64).toByte())  // ctrl+<a-z> -> control code
        } else text.encodeToByteArray()
        // The state is cleared only after the bytes are built, because the check above reads it.
        state.value = false
        function(bytes)
    }
}
    }
}
