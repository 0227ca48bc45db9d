package org.talrelix.terminal

import android.graphics.Paint
import android.graphics.Typeface
import kotlin.math.ceil

/**
 * The paint the terminal draws its text with. The cell size comes from the typeface's metrics:
 * every column is as wide as "M" and every row as high as the font's line.
 */
class TerminalTextPaint(typeface: Typeface, textSize: Float) : Paint(ANTI_ALIAS_FLAG) {
    init {
        this.typeface = typeface
        this.textSize = textSize
    }

    val cellWidth: Float = measureText("M").coerceAtLeast(1f)
    val cellHeight: Float = fontMetrics.let { ceil(it.descent - it.ascent) }.coerceAtLeast(1f)

    /** Distance from the top of a row to the text baseline. */
    val baseline: Float = -fontMetrics.ascent

    /** The natural advance of one cell's text, from [start] for [count] chars. */
    fun measureCell(text: CharArray, start: Int, count: Int): Float =
        if (count <= 0) 0f else measureText(text, start, count)
}
