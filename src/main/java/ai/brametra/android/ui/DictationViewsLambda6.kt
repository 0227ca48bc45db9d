/*
 * Fills the whole draw area with one color whose opacity follows level, clamped to 0..1, so 1.4
 * draws fully opaque and -0.2 draws nothing.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class DictationViewsLambda6(
    private val level: State<Float>,
    private val color: Color
) : Function1<DrawScope?, Unit> {
    override fun invoke(p1: DrawScope?) {
        val alpha = level.value.coerceIn(0.0F, 1.0F)
        p1!!.drawRect(color = color, alpha = alpha)
    }
}
