/*
 * Draws the status icon of a session row with Compose. ChatIcon picks a spoken name from
 * SessionInfo through a priority chain, and Glyph walks the same chain to pick the shape. While
 * working, it shows a pulsing hand. For questions with no approvals pending, it shows an amber
 * bubble holding "?". For approvals it shows an amber hand, for errors a red octagon, and
 * otherwise a filled or outlined bubble. The two `when` blocks must keep the same branch order, or
 * the accessibility text will name a shape that is not drawn. RowChatWren is a separate path that
 * draws the wren from LocalChatWrens and draws nothing when none is provided.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.geometry.Offset
import kotlin.math.cos
import kotlin.math.sin

private val ErrorRed = Color(0xFFE5483D)

/**
 * Speech bubble with a tail below it: filled when [unread], outlined otherwise.
 */
@Composable
private fun Bubble(color: Color, unread: Boolean, size: Dp) {
    Canvas(Modifier.size(size)) {
        val w = this.size.width
        val h = this.size.height
        // s is the stroke width. The body is inset by s/2 on each side so an outlined stroke stays
        // inside the canvas. For a 100 px square, s is 9 and the body spans 4.5 to 95.5 across and
        // 4.5 to 73.5 down.
        val s = w * 0.09f
        val rect = RoundRect(
            s / 2, s / 2,
            w - s + s / 2, h * 0.78f - s + s / 2,
            cornerRadius = CornerRadius(w * 0.32f, w * 0.32f),
        )
        val bubble = Path().apply {
            addRoundRect(rect)
            // The tail starts half a stroke above the body's bottom edge so it overlaps the body
            // with no seam. At 100 px it runs from (22, 69) to a tip at (18, 95.5) and back to
            // (45, 69).
            moveTo(w * 0.22f, h * 0.78f - s)
            lineTo(w * 0.18f, h - s / 2)
            lineTo(w * 0.45f, h * 0.78f - s)
            close()
        }
        if (unread) drawPath(bubble, color) else drawPath(bubble, color, style = Stroke(s))
    }
}

/** Status icon of a session row; the shown shape's name is its accessibility text. */
@Composable
fun ChatIcon(info: SessionInfo, palette: ServerPalette, size: Dp) {
    val status = info.status
    val pending = info.pendingApprovals
    val glyph = palette.glyph(isDarkTheme())
    // The first match wins. Working outranks everything, and a question only counts while no
    // approval is pending, so a session with both is named "Needs approval".
    val shapeName = when {
        info.working -> "Working"
        info.pendingQuestions > 0 && pending == 0 -> "Asks a question"
        status == "needs_approval" || pending > 0 -> "Needs approval"
        status == "error" -> "Error"
        info.isUnread() -> "Unread"
        else -> "Read"
    }
    // With mergeDescendants false, this node only carries the name; it does not absorb children's
    // semantics.
    Box(Modifier.semantics(false) { contentDescription = shapeName }, contentAlignment = Alignment.TopStart) {
        Glyph(info, glyph, size)
    }
}

@Composable
private fun Glyph(info: SessionInfo, color: Color, size: Dp) {
    val status = info.status
    val pending = info.pendingApprovals
    when {
        info.working -> Pulsing { Hand(color, size) }
        info.pendingQuestions > 0 && pending == 0 -> Box(contentAlignment = Alignment.Center) {
            Bubble(Attention, unread = true, size = size)
            // The "?" is lifted by a tenth of the icon so it sits in the bubble body, which fills
            // the top 78% of the canvas. The dp value is reused as sp for its font size.
            Text(
                "?",
                modifier = Modifier.offset(y = (-size.value * 0.10f).dp),
                color = Color.White,
                fontSize = (size.value * 0.50f).sp,
                fontWeight = FontWeight.Bold,
            )
        }
        status == "needs_approval" || pending > 0 -> Hand(Attention, size)
        status == "error" -> Octagon(ErrorRed, size)
        else -> Bubble(color, info.isUnread(), size)
    }
}

