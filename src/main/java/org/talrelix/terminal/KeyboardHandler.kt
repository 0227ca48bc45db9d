package org.talrelix.terminal

import android.view.KeyEvent

/**
 * Turns keys and typed text into the bytes a terminal sends, xterm style, and hands them to the
 * emulator's keyboard input.
 */
class KeyboardHandler(private val emulator: TerminalEmulatorImpl) {
    /** Sees each key first; returning true keeps the key from the terminal. */
    var onInterceptKey: ((androidx.compose.ui.input.key.KeyEvent) -> Boolean)? = null

    /** Called after each input has been sent. */
    var onInputProcessed: (() -> Unit)? = null

    /** Sends the key's bytes on key down; true when the key is the terminal's. */
    fun onKeyEvent(event: KeyEvent): Boolean {
        if (onInterceptKey?.invoke(androidx.compose.ui.input.key.KeyEvent(event)) == true) return true
        val bytes = keyBytes(event) ?: return false
        if (event.action == KeyEvent.ACTION_DOWN) send(bytes)
        return true
    }

    /** Sends typed or committed text; a newline is sent as Return. */
    fun sendText(text: String) {
        if (text.isEmpty()) return
        send(text.replace("\r\n", "\r").replace('\n', '\r').toByteArray())
    }

    private fun send(bytes: ByteArray) {
        emulator.onKeyboardInput(bytes)
        onInputProcessed?.invoke()
    }

    internal fun keyBytes(event: KeyEvent): ByteArray? {
        val shift = event.isShiftPressed
        val alt = event.isAltPressed
        val ctrl = event.isCtrlPressed
        // xterm's modifier parameter: 1 plus shift 1, alt 2, ctrl 4.
        val modifier = 1 + (if (shift) 1 else 0) + (if (alt) 2 else 0) + (if (ctrl) 4 else 0)
        val cursor = { final: Char ->
            when {
                modifier > 1 -> "\u001b[1;$modifier$final"
                emulator.applicationCursorKeys -> "\u001bO$final"
                else -> "\u001b[$final"
            }
        }
        val tilde = { code: Int -> if (modifier > 1) "\u001b[$code;$modifier~" else "\u001b[$code~" }
        val special = when (event.keyCode) {
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> if (alt) "\u001b\r" else "\r"
            KeyEvent.KEYCODE_DEL -> if (ctrl) "\b" else if (alt) "\u001b\u007f" else "\u007f"
            KeyEvent.KEYCODE_FORWARD_DEL -> tilde(3)
            KeyEvent.KEYCODE_TAB -> if (shift) "\u001b[Z" else "\t"
            KeyEvent.KEYCODE_ESCAPE -> "\u001b"
            KeyEvent.KEYCODE_DPAD_UP -> cursor('A')
            KeyEvent.KEYCODE_DPAD_DOWN -> cursor('B')
            KeyEvent.KEYCODE_DPAD_RIGHT -> cursor('C')
            KeyEvent.KEYCODE_DPAD_LEFT -> cursor('D')
            KeyEvent.KEYCODE_MOVE_HOME -> cursor('H')
            KeyEvent.KEYCODE_MOVE_END -> cursor('F')
            KeyEvent.KEYCODE_INSERT -> tilde(2)
            KeyEvent.KEYCODE_PAGE_UP -> tilde(5)
            KeyEvent.KEYCODE_PAGE_DOWN -> tilde(6)
            in KeyEvent.KEYCODE_F1..KeyEvent.KEYCODE_F4 -> {
                val final = "PQRS"[event.keyCode - KeyEvent.KEYCODE_F1]
                if (modifier > 1) "\u001b[1;$modifier$final" else "\u001bO$final"
            }
            in KeyEvent.KEYCODE_F5..KeyEvent.KEYCODE_F12 ->
                tilde(intArrayOf(15, 17, 18, 19, 20, 21, 23, 24)[event.keyCode - KeyEvent.KEYCODE_F5])
            else -> null
        }
        if (special != null) return special.toByteArray()
        // The character without Ctrl and Alt; those are applied below as a terminal does.
        val meta = event.metaState and (KeyEvent.META_CTRL_MASK or KeyEvent.META_ALT_MASK).inv()
        val char = event.getUnicodeChar(meta)
        if (char == 0 || char and KeyCharacterMapCombining != 0) return null
        var text = String(Character.toChars(char))
        if (ctrl) {
            val code = when (val upper = Character.toUpperCase(char)) {
                in 'A'.code..'Z'.code -> upper - 'A'.code + 1
                '@'.code, ' '.code, '2'.code -> 0
                '['.code, '3'.code -> 27
                '\\'.code, '4'.code -> 28
                ']'.code, '5'.code -> 29
                '^'.code, '6'.code -> 30
                '_'.code, '-'.code, '7'.code, '/'.code -> 31
                '?'.code, '8'.code -> 127
                else -> null
            }
            if (code != null) text = code.toChar().toString()
        }
        if (alt) text = "\u001b$text"
        return text.toByteArray()
    }

    private companion object {
        /** KeyCharacterMap.COMBINING_ACCENT: a dead key, which sends nothing by itself. */
        const val KeyCharacterMapCombining = 0x80000000.toInt()
    }
}
