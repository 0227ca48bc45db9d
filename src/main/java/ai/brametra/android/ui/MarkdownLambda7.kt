/*
 * Implements a single one-argument function object whose body is chosen by classId; captured is
 * fixed at construction and is cast to the type that body needs. Each call casts p1 the same way
 * and either returns a derived value or acts on the captured object. Such acts include updating
 * snapshot or scroll state, filling a border cache, or adding to a list. Bodies that pass work on
 * to other code hand over their own function objects built from captured, p1 or a node's builder.
 * In classId 28, captured is itself another instance of this class, which is invoked once for each
 * matching node.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ConfigureUndo
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.AppModelStart4
import ai.brametra.android.model.AvailableUpdate
import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.ChatOpenings.Saved
import ai.brametra.android.model.FilesItem
import ai.brametra.android.model.Server
import ai.brametra.android.model.Updates

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.pdf.PdfRenderer

import androidx.compose.foundation.BorderCache
import androidx.compose.foundation.`BorderKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.`BorderKt$$ExternalSyntheticLambda1`
import androidx.compose.foundation.BorderModifierNode
import androidx.compose.foundation.`BorderModifierNode$$ExternalSyntheticLambda1`
import androidx.compose.foundation.`FocusableNode$$ExternalSyntheticLambda0`
import androidx.compose.foundation.GestureConnection
import androidx.compose.foundation.shrink
import androidx.compose.foundation.gestures.`DragGestureNode$$ExternalSyntheticLambda0`
import androidx.compose.foundation.gestures.DraggableGestureConnection
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.internal.throwIllegalStateException
import androidx.compose.foundation.lazy.LazyListMeasureResult
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory.CachedItemContent
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.contextmenu.modifier.AddTextContextMenuDataComponentsNode
import androidx.compose.foundation.text.contextmenu.modifier.AddTextContextMenuDataComponentsWithContextNode
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SelectionHandleAnchor
import androidx.compose.foundation.text.selection.SelectionHandleInfo
import androidx.compose.foundation.text.selection.SelectionHandleInfoKey
import androidx.compose.runtime.MutableFloatState as ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSimple
import androidx.compose.ui.graphics.AndroidCanvas
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageBitmapConfig
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.`MultiParagraph$$ExternalSyntheticLambda0`
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

import com.google.android.datatransport.runtime.`TransportImpl$$ExternalSyntheticLambda0`
import com.sun.jna.`Union$$ExternalSyntheticBUOutline0`

import java.io.File
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.io.resolve
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.min

import org.commonmark.node.OrderedList

// Merged single-argument lambdas: classId picks the body, captured is the value it closes over.
class MarkdownLambda7(@JvmField val captured: Any?, @JvmField val classId: Byte) : (Any?) -> Any? {
	
	// Context-menu data node traversal (classId 28) wrapping another lambda of this class.
	constructor(
		lambda1: MarkdownLambda7,
		start: AppModelStart4,
	) : this(lambda1, 28)
	
	/**
	 * A classId that does not match captured's type fails with ClassCastException at the first
	 * cast. Because a Byte is widened with toInt, any value above 28 or any negative value reaches
	 * the else branch.
	 */
	override fun invoke(p1: Any?): Any? = when (classId.toInt()) {
		0 -> {
			// Ordered-list marker: the list's start number plus the item index.
			val list = captured as OrderedList
			val index = p1 as Int
			// A list with no explicit start counts from 1, so start 3 with index 0 gives "3." and
			// index 2 gives "5.". A null start with index 4 gives "5.".
			val start = list.markerStartNumber ?: 1
			"${start + index}."
		}
		
		1 -> {
			// Applies the undo's agent and config options to the session info.
			val undo = captured as ConfigureUndo
			val reported = p1 as SessionInfo
			// The undo's agent replaces the reported one only when it is non-null; otherwise the
			// reported session is the base unchanged.
			val base = if (undo.agent != null) reported.copy(agent = undo.agent) else reported
			// Each config entry goes through withOption on the result of the previous one. An
			// empty config therefore returns the base as is.
			undo.config.entries.fold(base) { session, (key, value) -> session.withOption(key, value) }
		}
		
		2 -> {
			// Stores the files item under its id in the saved openings.
			val page = captured as FilesItem
			val saved = p1 as Saved
			val files = saved.files.let {
				// An empty map becomes a one-entry map. Otherwise the map is copied rather than
				// edited, so the saved value passed in is not changed. In the copy, an existing id
				// is overwritten in its current position and a new id goes at the end.
				if (it.isEmpty()) Collections.singletonMap(page.id, page)
				else LinkedHashMap(it).apply { put(page.id, page) }
			}
			saved.copy(files = files)
		}
		
		3 -> {
			// Adds the callback to the captured list.
			(captured as CopyOnWriteArrayList<Any?>).add(p1 as Function0<*>)
			Unit
		}
		
		// An Instant carries no zone, so formatting date or time fields throws unless the
		// formatter has a zone. p1 must be a boxed Long; an Int fails the cast.
		4 -> {
			// Formats epoch seconds with the captured formatter.
			(captured as DateTimeFormatter).format(Instant.ofEpochSecond(p1 as Long))
		}
		
		// copy keeps every other field of the form state and replaces only id.
		5 -> {
			// Points the form state at the selected server's id.
			val server = captured as Server
			(p1 as AddServerState).copy(id = server.id)
		}
		
		6 -> {
			// Applies the chosen permission mode.
			val actions = captured as ChatActions
			actions.setPermissions(p1 as String)
			Unit
		}
		
		7 -> {
			// Stores the new value in the captured float state.
			(captured as ParcelableSnapshotMutableFloatState).floatValue = p1 as Float
		}
		
		8 -> {
			// Announces the idle agent's access level.
			val docked = captured as AgentCapsule.Idle
			(p1 as SemanticsPropertyReceiver).contentDescription = "Agent Access: " + docked.access.title
		}
		
		9 -> {
			// Dispose handle for the PDF renderer.
			val renderer = captured as PdfRenderer
			PdfViewOnDispose(renderer, 0)
		}
		
		10 -> {
			// Emits the page's server id and page id when the page is open.
			val agent = captured as BrowserAgent
			val pageId = p1 as String
			// page returns null when pageId is not open, and then nothing is emitted. tryEmit does
			// not suspend, and its Boolean result is ignored.
			agent.openings.page(pageId)?.let { opened ->
				agent._shown.tryEmit(opened.serverId to pageId)
			}
			Unit
		}
		
		11 -> {
			// Uses the wren state's text as the content description.
			(p1 as SemanticsPropertyReceiver).contentDescription = (captured as EndWren).state.says
		}
		
		12 -> {
			// Whether the named child of the directory exists.
			(captured as File).resolve(p1 as String).exists()
		}
		
		13 -> {
			// Starts the given update.
			(captured as Updates).start(p1 as AvailableUpdate)
			Unit
		}
		
		14 -> {
			// Builds the border drawing for the node's outline, keeping paths, bitmap and canvas in the node's border cache.
			val node = captured as BorderModifierNode
			val scope = p1 as CacheDrawScope
			val width = node.width
			val result: DrawResult?
			if (scope.density * width.value >= 0f && scope.cacheParams.size.minDimension > 0f) {
				// A zero Dp width becomes a one-pixel hairline, and any other width is rounded up
				// to whole pixels; 1.5dp at density 2 gives 3px.
				val strokeWidth = if (node.width == Dp(0f)) {
					1f
				} else {
					val width1 = node.width
					ceil(scope.density * width1.value)
				}
				// The stroke is capped at half the smaller side, rounded up. For a 10x5 area with
				// a 4px stroke, min(4, ceil(2.5)) = 3.
				val strokeWidthPx = min(strokeWidth, ceil(scope.cacheParams.size.minDimension / 2f))
				val halfStroke = strokeWidthPx / 2f
				// Insetting by half the stroke keeps the stroke's outer edge on the area's bounds.
				// A 3px stroke on a 100x40 area gives top-left (1.5, 1.5) and size 97x37.
				val topLeft = Offset(halfStroke, halfStroke)
				val borderSize = Size(
					scope.cacheParams.size.width - strokeWidthPx,
					scope.cacheParams.size.height - strokeWidthPx,
				)
				// For the capped 3px stroke on a 10x5 area, doubleStroke is 6, which exceeds 5, so
				// the whole shape is filled.
				val doubleStroke = strokeWidthPx * 2f
				// A stroke wider than half the smaller side covers the whole shape.
				val fillArea = doubleStroke > scope.cacheParams.size.minDimension
				val outline = node.shape.createOutline(scope.cacheParams.size, scope.cacheParams.layoutDirection, scope)
				if (outline is Outline.Generic) {
					val brush = node.brush
					val path = outline.path
					if (fillArea) {
						result = scope.onDrawWithContent(`FocusableNode$$ExternalSyntheticLambda0`(outline, brush, 8))
					} else {
						val bitmapConfig: Int
						val filter: BlendModeColorFilter?
						if (brush != null) {
							val opaque = brush.value.copy(1f)
							filter = BlendModeColorFilter(5, opaque)
							bitmapConfig = 1
						} else {
							bitmapConfig = 0
							filter = null
						}
						val bounds = path.getBounds()
						val top = bounds.top
						val left = bounds.left
						var borderCache = node.borderCache
						if (borderCache == null) {
							borderCache = BorderCache()
							node.borderCache = borderCache
						}
						var borderPath = borderCache.borderPath
						if (borderPath == null) {
							borderPath = Path()
							borderCache.borderPath = borderPath
						}
						// The cached path keeps its contents from earlier calls, so it is reset
						// before reuse. It then becomes the bounding rectangle minus the outline,
						// which is every point inside the bounds but outside the shape.
						borderPath.reset()
						borderPath.addRect(bounds)
						borderPath.op(borderPath, path, PathOperation.Difference)
						val imageRef = Ref.ObjectRef<ImageBitmap>()
						// Bitmap dimensions round the path bounds up; bounds 20.3 wide give a
						// 21-pixel-wide bitmap.
						val bitmapWidth = ceil(bounds.right - left).toInt()
						val bitmapSize = IntSize(bitmapWidth, ceil(bounds.bottom - top).toInt())
						val cache = node.borderCache!!
						var imageBitmap = cache.imageBitmap
						var canvas = cache.canvas
						val config = imageBitmap?.config
						// The cached bitmap is reusable if it is ARGB_8888 or already has the wanted config.
						val configMatches = if (config == null || config.value != 0) {
							val config1 = imageBitmap?.config
							config1 != null && bitmapConfig == config1.value
						} else {
							true
						}
						// A new bitmap and canvas are made when nothing is cached, when the area
						// is wider or taller than the cached bitmap, or when the config differs. A
						// smaller area reuses the larger cached bitmap.
						if (imageBitmap == null || canvas == null ||
							scope.cacheParams.size.width > imageBitmap.bitmap.width ||
							scope.cacheParams.size.height > imageBitmap.bitmap.height ||
							!configMatches
						) {
							imageBitmap = ImageBitmap(bitmapSize.width, bitmapSize.height, ImageBitmapConfig(bitmapConfig))
							cache.imageBitmap = imageBitmap
							canvas = AndroidCanvas()
							canvas.internalCanvas = Canvas(imageBitmap.asAndroidBitmap())
							cache.canvas = canvas
						}
						var canvasDrawScope = cache.canvasDrawScope
						if (canvasDrawScope == null) {
							canvasDrawScope = CanvasDrawScope()
							cache.canvasDrawScope = canvasDrawScope
						}
						val drawContext = canvasDrawScope.drawContext
						val drawParams = canvasDrawScope.drawParams
						val drawSize = bitmapSize.toSize()
						val layoutDirection = scope.cacheParams.layoutDirection
						// The cached draw scope's density, direction, canvas and size are saved
						// here and put back after drawing. The scope therefore leaves this call
						// with the settings it had before.
						val previousDensity = drawParams.density
						val previousLayoutDirection = drawParams.layoutDirection
						val previousCanvas = drawParams.canvas
						val previousSize = drawParams.size
						// CacheDrawScope is itself a Density, so the scope passes its own density
						// to the drawing.
						drawParams.density = scope
						drawParams.layoutDirection = layoutDirection
						drawParams.canvas = canvas
						drawParams.size = drawSize
						canvas.save()
						// The bitmap is cleared before each redraw because it may hold an
						// earlier border.
						canvasDrawScope.drawRect(Color.Black, Offset.Zero, drawSize, blendMode = BlendMode.Clear)
						// Shifting by minus the bounds' top-left makes the path start at the
						// bitmap origin. Bounds starting at (5, 8) are drawn from (0, 0).
						val dx = -left
						val dy = -top
						drawContext.transform.translate(dx, dy)
						try {
							// The doubled stroke is centred on the outline, so half of it falls
							// outside the shape. The clear pass with borderPath then erases
							// everything outside the outline. This leaves a band strokeWidthPx
							// wide just inside the shape.
							canvasDrawScope.drawPath(outline.path, brush, style = Stroke(doubleStroke))
							// The scale enlarges the cleared outside region by one pixel overall
							// about the centre, so points at the bitmap edges move out by half a
							// pixel. For a width of 100, the factor is 1.01.
							val scaleX = (canvasDrawScope.size.width + 1f) / canvasDrawScope.size.width
							val scaleY = (canvasDrawScope.size.height + 1f) / canvasDrawScope.size.height
							val pivot = canvasDrawScope.center
							val savedSize = drawContext.size
							drawContext.canvas.save()
							try {
								drawContext.transform.scale(scaleX, scaleY, pivot)
								canvasDrawScope.drawPath(borderPath, brush, blendMode = BlendMode.Clear)
							} finally {
								// Restoring in finally undoes the scale and the size even when
								// drawPath throws. Without this, the cached scope would keep a
								// distorted transform.
								drawContext.canvas.restore()
								drawContext.size = savedSize
							}
						} finally {
							// The translation is undone in finally so the cached transform returns
							// to its earlier origin after an exception as well.
							drawContext.transform.translate(-dx, -dy)
						}
						canvas.restore()
						drawParams.density = previousDensity
						drawParams.layoutDirection = previousLayoutDirection
						drawParams.canvas = previousCanvas
						drawParams.size = previousSize
						// prepareToDraw is called after the bitmap's pixels are final, before the
						// bitmap is handed to the draw lambda through imageRef.
						imageBitmap.bitmap.prepareToDraw()
						imageRef.element = imageBitmap
						result = scope.onDrawWithContent(
							`MultiParagraph$$ExternalSyntheticLambda0`(bounds, imageRef, bitmapSize, filter, 1)
						)
					}
				} else if (outline is Outline.Rounded) {
					val brush = node.brush
					val roundRect = outline.roundRect
					// A simple round rect has one radius shared by every corner. Such a shape is
					// drawn directly from the top-left radius and the stroke; all other round
					// rects are cut as paths.
					if (roundRect.isSimple) {
						val topLeftCornerRadius = roundRect.topLeftCornerRadius
						val stroke = Stroke(strokeWidthPx)
						result = scope.onDrawWithContent(
							`BorderModifierNode$$ExternalSyntheticLambda1`(
								fillArea,
								brush,
								topLeftCornerRadius,
								halfStroke,
								strokeWidthPx,
								topLeft,
								borderSize,
								stroke,
							)
						)
					} else {
						var borderCache = node.borderCache
						if (borderCache == null) {
							borderCache = BorderCache()
							node.borderCache = borderCache
						}
						var borderPath = borderCache.borderPath
						if (borderPath == null) {
							borderPath = Path()
							borderCache.borderPath = borderPath
						}
						borderPath.reset()
						borderPath.addRoundRect(roundRect)
						if (!fillArea) {
							// Cuts the stroke-inset rounded rect out of the outer one.
							val innerPath = Path()
							// The inner rect is inset by the stroke on every side. An outer rect
							// spanning 0..100 by 0..40 with a 3px stroke gives an inner rect
							// spanning 3..97 by 3..37.
							val innerRight = roundRect.right - roundRect.left - strokeWidthPx
							val innerBottom = roundRect.bottom - roundRect.top - strokeWidthPx
							// Each corner radius is reduced by the stroke width, so an 8px corner
							// becomes a 5px inner corner when the stroke is 3.
							val topLeftRadius = roundRect.topLeftCornerRadius.shrink(strokeWidthPx)
							val topRightRadius = roundRect.topRightCornerRadius.shrink(strokeWidthPx)
							val bottomLeftRadius = roundRect.bottomLeftCornerRadius.shrink(strokeWidthPx)
							val bottomRightRadius = roundRect.bottomRightCornerRadius.shrink(strokeWidthPx)
							innerPath.addRoundRect(
								RoundRect(
									strokeWidthPx,
									strokeWidthPx,
									innerRight,
									innerBottom,
									topLeftRadius,
									topRightRadius,
									bottomRightRadius,
									bottomLeftRadius,
								)
							)
							borderPath.op(borderPath, innerPath, PathOperation.Difference)
						}
						result = scope.onDrawWithContent(`FocusableNode$$ExternalSyntheticLambda0`(borderPath, brush, 7))
					}
				} else if (outline is Outline.Rectangle) {
					val brush = node.brush
					// A filled rectangle starts at the origin and covers the full area. A stroked
					// one uses the half-stroke inset computed above.
					val rectTopLeft = if (fillArea) Offset.Zero else topLeft
					val rectSize = if (fillArea) scope.cacheParams.size else borderSize
					val style: DrawStyle = if (fillArea) Fill else Stroke(strokeWidthPx)
					result = scope.onDrawWithContent(`BorderKt$$ExternalSyntheticLambda0`(brush, rectTopLeft, rectSize, style))
				} else {
					// Any other outline kind gives a null result after this call.
					`TransportImpl$$ExternalSyntheticLambda0`.m()
					result = null
				}
			} else {
				result = scope.onDrawWithContent(`BorderKt$$ExternalSyntheticLambda1`(0))
			}
			result
		}

		15 -> {
			// Only draggable connections are asked; any other connection is accepted.
			val handler = captured as `DragGestureNode$$ExternalSyntheticLambda0`
			val connection = p1 as GestureConnection
			// The handler's answer must be a Boolean, or the cast throws.
			if (connection is DraggableGestureConnection) handler.invoke(connection) as Boolean else true
		}

		16 -> {
			// Scrolls by the offset and returns the result as an offset.
			val logic = captured as ScrollingLogic
			val available = p1 as Offset
			// The offset is passed as its packed Long, and the consumed amount comes back packed
			// the same way before being wrapped again in an Offset.
			val consumed = logic.performScroll(
				logic.outerStateScope,
				available.packedValue,
				logic.latestScrollSource,
			)
			Offset(consumed)
		}
		
		17 -> {
			// Places the children of each measured result.
			val children = captured as MutableVector<*>
			val scope = p1 as Placeable.PlacementScope
			val content = children.content
			// Only the first size entries are read, because the vector's backing array can be
			// longer than its element count.
			for (i in 0 until children.size) {
				(content[i] as MeasureResult).placeChildren()
			}
		}
		
		18 -> {
			// p1 is only checked to be an Int, so every index returns the same captured value.
			p1 as Int
			captured
		}

		19 -> {
			// Drag delta handler: applies what the list can scroll and returns the negated consumed amount.
			val state = captured as LazyListState
			// The drag delta is negated before it reaches the list. A negative value scrolls only
			// if the list can scroll forward, and a positive one only if it can scroll backward.
			// Zero always passes this check and consumes nothing.
			var delta = -(p1 as Float)
			var consumed = 0f
			if ((!(delta < 0f) || state.canScrollForward) && (!(delta > 0f) || state.canScrollBackward)) {
				// A leftover of more than half a pixel from an earlier call is treated as an
				// illegal state.
				if (!(abs(state.scrollToBeConsumed) <= 0.5f)) {
					throwIllegalStateException("entered drag with non-zero pending scroll")
				}
				state.executeRequestsInHighPriorityMode = true
				state.scrollToBeConsumed += delta
				// Only amounts above half a pixel are laid out, and they are rounded to whole
				// pixels: 2.4 becomes 2. A pending 0.3 stays pending and still counts as consumed.
				if (abs(state.scrollToBeConsumed) > 0.5f) {
					val toBeConsumed = state.scrollToBeConsumed
					val rounded = Math.round(toBeConsumed)
					// The code first tries to shift the current layout without remeasuring. If
					// that fails, or if the approach layout cannot be shifted as well, it falls
					// back to a forced remeasure.
					var newLayoutInfo = (state.layoutInfoState.value as LazyListMeasureResult)
						.copyWithScrollDeltaWithoutRemeasure(rounded, !state.hasLookaheadOccurred)
					if (newLayoutInfo != null) {
						val approachLayoutInfo = state.approachLayoutInfo
						if (approachLayoutInfo != null) {
							val approachResult = approachLayoutInfo.copyWithScrollDeltaWithoutRemeasure(rounded, true)
							if (approachResult != null) {
								state.approachLayoutInfo = approachResult
							} else {
								newLayoutInfo = null
							}
						}
					}
					if (newLayoutInfo != null) {
						state.applyMeasureResult(newLayoutInfo, state.hasLookaheadOccurred, true)
						state.placementScopeInvalidator.value = Unit
						// Prefetch is told how much was applied, which is the pending amount
						// before applying minus what is still pending afterwards.
						state.notifyPrefetchOnScroll(toBeConsumed - state.scrollToBeConsumed, newLayoutInfo)
					} else {
						state.remeasurement?.forceRemeasure()
						state.notifyPrefetchOnScroll(toBeConsumed - state.scrollToBeConsumed, state.layoutInfo)
					}
				}
				// A remainder above half a pixel is taken off the delta and dropped. A delta of
				// -10 with -4 left over consumes -6, so the branch returns 6.
				if (!(abs(state.scrollToBeConsumed) <= 0.5f)) {
					delta -= state.scrollToBeConsumed
					state.scrollToBeConsumed = 0f
				}
				consumed = delta
			}
			-consumed
		}

		20 -> {
			// Dispose handle for the cached item content.
			val content = captured as CachedItemContent
			PdfViewOnDispose(content, 4)
		}

		21 -> {
			// Dispose handle for the pinnable item.
			val item = captured as LazyLayoutPinnableItem
			PdfViewOnDispose(item, 6)
		}
		
		// A null registry treats every value as saveable.
		22 -> {
			(captured as SaveableStateRegistry?)?.canBeSaved(p1) ?: true
		}

		// The cursor position is read once from provide() at the moment semantics are set, not
		// each time they are read.
		23 -> {
			// Exposes the cursor handle's position to semantics.
			val provider = captured as OffsetProvider
			(p1 as SemanticsPropertyReceiver)[SelectionHandleInfoKey] = SelectionHandleInfo(
				Handle.Cursor,
				provider.provide(),
				SelectionHandleAnchor.Middle,
				true,
			)
		}
		
		24 -> {
			// Constrains the gesture delta to the current scroll bounds before updating its offset.
			val state = captured as TextFieldScrollerPosition
			// The delta is clamped so the offset stays within 0..maximum. From offset 90 with
			// maximum 100, a delta of 25 becomes 10 and -120 becomes -90. The clamped delta is
			// returned as the consumed amount.
			var delta = p1 as Float
			val nextOffset = state.`offset$delegate`.floatValue + delta
			if (nextOffset > state.`maximum$delegate`.floatValue) {
				delta = state.`maximum$delegate`.floatValue - state.`offset$delegate`.floatValue
			} else if (nextOffset < 0f) {
				delta = -state.`offset$delegate`.floatValue
			}
			state.`offset$delegate`.floatValue += delta
			delta
		}
		
		25 -> {
			// Draws the drawable into the scope's native canvas at the scope's size.
			val drawable = captured as Drawable
			val drawScope = p1 as DrawScope
			val composeCanvas = drawScope.drawContext.canvas
			val size = drawScope.size
			// Bounds are reset on every draw and truncated to whole pixels, so a width of 99.7
			// gives 99.
			drawable.setBounds(
				0,
				0,
				size.width.toInt(),
				size.height.toInt(),
			)
			drawable.draw(composeCanvas.nativeCanvas)
		}

		26 -> {
			// Runs the node's menu builder with the current context.
			val child = captured as AddTextContextMenuDataComponentsWithContextNode
			val builderScope = p1 as TextContextMenuBuilderScope
			// The context is read from the composition local at the moment the menu is built, not
			// when the node was created.
			child.builder.invoke(builderScope, child.currentValueOf(LocalContext))
		}
		
		// p1 must be a one-argument builder function; it runs against the captured scope and its
		// result is discarded.
		27 -> {
			// Applies a menu builder to the captured builder scope.
			val builderScope = captured as TextContextMenuBuilderScope
			(p1 as Function1<TextContextMenuBuilderScope, Unit>).invoke(builderScope)
			Unit
		}
		
		28 -> {
			// Hands each menu data node's builder on; any other node is rejected.
			val markdownLambda7 = captured as MarkdownLambda7
			val node = p1 as TraversableNode
			// Each matching node's builder is passed to the wrapped instance, and the branch
			// returns true. Any other node leads to the message call and a null result.
			if (node is AddTextContextMenuDataComponentsNode) {
				markdownLambda7(node.builder)
				true
			} else {
				`Union$$ExternalSyntheticBUOutline0`.`m$2`("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
				null
			}
		}
		
		else -> {
			// Dispose handle for the context menu provider.
			val provider = captured as BasicTextContextMenuProvider
			PdfViewOnDispose(provider, 9)
		}
	}
}
