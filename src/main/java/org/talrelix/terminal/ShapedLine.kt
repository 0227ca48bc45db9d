package org.talrelix.terminal

import android.graphics.Canvas
import android.graphics.Paint

/**
 * A line split into runs by [TerminalShaping]. [text] starts at char [textStart] of the line's
 * chars; [bidi] is true when some run reads right to left.
 */
class ShapedLine(
    val text: String,
    val textStart: Int,
    val runs: List<Run>,
    val bidi: Boolean,
) {
    /** Columns [startColumn] until [endColumn], chars [start] until [end], at bidi [level]. */
    data class Run(val startColumn: Int, val endColumn: Int, val start: Int, val end: Int, val level: Int)

    /**
     * Draws each run as one text run across its columns, starting at [x], baseline [y]; [color]
     * gives the foreground of a run's first column.
     */
    fun draw(canvas: Canvas, x: Float, y: Float, cellWidth: Float, paint: Paint, color: (Int) -> Int) {
        for (run in runs) {
            val start = run.start - textStart
            val end = run.end - textStart
            if (end <= start) continue
            paint.color = color(run.startColumn)
            canvas.drawTextRun(text, start, end, 0, text.length, x + run.startColumn * cellWidth, y, run.level % 2 == 1, paint)
        }
    }
}