/** Raised hand: four fingers, a palm and a tilted thumb, all one color. */
@Composable
private fun Hand(color: Color, size: Dp) {
    Canvas(Modifier.size(size)) {
        val w = this.size.width
        // One finger: left edge x, top y, bottom y2 and width, all as fractions of the icon size.
        fun bar(x: Float, y: Float, y2: Float, width: Float) {
            // Every coordinate, including heights, scales by the width, which relies on
            // Modifier.size giving a square canvas.
            drawRoundRect(color, Offset(w * x, w * y), Size(w * width, w * (y2 - y)),
                CornerRadius(w * width / 2, w * width / 2))
        }
        bar(0.30f, 0.16f, 0.62f, 0.13f)
        bar(0.45f, 0.06f, 0.62f, 0.13f)
        bar(0.60f, 0.10f, 0.62f, 0.13f)
        bar(0.75f, 0.22f, 0.66f, 0.12f)
        // The palm spans 0.44 to 0.96 down, so it covers the lower ends of the fingers and the
        // shape reads as one piece.
        drawRoundRect(color, Offset(w * 0.30f, w * 0.44f), Size(w * 0.57f, w * 0.52f),
            CornerRadius(w * 0.22f, w * 0.22f))
        // The thumb is turned 38 degrees counterclockwise about a point near the palm's lower
        // left.
        rotate(-38f, pivot = Offset(w * 0.32f, w * 0.70f)) {
            drawRoundRect(color, Offset(w * 0.08f, w * 0.62f), Size(w * 0.30f, w * 0.13f),
                CornerRadius(w * 0.065f, w * 0.065f))
        }
    }
}

private fun DrawScope.exclamation(color: Color, center: Offset, w: Float) {
    // The stroke ends 0.04w below center, and the dot's top is at 0.115w, which leaves a gap
    // between the bar and the dot.
    drawLine(color, center.copy(y = center.y - 0.18f * w), center.copy(y = 0.04f * w + center.y),
        strokeWidth = w * 0.1f)
    drawCircle(color, w * 0.055f, center.copy(y = 0.17f * w + center.y))
}

/**
 * Error sign: a filled octagon with a white exclamation mark.
 */
@Composable
private fun Octagon(color: Color, size: Dp) {
    Canvas(Modifier.size(size)) {
        val w = this.size.width
        val octagon = Path().apply {
            for (i in 0..7) {
                // The π/8 offset puts vertices at 22.5°, 67.5° and so on, giving flat top, bottom
                // and side edges. The vertices lie on a circle of radius w/2.
                val a = i * Math.PI / 4 + Math.PI / 8
                val x = (cos(a) * (w / 2) + w / 2).toFloat()
                val y = (sin(a) * (w / 2) + w / 2).toFloat()
                if (i == 0) moveTo(x, y) else lineTo(x, y)
            }
            close()
        }
        drawPath(octagon, color)
        // The mark is nudged up 0.02w to look centered.
        exclamation(Color.White, Offset(w / 2, w / 2 - w * 0.02f), w)
    }
}

/** Pulses the alpha of [content] on a 1.4 s cosine; a still frame shows it unanimated. */
@Composable
private fun Pulsing(content: @Composable () -> Unit) {
    // In a still frame the content is drawn once, fully opaque, and no transition is started.
    if (LocalStillFrame.current) return content()
    val t = rememberInfiniteTransition("pulse")
    val phase = t.animateFloat(0f, 1f, infiniteRepeatable(tween(1400, easing = LinearEasing)),
        label = "phase").value
    // Alpha is 0 at phase 0, peaks at 1 at phase 0.5, and returns to 0 at phase 1. The icon fades
    // fully out and in every 1400 ms.
    val alpha = ((1.0 - cos(2 * Math.PI * phase)) / 2.0).toFloat()
    Box(Modifier.graphicsLayer { this.alpha = alpha }, contentAlignment = Alignment.TopStart) { content() }
}

/**
 * Row icon drawn as the pixel wren; draws nothing when no chat wrens are provided.
 */
@Composable
internal fun RowChatWren(info: SessionInfo, palette: ServerPalette, reading: String?,
    night: Boolean, modifier: Modifier) {
    val chats = LocalChatWrens.current ?: return
    val key = info.id
    val wren = WrenState.of(info, night)
    val level = WrenMark.of(info, wren, false)
    // The spoken text is the wren's phrase plus ", error" or ", unread" for those marks only.
    val says = "${wren.says}${when (level) {
        WrenMark.ERROR -> ", error"
        WrenMark.UNREAD -> ", unread"
        else -> ""
    }}"
    val drawing = chats.drawing
    // A look missing for this reading and key falls back to a default WrenLook.
    val look = chats.look(reading, key) ?: WrenLook()
    // semantics(true) merges the children into one node that speaks only `says`.
    RowWren(drawing, palette, look, wren, level,
        modifier.testTag("row-wren").semantics(true) { contentDescription = says },
        key.hashCode())
}
