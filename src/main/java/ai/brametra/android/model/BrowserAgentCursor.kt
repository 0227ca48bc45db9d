package ai.brametra.android.model

/** The agent's on-screen cursor position and state. */
data class BrowserAgentCursor(val x: Float, val y: Float, val showing: Boolean, val jump: Boolean, val token: Long) {
    override fun toString(): String = "Cursor(x=$x, y=$y, showing=$showing, jump=$jump, token=$token)"
}
