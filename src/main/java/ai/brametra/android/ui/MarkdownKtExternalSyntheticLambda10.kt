/*
 * Routes one incoming value into a shared MutableState, with the kind byte deciding how. The value
 * is stored directly, used to replace one field of a Repeat already held in the state, or
 * forwarded as bytes to the TerminalLink the state holds. Each instance serves one kind, so the
 * caller must pair a state with the kind that matches what that state stores.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

class MarkdownKtExternalSyntheticLambda10(
    @JvmField val state: MutableState<Any?>,
    @JvmField val kind: Byte
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val p = p1 as TextLayoutResult
                state.value = p
            }
            1, 5, 6, 10, 11, 12, 15, 17, 18, 19, 20, 24, 26, 29 ->
                state.value = p1 as String
            // The Repeat cases read the current value first, so the state must already hold a
            // Repeat; otherwise the cast throws.
            2 ->
                state.value = (state.value as Repeat).copy(kind = p1 as String)
            3 ->
                state.value = (state.value as Repeat).copy(weekday = p1 as String)
            4 ->
                state.value = (state.value as Repeat).copy(time = p1 as String)
            7 ->
                state.value = (state.value as Repeat).copy(kind = p1 as String)
            8 ->
                state.value = (state.value as Repeat).copy(weekday = p1 as String)
            9 ->
                state.value = (state.value as Repeat).copy(time = p1 as String)
            13, 14 ->
                state.value = p1 as Boolean
            16 ->
                state.value = p1 as Boolean
            21 ->
                state.value = p1 as Boolean
            22 -> {
                val bytes = p1 as ByteArray
                // Input is dropped silently while no TerminalLink has been stored yet.
                val terminalLink = state.value as TerminalLink?
                if (terminalLink != null) {
                    terminalLink.input(bytes)
                }
            }
            23 -> {
                val it = p1 as TerminalLink
                state.value = it
            }
            25 ->
                state.value = p1 as TerminalLink
            27 -> {
                val text = p1 as String
                val terminalLink2 = state.value as TerminalLink?
                if (terminalLink2 != null) {
                    // The text is sent as its UTF-8 bytes, through the same input path as the
                    // byte-array kinds.
                    terminalLink2.input(text.encodeToByteArray())
                }
            }
            28 -> {
                val bytes = p1 as ByteArray
                val terminalLink3 = state.value as TerminalLink?
                if (terminalLink3 != null) {
                    terminalLink3.input(bytes)
                }
            }
            else -> {
                val text = p1 as String
                state.value = text
            }
        }
        return Unit
    }
}
