package ai.brametra.android.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Fills the whole area with [color], its alpha following [fraction] clamped to 0..1. */
private class DictationProgressDraw(
    private val color: Color,
    private val fraction: State<Float>,
) : (DrawScope) -> Unit {
  /**
   * Out-of-range fractions saturate: 1.3 draws the full colour and -0.2 draws nothing.
   */
  override fun invoke(scope: DrawScope) = scope.drawRect(color, alpha = fraction.value.coerceIn(0f, 1f))
}
