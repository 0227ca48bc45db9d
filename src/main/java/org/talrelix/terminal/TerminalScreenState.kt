package org.talrelix.terminal

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** What the terminal view shows: the latest snapshot, and how far it is scrolled back. */
@Stable
class TerminalScreenState(initial: TerminalSnapshot) {
    var snapshot by mutableStateOf(initial)
        private set

    /** Lines scrolled back from the live screen; 0 shows the live screen. */
    var scrollbackPosition by mutableIntStateOf(0)
        private set

    /** Told of each new snapshot after it is shown. */
    var onSnapshotChanged: ((TerminalSnapshot) -> Unit)? = null

    fun updateSnapshot(next: TerminalSnapshot) {
        val grown = next.scrollback.size - snapshot.scrollback.size
        snapshot = next
        // While scrolled back, the view stays on the same lines as new output arrives below.
        if (scrollbackPosition > 0 && grown > 0) scrollbackPosition += grown
        scrollbackPosition = if (next.alternateScreen) 0 else scrollbackPosition.coerceIn(0, next.scrollback.size)
        onSnapshotChanged?.invoke(next)
    }

    /** Scrolls back by [lines] (forward when negative); the alternate screen has no scrollback. */
    fun scrollBy(lines: Int) {
        if (snapshot.alternateScreen) return
        scrollbackPosition = (scrollbackPosition + lines).coerceIn(0, snapshot.scrollback.size)
    }

    fun scrollToBottom() {
        scrollbackPosition = 0
    }

    /** The rows on view: the screen's lines, or scrollback lines when scrolled back. */
    fun visibleLines(): List<TerminalLine> = visibleLines(snapshot, scrollbackPosition)

    companion object {
        fun visibleLines(snapshot: TerminalSnapshot, scrollbackPosition: Int): List<TerminalLine> {
            if (scrollbackPosition <= 0) return snapshot.lines
            val back = scrollbackPosition.coerceAtMost(snapshot.scrollback.size)
            val fromScrollback = snapshot.scrollback.subList(snapshot.scrollback.size - back, snapshot.scrollback.size)
            return (fromScrollback + snapshot.lines).take(snapshot.lines.size)
        }
    }
}
