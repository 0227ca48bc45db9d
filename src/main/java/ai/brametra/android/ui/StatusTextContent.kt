/*
 * Picks the text to show by measured pixel width and then renders it in one of three ways: as
 * plain text, as middle-ellipsized text, or as a self-scrolling marquee with faded edges. It
 * measures `text` first and falls back to `fallbackText` when `text` is too wide, then measures
 * the chosen string again to decide whether it overflows. Both measurements are cached with
 * `remember`, keyed on the inputs that affect them. In the marquee case, the scroll position is
 * moved only by `capsuleWordsScroll` inside a `LaunchedEffect`.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/**
 * Renders a status line on a single line inside the capsule.
 *
 * The text is measured against the available width; if it doesn't fit,
 * [fallbackText] is shown instead. If the shown text still overflows, it
 * scrolls horizontally as a marquee when [marquee] is set and [wrap] is not;
 * otherwise it is ellipsized in the middle.
 */
class StatusTextContent(
    private val measurer: TextMeasurer,
    private val style: TextStyle,
    private val text: String,
    private val fallbackText: String,
    private val wrap: Boolean,
    private val marquee: Boolean,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // The width is in pixels, the same unit as the measured `size.width`, so the comparisons
        // below are direct.
        val width = scope.constraints.maxWidth
        // The lambda measures without a width limit, so the result is the string's natural
        // single-line width rather than a wrapped width.
        val textMeasurer = remember(measurer, style) { { value: String -> measurer.measure(value, style).size.width } }
        // For example, with width 300 and `text` measuring 420, the result is `fallbackText`. The
        // fallback is not checked here, so it may still be too wide.
        val resolved = remember(text, fallbackText, width, style) {
            val fitWidth = textMeasurer(text)
            if (fitWidth <= width) text else fallbackText
        }
        // This is true only when the width is strictly greater, so a string exactly as wide as the
        // box counts as fitting.
        val overflow = remember(resolved, width, style) {
            val raw = resolved
            val measuredWidth = textMeasurer(raw)
            measuredWidth > width
        }

        // When `wrap` is true or `marquee` is false, an overflowing status is ellipsized. The
        // scrolling branch runs only when `marquee` is true and `wrap` is false.
        if (!overflow) {
            // Status fits on a single line.
            Text(text = resolved, maxLines = 1, style = style)
        } else if (wrap || !marquee) {
            // Too long for one line and no marquee: ellipsize in the middle.
            Text(text = resolved, overflow = TextOverflow.MiddleEllipsis, maxLines = 1, style = style)
        } else {
            // Too long for one line: scroll the overflow horizontally.
            val scrollState = rememberScrollState()
            // The density is read during composition and captured by the effect. Because the
            // effect is keyed only on `resolved`, a later density change does not restart it.
            val pixelScale = LocalDensity.current.density
            // A new `resolved` string cancels the running scroll coroutine and starts a fresh one.
            LaunchedEffect(resolved) {
                capsuleWordsScroll(scrollState, pixelScale)
            }
            // `softWrap = false` keeps the text at full width inside the scroll container, so
            // there is content to scroll.
            Text(
                text = resolved,
                modifier = Modifier
                    // Fades the text out at both edges.
                    .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                    .drawWithContent {
                        // The offscreen layer confines the `DstOut` blend to the text's own
                        // pixels, so the edge fade does not cut into whatever is drawn behind.
                        drawContent()
                        // With `DstOut`, the gradient's opacity erases the text: it is fully
                        // erased at the very edges, and the erasure ramps away over the outer 10%
                        // on each side.
                        drawRect(
                            brush = Brush.horizontalGradient(
                                0f to Color.Black,
                                0.1f to Color.Transparent,
                                0.9f to Color.Transparent,
                                1f to Color.Black,
                            ),
                            blendMode = BlendMode.DstOut,
                        )
                    }
                    // No user-drag; the scroll position is owned by the effect.
                    .horizontalScroll(scrollState, enabled = false)
                    .testTag("agent-doing-marquee"),
                softWrap = false,
                maxLines = 1,
                style = style,
            )
        }
    }
}
