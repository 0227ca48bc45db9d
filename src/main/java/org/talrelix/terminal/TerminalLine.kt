package org.talrelix.terminal

import androidx.compose.ui.graphics.Color

/**
 * One row of the screen or of the scrollback, as of one snapshot.
 *
 * [row] is the screen row the line stood on when it was taken (for scrollback, the row it left
 * from), [lastModified] the emulator's update number of its last change. [prompt] and [output]
 * record the shell-integration marks (OSC 133 A and C) that fell on the line.
 */
class TerminalLine(
    val row: Int,
    cells: List<Cell>,
    val lastModified: Long = 0L,
    val wrapped: Boolean = false,
    val prompt: Boolean = false,
    val output: Boolean = false,
) {
    internal val packed: PackedCells = PackedCells.from(cells)

    val cells: List<Cell> get() = packed

    /** Whether some cell is in a script that has to be shaped as a run, or reads right to left. */
    internal val complex: Boolean by lazy {
        packed.text().codePoints().anyMatch { point ->
            val direction = Character.getDirectionality(point)
            TerminalShaping.script(point) != 0 ||
                direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
        }
    }

    /** The line's text, with blank cells as spaces and without trailing blanks. */
    val text: String
        get() = packed.text().replace('\u0000', ' ').trimEnd()

    /** One character cell. A wide cell has width 2; its second column is not a cell of its own. */
    data class Cell(
        val char: Char = ' ',
        val combiningChars: List<Char> = emptyList(),
        val fgColor: Color,
        val bgColor: Color,
        val bold: Boolean = false,
        /** 0 none, 1 single, 2 double, 3 curly. */
        val underline: Int = 0,
        val italic: Boolean = false,
        val blink: Boolean = false,
        val reverse: Boolean = false,
        val strike: Boolean = false,
        val width: Int = 1,
    )

    companion object {
        /** A blank line of [cols] cells on screen row [row]. */
        fun empty(row: Int, cols: Int, fg: Color, bg: Color): TerminalLine =
            TerminalLine(row, PackedCells.empty(cols, fg, bg))
    }
}
