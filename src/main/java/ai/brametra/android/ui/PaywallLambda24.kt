/*
 * Holds many unrelated one-argument callbacks in one class: the classId byte given at construction
 * picks which body invoke runs, and each body casts its argument to the type it expects. The
 * bodies fall into groups: semantics setters, drawing and layer setup, icon path builders, and key
 * or id extractors. A wrong argument type throws ClassCastException, and the instance holds no
 * state besides classId.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.daemon.getText
import ai.brametra.android.model.Server
import ai.brametra.android.model.Snippet
import android.webkit.WebView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import java.util.Locale
import kotlinx.serialization.json.JsonObject
import org.commonmark.node.Node

/** Shared single-argument lambda; [classId] selects which body runs. */
@OptIn(ExperimentalComposeUiApi::class)
class PaywallLambda24(val classId: Byte) : (Any?) -> Any? {

	/**
	 * Returns Unit from bodies that only act on their argument, and the extracted value from
	 * selector bodies; classId never changes, so one instance always runs the same body.
	 */
	override fun invoke(obj: Any?): Any? {
		when (classId.toInt()) {
			0 -> {
				val semanticsPropertyReceiver = obj as SemanticsPropertyReceiver
				semanticsPropertyReceiver.contentDescription = "Hewy"
				return Unit
			}
			1 -> {
				obj as Exception
				return Unit
			}
			2 -> {
				val drawScope = obj as DrawScope
				// Cursor arrow scaled to a 21-unit tall box.
				val f = drawScope.size.height / 21.0f
				// Example: a 42 px tall box gives f = 2, so the tip sits at (2, 2) and the lowest
				// point at y = 41.
				val path = Path()
				val pathData = f * 1.0f
				path.moveTo(pathData, pathData)
				path.lineTo(pathData, f * 18.0f)
				path.lineTo(f * 5.2f, f * 14.0f)
				path.lineTo(f * 8.2f, f * 20.5f)
				path.lineTo(f * 11.0f, f * 19.3f)
				val pathData2 = f * 13.0f
				path.lineTo(f * 8.0f, pathData2)
				path.lineTo(f * 13.8f, pathData2)
				path.close()
				// The white stroke is drawn before the green fill, so the fill covers the stroke's
				// inner half and leaves a white rim 1.2f wide outside the shape; drawing them the
				// other way round would paint white over the green edge.
				drawScope.drawPath(path, Color.White, style = Stroke(width = 2.4f * f, join = StrokeJoin.Round))
				drawScope.drawPath(path, AgentTints.HEWY_GREEN)
				return Unit
			}
			3 -> {
				val graphicsLayerScope = obj as GraphicsLayerScope
				// Offscreen compositing renders the layer into its own buffer first, which a blend
				// mode such as the DstIn mask in case 4 needs in order to act only on that layer's
				// pixels.
				graphicsLayerScope.compositingStrategy = CompositingStrategy.Offscreen
				return Unit
			}
			4 -> {
				val contentDrawScope = obj as ContentDrawScope
				// Content has to be drawn before the mask, because DstIn keeps existing pixels
				// only where the gradient is opaque.
				contentDrawScope.drawContent()
				// Horizontal fade on both edges, at most a fifth of the width each.
				var fMin = with(contentDrawScope) { 12.dp.toPx() } / contentDrawScope.size.width
				// Example at density 2: 24 px over a 600 px width gives 0.04, while over 100 px it
				// gives 0.24 and is capped at 0.2, so at least the middle three fifths stays fully
				// visible.
				if (fMin > 0.2f) {
					fMin = 0.2f
				}
				contentDrawScope.drawRect(
					Brush.horizontalGradient(
						0.0f to Color.Transparent,
						fMin to Color.Black,
						1.0f - fMin to Color.Black,
						1.0f to Color.Transparent
					),
					blendMode = BlendMode.DstIn
				)
				return Unit
			}
			5 -> {
				// Registers an empty pause-or-dispose callback and returns its result, which the
				// resume/pause effect requires as the value of its block.
				return (obj as LifecycleResumePauseEffectScope).onPauseOrDispose { }
			}
			6 -> {
				(obj as WebView).destroy()
				return Unit
			}
			7 -> {
				// Java's formatter treats a negative Byte as unsigned, so -1 gives "ff" and 10
				// gives "0a".
				return String.format("%02x", obj as Byte)
			}
			8 -> {
				return (obj as SavedPasswordRow).serverID
			}
			9 -> {
				obj as SemanticsPropertyReceiver
				return Unit
			}
			10 -> {
				obj as Placeable.PlacementScope
				return Unit
			}
			11 -> {
				// Only the last occurrence is cut, so "Home, Wi-Fi" becomes "Home", and a string
				// without the suffix comes back unchanged.
				return (obj as String).substringBeforeLast(", Wi-Fi")
			}
			12 -> {
				// Yields null after the last sibling.
				return (obj as Node).next
			}
			13 -> {
				// The !! throws NullPointerException when getText returns null for this object's
				// "id" entry.
				return getText((obj as JsonObject)["id"])!!
			}
			14 -> {
				// Locale.ROOT keeps the lowercasing independent of the device language, so for
				// example no Turkish dotless i appears.
				val lowerCase = (obj as Server).displayName.lowercase(Locale.ROOT)
				return lowerCase
			}
			15 -> {
				return (obj as SessionInfo).id
			}
			16 -> {
				val builder = obj as ImageVector.Builder
				// Each icon case from 16 to 19 strokes black, 1.6-wide, round-capped paths: a
				// rounded box outline, a short line inside it and a dot at the same y.
				builder.path(
					stroke = SolidColor(Color.Black),
					strokeLineWidth = 1.6f,
					strokeLineCap = StrokeCap.Round,
					strokeLineJoin = StrokeJoin.Round,
					strokeLineMiter = 4.0f
				) {
					ServerSymbols.box(this, 3.5f, 5.5f, 20.5f, 18.5f, 2.6f)
				}
				builder.path(
					stroke = SolidColor(Color.Black),
					strokeLineWidth = 1.6f,
					strokeLineCap = StrokeCap.Round,
					strokeLineJoin = StrokeJoin.Round,
					strokeLineMiter = 4.0f
				) {
					moveTo(6.5f, 14.5f)
					lineTo(10.0f, 14.5f)
				}
				ServerSymbols.dot(builder, 17.0f, 14.5f)
				return Unit
			}
			17 -> {
				val builder = obj as ImageVector.Builder
				builder.path(
					stroke = SolidColor(Color.Black),
					strokeLineWidth = 1.6f,
					strokeLineCap = StrokeCap.Round,
					strokeLineJoin = StrokeJoin.Round,
					strokeLineMiter = 4.0f
				) {
					ServerSymbols.box(this, 2.5f, 7.0f, 21.5f, 17.0f, 2.5f)
				}
				builder.path(
					stroke = SolidColor(Color.Black),
					strokeLineWidth = 1.6f,
					strokeLineCap = StrokeCap.Round,
					strokeLineJoin = StrokeJoin.Round,
					strokeLineMiter = 4.0f
				) {
					moveTo(5.5f, 12.0f)
					lineTo(9.5f, 12.0f)
				}
				// Cases 17 and 18 draw the same line and dot at y = 12 and differ only in the box
				// arguments.
				ServerSymbols.dot(builder, 18.0f, 12.0f)
				return Unit
			}
			18 -> {
				val builder = obj as ImageVector.Builder
				builder.path(
					stroke = SolidColor(Color.Black),
					strokeLineWidth = 1.6f,
					strokeLineCap = StrokeCap.Round,
					strokeLineJoin = StrokeJoin.Round,
					strokeLineMiter = 4.0f
				) {
					ServerSymbols.box(this, 2.5f, 8.5f, 21.5f, 15.5f, 2.2f)
				}
				builder.path(
					stroke = SolidColor(Color.Black),
					strokeLineWidth = 1.6f,
					strokeLineCap = StrokeCap.Round,
					strokeLineJoin = StrokeJoin.Round,
					strokeLineMiter = 4.0f
				) {
					moveTo(5.5f, 12.0f)
					lineTo(9.5f, 12.0f)
				}
				ServerSymbols.dot(builder, 18.0f, 12.0f)
				return Unit
			}
			19 -> {
				val builder = obj as ImageVector.Builder
				builder.path(
					stroke = SolidColor(Color.Black),
					strokeLineWidth = 1.6f,
					strokeLineCap = StrokeCap.Round,
					strokeLineJoin = StrokeJoin.Round,
					strokeLineMiter = 4.0f
				) {
					ServerSymbols.box(this, 3.5f, 3.0f, 20.5f, 11.5f, 2.2f)
				}
				builder.path(
					stroke = SolidColor(Color.Black),
					strokeLineWidth = 1.6f,
					strokeLineCap = StrokeCap.Round,
					strokeLineJoin = StrokeJoin.Round,
					strokeLineMiter = 4.0f
				) {
					moveTo(6.5f, 7.25f)
					lineTo(10.0f, 7.25f)
				}
				ServerSymbols.dot(builder, 17.0f, 7.25f)
				builder.path(
					stroke = SolidColor(Color.Black),
					strokeLineWidth = 1.6f,
					strokeLineCap = StrokeCap.Round,
					strokeLineJoin = StrokeJoin.Round,
					strokeLineMiter = 4.0f
				) {
					// The vertical connector runs from y 11.5 to 15.5, matching the 11.5 and 15.5
					// passed to the two box calls around it.
					moveTo(12.0f, 11.5f)
					lineTo(12.0f, 15.5f)
				}
				builder.path(
					stroke = SolidColor(Color.Black),
					strokeLineWidth = 1.6f,
					strokeLineCap = StrokeCap.Round,
					strokeLineJoin = StrokeJoin.Round,
					strokeLineMiter = 4.0f
				) {
					ServerSymbols.box(this, 10.0f, 15.5f, 14.0f, 19.5f, 0.8f)
				}
				builder.path(
					stroke = SolidColor(Color.Black),
					strokeLineWidth = 1.6f,
					strokeLineCap = StrokeCap.Round,
					strokeLineJoin = StrokeJoin.Round,
					strokeLineMiter = 4.0f
				) {
					// The horizontal line is split with a gap from x 10 to 14, the same x values
					// passed to the small box, so it stops at that box.
					moveTo(3.0f, 17.5f)
					lineTo(10.0f, 17.5f)
					moveTo(14.0f, 17.5f)
					lineTo(21.0f, 17.5f)
				}
				return Unit
			}
			20 -> {
				(obj as SemanticsPropertyReceiver).contentDescription = "Connecting"
				return Unit
			}
			21 -> {
				val entry = obj as Map.Entry<*, *>
				// True only for an empty key; a key that is not a CharSequence throws
				// ClassCastException.
				return (entry.key as CharSequence).length == 0
			}
			22 -> {
				val key = (obj as Map.Entry<*, *>).key as String
				val lowerCase2 = key.lowercase(Locale.ROOT)
				return lowerCase2
			}
			23 -> {
				// A key that is not Comparable throws ClassCastException here.
				return (obj as Map.Entry<*, *>).key as Comparable<*>
			}
			24 -> {
				val semanticsPropertyReceiver2 = obj as SemanticsPropertyReceiver
				// Hides this node from accessibility services.
				semanticsPropertyReceiver2.invisibleToUser()
				return Unit
			}
			25 -> {
				return (obj as Snippet).id
			}
			26 -> {
				val graphicsLayerScope2 = obj as GraphicsLayerScope
				graphicsLayerScope2.compositingStrategy = CompositingStrategy.Offscreen
				return Unit
			}
			27 -> {
				(obj as SemanticsPropertyReceiver).contentDescription = "Sync paused"
				return Unit
			}
			28 -> {
				// Same extraction and null rule as case 13.
				return getText((obj as JsonObject)["id"])!!
			}
			else -> {
				// Any classId outside 0 to 28, including negative bytes, lands here and only
				// checks that the argument is a Long.
				obj as Long
				return Unit
			}
		}
	}
}
