package ai.brametra.android.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/** Draws the latest levels as rounded bars aligned to the right edge; each bar is at least as tall as it is wide. */
internal class DictationViewsLambda4(private val values: List<Float>, private val color: Color) :
    Function1<DrawScope?, Unit> {
    override fun invoke(p1: DrawScope?) {
        val bar = with(p1!!) { 3.dp.toPx() }
        val gap = with(p1) { 2.dp.toPx() }
        val width = p1.size.width
        val height = p1.size.height
        val step = bar + gap
        // At density 1, bars step 5 px, so a 100 px width shows the last 20 values.
        val fits = (width / step).toInt()
        val shown = values.takeLast(fits)
        // The final bar's gap ends at the right edge; fewer values leave space on the left.
        var x = width - step * shown.size
        for (value in shown) {
            // Centred vertically, and never shorter than the bar is wide, even at level 0.
            val barHeight = maxOf(bar, height * value)
            p1.drawRoundRect(color, Offset(x, (height - barHeight) / 2f), Size(bar, barHeight), CornerRadius(bar / 2f))
            x += step
        }
    }
}
