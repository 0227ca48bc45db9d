@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState as ParcelableSnapshotMutableIntState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.fragment.app.`FragmentManager$4`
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
                val scope = p1 as LayoutNodeDrawScope
                val canvasDrawScope: DrawScope = scope.canvasDrawScope
                // The content is drawn first so the fades lie over it.
                scope.drawContent()
                // 24 dp converted to pixels.
                val fadeWidth = scope.toPx_0680j_4(24.0f)
                val transparent = Color.Transparent
                val black = Color.Black
                // Fade at the start edge once content is scrolled past it
                if (scrollState.`value$delegate`.intValue > 0) {
                    val gradient: LinearGradient = `FragmentManager$4`.`horizontalGradient_8A_3gB4$default`(
                        listOf(Color(transparent), Color(black)),
                        0.0f,
                        fadeWidth
                    )
                    // The size packs the width bits in the high 32 bits and the height bits in the
                    // low 32. The low half gives the height as a float.
                    val height = Float.fromBits((canvasDrawScope.getSize_NH_jbRc() and 0xffffffffL).toInt())
                    DrawScope.`drawRect_AsUm42w$default`(
                        scope,
                        gradient,
                        0L,
                        (fadeWidth.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL),
                        0.0f,
                        null,
                        58
                    )
                }
                // Fade at the end edge while more content remains
                if (scrollState.`value$delegate`.intValue < scrollState._maxValueState.intValue) {
                    // The gradient runs from width - fadeWidth to width. For example, a width of
                    // 300 and a fade of 60 give 240..300.
                    val gradient: LinearGradient = `FragmentManager$4`.`horizontalGradient_8A_3gB4$default`(
                        listOf(Color(black), Color(transparent)),
                        Float.fromBits((canvasDrawScope.getSize_NH_jbRc() shr 32).toInt()) - fadeWidth,
                        Float.fromBits((canvasDrawScope.getSize_NH_jbRc() shr 32).toInt())
                    )
                    // The top-left is x = width - fadeWidth and y = 0, packed x high and y low.
                    val topLeft = ((Float.fromBits((canvasDrawScope.getSize_NH_jbRc() shr 32).toInt()) - fadeWidth).toRawBits().toLong() shl 32) or
                        (0.0f.toRawBits().toLong() and 0xffffffffL)
                    val height = Float.fromBits((canvasDrawScope.getSize_NH_jbRc() and 0xffffffffL).toInt())
                    DrawScope.`drawRect_AsUm42w$default`(
                        scope,
                        gradient,
                        topLeft,
                        (fadeWidth.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL),
                        0.0f,
                        null,
                        56
                    )
                }
                return Unit
            }
            else -> {
                val delta = p1 as Float
                val valueState: ParcelableSnapshotMutableIntState = scrollState.`value$delegate`
                // The accumulator carries the sub-pixel remainder of earlier deltas. For example,
                // value 10, delta 2.3 and accumulator 0.4 give a target of 12.7, so consumed is
                // 2.7, rounded is 3, the value becomes 13 and the accumulator becomes -0.3.
                val target = valueState.intValue + delta + scrollState.accumulator
                val clamped = target.coerceIn(0.0f, scrollState._maxValueState.intValue.toFloat())
                // This is true when the target lies within 0..max and needed no clamping.
                val same = target == clamped
                val consumed = clamped - valueState.intValue
                val rounded = Math.round(consumed)
                valueState.intValue = valueState.intValue + rounded
                scrollState.accumulator = consumed - rounded
                // Within bounds the whole delta counts as used; otherwise only the clamped part
                // does. For example, max 100, value 98 and delta 5 clamp to 100 and return 2.
                return if (same) delta else consumed
            }
        }
    }
}
