package org.talrelix.terminal

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * A text selection. Its ends are (row, column) with rows counted from the top of the view; a
 * negative row lies in the scrollback above the view. The text under them is read through the
 * scrollback position the view is at. Output that moves the text, a resize or a switch of screen
 * clears it.
 */
@Stable
class SelectionManager {
    var mode by mutableStateOf(SelectionMode.CHARACTER)
        private set

    private var anchor by mutableStateOf<Pair<Int, Int>?>(null)
    private var focus by mutableStateOf<Pair<Int, Int>?>(null)
    private var shown: TerminalSnapshot? = null

    val active: Boolean get() = anchor != null

    fun startSelection(row: Int, column: Int) {
        anchor = row to column
        focus = row to column
    }

    fun extendSelection(row: Int, column: Int) {
        if (anchor != null) focus = row to column
    }

    /** Selects the scrollback and the screen, seen from [scrollbackPosition]. */
    fun selectAll(snapshot: TerminalSnapshot, scrollbackPosition: Int) {
        anchor = -(snapshot.scrollback.size - scrollbackPosition) to 0
        focus = snapshot.rows - 1 + scrollbackPosition to snapshot.cols - 1
    }

    /** Selects the rows on view. */
    fun selectAllVisible(snapshot: TerminalSnapshot) {
        anchor = 0 to 0
        focus = snapshot.rows - 1 to snapshot.cols - 1
    }

    /** Characters, then words, then lines. */
    fun toggleSelectionMode() {
        mode = SelectionMode.entries[(mode.ordinal + 1) % SelectionMode.entries.size]
    }

    fun clearSelection() {
        anchor = null
        focus = null
    }

    fun onSnapshotChanged(snapshot: TerminalSnapshot) {
        val before = shown
        shown = snapshot
        if (before == null || !active) return
        if (before.rows != snapshot.rows || before.cols != snapshot.cols ||
            before.alternateScreen != snapshot.alternateScreen ||
            before.scrollback.size != snapshot.scrollback.size ||
            before.scrollback.lastOrNull() !== snapshot.scrollback.lastOrNull()
        ) {
            clearSelection()
        }
    }

    /**
     * The selected columns of each line of [lines] (the scrollback then the screen), with the view
     * starting at line [top], as (line, first column, column past the last).
     */
    fun ranges(lines: List<TerminalLine>, top: Int): List<Triple<Int, Int, Int>> {
        val first = anchor ?: return emptyList()
        val second = focus ?: first
        var (start, end) = if (compareValuesBy(first, second, { it.first }, { it.second }) <= 0) first to second else second to first
        start = top + start.first to start.second
        end = top + end.first to end.second
        val columns = lines.firstOrNull()?.cells?.size ?: 0
        when (mode) {
            SelectionMode.CHARACTER -> Unit
            SelectionMode.WORD -> {
                start = start.first to wordEdge(lines.getOrNull(start.first), start.second, -1)
                end = end.first to wordEdge(lines.getOrNull(end.first), end.second, 1)
            }
            SelectionMode.LINE -> {
                start = start.first to 0
                end = end.first to columns - 1
            }
        }
        return (start.first.coerceAtLeast(0)..end.first.coerceAtMost(lines.size - 1)).map { line ->
            Triple(line, if (line == start.first) start.second else 0, if (line == end.first) end.second + 1 else columns)
        }
    }

    /** The selected text, lines joined by newlines except where a line wrapped into the next. */
    fun getSelectedText(snapshot: TerminalSnapshot, scrollbackPosition: Int): String {
        val lines = snapshot.scrollback + snapshot.lines
        val builder = StringBuilder()
        for ((line, start, end) in ranges(lines, topLine(snapshot, scrollbackPosition))) {
            val cells = lines[line].packed
            val first = start.coerceIn(0, cells.size)
            builder.append(cells.text(first, end.coerceIn(first, cells.size)).replace('\u0000', ' ').trimEnd())
            if (!lines[line].wrapped || end < cells.size) builder.append('\n')
        }
        return builder.toString().removeSuffix("\n")
    }

    // The column where the word at [column] ends in [direction]; a run of spaces counts as one word.
    private fun wordEdge(line: TerminalLine?, column: Int, direction: Int): Int {
        val cells = line?.packed ?: return column
        if (column !in 0 until cells.size) return column
        val blank = cells.blank(column)
        var edge = column
        while (edge + direction in 0 until cells.size && cells.blank(edge + direction) == blank &&
            (blank || !cells.charAt(edge + direction).isWhitespace())
        ) {
            edge += direction
        }
        return edge
    }

    companion object {
        /** The index, in the scrollback then the screen, of the line at the top of the view. */
        fun topLine(snapshot: TerminalSnapshot, scrollbackPosition: Int): Int =
            snapshot.scrollback.size - scrollbackPosition.coerceIn(0, snapshot.scrollback.size)
    }
}
