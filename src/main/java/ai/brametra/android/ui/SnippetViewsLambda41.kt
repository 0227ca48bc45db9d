package ai.brametra.android.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp
import kotlin.jvm.functions.Function1

/**
 * Kind 0 draws edge fades over the content. Any other kind applies a scroll delta and returns how
 * much was used.
 */
class SnippetViewsLambda41(val state: ScrollState, val kind: Byte) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val scrollState = state
        when (kind.toInt()) {
            0 -> {
                val scope = p1 as ContentDrawScope
                // The content is drawn first so the fades lie over it.
                scope.drawContent()
                // 24 dp converted to pixels.
                val fadeWidth = with(scope) { 24.dp.toPx() }
                val transparent = Color.Transparent
                val black = Color.Black
                val width = scope.size.width
                val height = scope.size.height
                // Fade at the start edge once content is scrolled past it
                if (scrollState.value > 0) {
                    val gradient = Brush.horizontalGradient(listOf(transparent, black), 0.0f, fadeWidth)
                    scope.drawRect(gradient, Offset.Zero, Size(fadeWidth, height), blendMode = BlendMode.DstIn)
                }
                // Fade at the end edge while more content remains
                if (scrollState.value < scrollState.maxValue) {
                    // The gradient runs from width - fadeWidth to width. For example, a width of
                    // 300 and a fade of 60 give 240..300.
                    val gradient = Brush.horizontalGradient(listOf(black, transparent), width - fadeWidth, width)
                    // The top-left is x = width - fadeWidth and y = 0.
                    scope.drawRect(gradient, Offset(width - fadeWidth, 0.0f), Size(fadeWidth, height), blendMode = BlendMode.DstIn)
                }
                return Unit
            }
            else -> {
                // The scroll state's own delta handling, merged in here: it is the library's.
                return scrollState.dispatchRawDelta(p1 as Float)
            }
        }
    }
}
