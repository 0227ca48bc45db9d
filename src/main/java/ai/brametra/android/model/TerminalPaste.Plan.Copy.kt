package ai.brametra.android.model

object TerminalPaste {
    // What pasting a piece of clipboard content does: write its bytes into
    // the session, or just copy the text along with a note.
    sealed interface Plan {
        /**
         * As a data class, Paste compares bytes by array identity, not content.
         */
        data class Paste(val bytes: ByteArray) : Plan
        data class Copy(val text: String, val note: String) : Plan
    }
}
