package androidx.compose.foundation.shape

import androidx.compose.ui.unit.Dp

/** The name under which the recovered code reaches RoundedCornerShape: a facade R8 merged. */
typealias RoundedCornerShapeKt = ShapeCalls

/** The shape calls that the recovered code makes through RoundedCornerShapeKt. */
object ShapeCalls {
    /** RoundedCornerShape(size) with the corner size in dp. */
    fun RoundedCornerShape_0680j_4(size: Float): RoundedCornerShape = RoundedCornerShape(Dp(size))
}
