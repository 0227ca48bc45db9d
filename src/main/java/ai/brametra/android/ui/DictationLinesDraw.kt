package ai.brametra.android.ui

import android.graphics.Typeface
import android.text.TextPaint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import kotlin.math.ceil

/** Draws [lines] in MONOSPACE on the native canvas, one baseline per line, without wrapping. */
private class DictationLinesDraw(
    /** One entry per line. */
    private val lines: List<String>,
    private val color: Color,
) : (DrawScope) -> Unit {
  /**
   * A fresh paint is built on each draw, so colour and density changes apply at once.
   */
  override fun invoke(scope: DrawScope) =
      scope.drawIntoCanvas { canvas ->
        val paint = TextPaint().apply {
          this.color = this@DictationLinesDraw.color.toArgb()
          // TextPaint sizes are in pixels; scale by the screen density.
          this.typeface = Typeface.MONOSPACE
          this.textSize = 14f * scope.density
        }
        val fm = paint.fontMetrics
        // Rounding up puts baselines on whole pixels. With ascent -13.2 and descent 3.5, lines are
        // 17 px apart.
        val lineHeight = ceil(fm.descent - fm.ascent)
        // The first baseline sits one ascent down so the top line is not clipped at y = 0. In the
        // example above, baselines fall at 14, 31, 48.
        val ascent = ceil(-fm.ascent)
        lines.forEachIndexed { i, line ->
          canvas.nativeCanvas.drawText(line, 0f, i * lineHeight + ascent, paint)
        }
      }
}
