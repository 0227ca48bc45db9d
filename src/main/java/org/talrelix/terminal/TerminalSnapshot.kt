/*
 * Immutable terminal state: the visible lines, scrollback, cursor position and style, title, grid
 * size, capture time and a sequence number. The alternate-screen flag defaults to false. The
 * companion's empty factory builds the starting state for a blank terminal.
 */
package org.talrelix.terminal

import androidx.compose.ui.graphics.Color

/**
 * Immutable snapshot of terminal state.
 */
data class TerminalSnapshot(
    val lines: List<TerminalLine>,
    val scrollback: List<TerminalLine>,
    val cursorRow: Int,
    val cursorCol: Int,
    val cursorVisible: Boolean,
    val cursorBlink: Boolean,
    val cursorShape: CursorShape,
    val terminalTitle: String,
    val rows: Int,
    val cols: Int,
    val timestamp: Long,
    val sequenceNumber: Long,
    val alternateScreen: Boolean = false
) {
    companion object {
        /**
         * Builds one line per row and passes each its row index, the column count and both default
         * colours. With the defaults this gives 24 lines of 80 columns in white on black.
         * Scrollback is empty, the cursor sits at 0,0 as a visible blinking block, the title is
         * empty, sequenceNumber is 0 and timestamp is the current wall-clock time.
         */
        fun empty(
            rows: Int = 24,
            cols: Int = 80,
            defaultForeground: Color = Color.White,
            defaultBackground: Color = Color.Black
        ) = TerminalSnapshot(
            lines = List(rows) { TerminalLine.empty(it, cols, defaultForeground, defaultBackground) },
            scrollback = emptyList(),
            cursorRow = 0,
            cursorCol = 0,
            cursorVisible = true,
            cursorBlink = true,
            cursorShape = CursorShape.BLOCK,
            terminalTitle = "",
            rows = rows,
            cols = cols,
            timestamp = System.currentTimeMillis(),
            sequenceNumber = 0
        )
    }
}
