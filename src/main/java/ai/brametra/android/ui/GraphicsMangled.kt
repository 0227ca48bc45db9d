package ai.brametra.android.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.unit.DpSize

// The graphics functions whose compiled names carry a hash (getSize-NH-jbRc, ...) or a `$default`,
// as the screens of this package call them: sizes and offsets as their packed Longs (the width or
// x bits high, the height or y bits low), and for the `$default` forms a mask in which a set bit
// means the library's default.

private fun Long.high() = Float.fromBits((this shr 32).toInt())

private fun Long.low() = Float.fromBits(this.toInt())

private fun pack(high: Float, low: Float) = (high.toRawBits().toLong() shl 32) or (low.toRawBits().toLong() and 0xffffffffL)

/** The draw area's size, packed. */
fun DrawScope.getSize_NH_jbRc(): Long = pack(size.width, size.height)

/** drawRect(brush, topLeft, size, alpha, style) on [scope]. */
fun DrawScope.Companion.`drawRect_AsUm42w$default`(
    scope: DrawScope, brush: Brush, topLeft: Long, size: Long, alpha: Float, style: DrawStyle?, defaults: Int,
) = scope.drawRect(
    brush,
    if (defaults and 2 != 0) Offset.Zero else Offset(topLeft.high(), topLeft.low()),
    if (defaults and 4 != 0) (if (defaults and 2 != 0) Offset.Zero else Offset(topLeft.high(), topLeft.low())).let { Size(scope.size.width - it.x, scope.size.height - it.y) } else Size(size.high(), size.low()),
    if (defaults and 8 != 0) 1.0f else alpha,
    if (defaults and 16 != 0) Fill else style!!,
)

/** The brush's shader for a packed size. */
fun ShaderBrush.createShader_uvyYCjk(size: Long): Shader = createShader(Size(size.high(), size.low()))

/** The color at another alpha, the color given as a Color or as its packed Long. */
fun Color.Companion.`copy_wmQWz5c$default`(color: Any, alpha: Float): Color =
    (if (color is Color) color else Color((color as Long).toULong())).copy(alpha = alpha)

/** The width of a DpSize given packed, in dp. */
fun DpSize.Companion.getWidth_D9Ej5fM(size: Long): Float = size.high()

/** The height of a DpSize given packed, in dp. */
fun DpSize.Companion.getHeight_D9Ej5fM(size: Long): Float = size.low()
