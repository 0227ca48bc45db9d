package ai.brametra.android.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import kotlin.math.max

/** Draws the most recent [levels] as rounded bars, right-aligned, as many as fit the width. */
private class DictationBarsDraw(
    private val levels: List<Float>,
    private val color: Color,
) : (DrawScope) -> Unit {
  override fun invoke(scope: DrawScope) {
    with(scope) {
      val barWidth = 3.dp.toPx()
      val gap = 2.dp.toPx()
      val step = barWidth + gap
      // Only as many of the newest levels as fit whole are kept. At 5 px per step, a 102 px width
      // shows the last 20 levels. With fewer levels, all of them are shown.
      val visible = levels.takeLast((size.width / step).toInt())
      // Each step includes a trailing gap, so the last bar ends one gap short of the right edge.
      var x = size.width - visible.size * step
      for (level in visible) {
        // Each bar is at least as tall as it is wide, centred vertically.
        val height = max(barWidth, size.height * level)
        val y = (size.height - height) / 2f
        drawRoundRect(color, Offset(x, y), Size(barWidth, height), CornerRadius(barWidth / 2f, barWidth / 2f))
        x += step
      }
    }
  }
}
