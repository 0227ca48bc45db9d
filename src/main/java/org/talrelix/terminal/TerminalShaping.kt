package org.talrelix.terminal

import java.text.Bidi

/**
 * Splits a line into runs that are shaped together: columns of one bidi level, one foreground and
 * one set of attributes. Scripts whose letters join or reorder (Arabic, the Indic scripts, Thai,
 * ...) only read right when a run is drawn as a whole instead of cell by cell.
 */
class TerminalShaping {
    companion object {
        private val simpleScripts = setOf(
            Character.UnicodeScript.COMMON,
            Character.UnicodeScript.INHERITED,
            Character.UnicodeScript.LATIN,
            Character.UnicodeScript.GREEK,
            Character.UnicodeScript.CYRILLIC,
            Character.UnicodeScript.ARMENIAN,
            Character.UnicodeScript.GEORGIAN,
            Character.UnicodeScript.HAN,
            Character.UnicodeScript.HIRAGANA,
            Character.UnicodeScript.KATAKANA,
            Character.UnicodeScript.HANGUL,
            Character.UnicodeScript.BOPOMOFO,
        )

        /** 0 for a code point that can be drawn cell by cell, else an id of its script. */
        fun script(codePoint: Int): Int {
            val script = runCatching { Character.UnicodeScript.of(codePoint) }.getOrNull() ?: return 0
            return if (script in simpleScripts) 0 else script.ordinal + 1
        }
    }

    /**
     * Shapes one line: [text] holds the cells' chars and [offsets] where each column's chars start.
     * When given, [starts] and [ends] receive each column's run bounds (first column, column past
     * the last), [levels] its bidi level and [fontIds] the font it draws with (0: the paint's own).
     */
    internal fun shape(
        text: CharArray,
        offsets: IntArray,
        cells: PackedCells,
        starts: IntArray?,
        ends: IntArray?,
        levels: ByteArray?,
        fontIds: IntArray?,
    ): ShapedLine {
        val columns = cells.size
        val first = offsets[0]
        val last = offsets[columns]
        val bidi = Bidi(text, first, null, 0, last - first, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT)
        val columnLevels = ByteArray(columns) { column ->
            val start = offsets[column]
            // An empty column (the second half of a wide cell) takes the level of the column before.
            if (start >= last || offsets[column + 1] == start) 0 else bidi.getLevelAt(start - first).toByte()
        }
        for (column in 1 until columns) {
            if (offsets[column + 1] == offsets[column]) columnLevels[column] = columnLevels[column - 1]
        }
        val runs = ArrayList<ShapedLine.Run>()
        var start = 0
        for (column in 1..columns) {
            val split = column == columns ||
                columnLevels[column] != columnLevels[start] ||
                cells.foreground(column) != cells.foreground(start) ||
                cells.flags(column) != cells.flags(start)
            if (!split) continue
            runs += ShapedLine.Run(start, column, offsets[start], offsets[column], columnLevels[start].toInt())
            for (index in start until column) {
                starts?.set(index, start)
                ends?.set(index, column)
                levels?.set(index, columnLevels[index])
                fontIds?.set(index, 0)
            }
            start = column
        }
        return ShapedLine(String(text, first, last - first), first, runs, bidi.isMixed || bidi.isRightToLeft)
    }
}
