/*
 * Paints text lines straight onto the native canvas with a 14dp monospace paint rebuilt on every
 * draw, stacking lines at a fixed line height from the top-left corner without wrapping or
 * clipping.
 */
package ai.brametra.android.ui

import android.graphics.Typeface
import android.text.TextPaint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import kotlin.math.ceil

/** Draws each line in a monospace font, one below the other. */
internal class DictationViewsLambda5(private val lines: List<String>, private val color: Color) :
    Function1<DrawScope?, Unit> {
    override fun invoke(p1: DrawScope?) {
        val paint = TextPaint().apply {
            this.color = this@DictationViewsLambda5.color.toArgb()
            typeface = Typeface.MONOSPACE
            // A density of 2.75 gives a 38.5px text size.
            textSize = (p1?.density ?: density) * 14f
        }
        val metrics = paint.fontMetrics
        val lineHeight = ceil(metrics.descent - metrics.ascent)
        // Ascent is negative, so this baseline puts the first line's top at y = 0.
        val baseline = ceil(-metrics.ascent)
        lines.forEachIndexed { index, text ->
            p1!!.drawContext.canvas.nativeCanvas.drawText(text, 0f, baseline + index * lineHeight, paint)
        }
    }
}
