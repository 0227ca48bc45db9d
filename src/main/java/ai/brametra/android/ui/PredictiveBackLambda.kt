/*
 * Serves three predictive-back transforms through one function object, all reading the current
 * value of the same Animatable, with xPx choosing which one runs. 0 turns an Offset into an
 * IntOffset, 1 sets a graphics layer's alpha; any other value (material3's scale by back progress,
 * the library's, in PredictiveBackLambda.2.kt) does nothing here.
 */
package ai.brametra.android.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

class PredictiveBackLambda(
    private val displayWidth: Animatable<*, *>,
    private val xPx: Byte,
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        when (xPx.toInt()) {
            0 -> {
                // The Density is only cast, never read; a wrong argument type throws
                // ClassCastException.
                arg as Density
                val offset = displayWidth.value as Offset
                // toInt truncates toward zero: Offset(12.7, -3.9) gives IntOffset(12, -3).
                return IntOffset(
                    x = offset.x.toInt(),
                    y = offset.y.toInt(),
                )
            }

            1 -> {
                val scope = arg as GraphicsLayerScope
                // The value must be a Number, or the cast throws.
                scope.alpha = (displayWidth.value as Number).toFloat()
                return Unit
            }

            // The third transform, material3's predictive-back scale, calls the library's private
            // helpers: it stands in PredictiveBackLambda.2.kt, out of the build.
            else -> return Unit
        }
    }
}
