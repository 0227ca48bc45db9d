package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

/**
 * kind picks how p1 is written into state. p1 must have the type its branch casts to, or the call
 * throws ClassCastException.
 */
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
            // The last argument marks which fields keep their current value. 6 (binary 110)
            // replaces only the first field, 5 only the second, and 3 only the third.
            2 ->
                state.value = Repeat.`copy$default`(state.value as Repeat, p1 as String, null, null, 6)
            3 ->
                state.value = Repeat.`copy$default`(state.value as Repeat, null, null, p1 as String, 3)
            4 ->
                state.value = Repeat.`copy$default`(state.value as Repeat, null, p1 as String, null, 5)
            7 ->
                state.value = Repeat.`copy$default`(state.value as Repeat, p1 as String, null, null, 6)
            8 ->
                state.value = Repeat.`copy$default`(state.value as Repeat, null, null, p1 as String, 3)
            9 ->
                state.value = Repeat.`copy$default`(state.value as Repeat, null, p1 as String, null, 5)
            13, 14 ->
                state.value = p1 as Boolean
            16 ->
                state.value = p1 as Boolean
            21 ->
                state.value = p1 as Boolean
            // If state holds no link yet, the bytes are dropped without error.
            22 -> {
                val bytes = p1 as ByteArray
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
                    // encodeToByteArray sends the text as UTF-8 bytes.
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
