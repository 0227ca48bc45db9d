/*
 * One function object serving two jobs picked by classId: id 0 adds one lazy list item per list
 * element, and id 1 paints a checkbox box and its animated check mark. Both public constructors
 * store their arguments in the same eight shared fields, and invoke casts each field back to the
 * type its id expects, so a wrong type fails with a ClassCastException.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.material3.CheckDrawingCache
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import kotlinx.coroutines.CoroutineScope

/**
 * The checkbox constructor reorders its arguments, putting kindColor first and creatingStatus
 * third, which is why each field name lists both meanings.
 */
internal class ServerSectionsLambda38 private constructor(
  private val listOrKindColor: Any?,
  private val paletteOrKindProgress: Any?,
  private val sessionsOrCreatingStatus: State<*>,
  private val scopeOrTintColor: Any?,
  private val connectionOrCreatingProgress: Any?,
  private val editStateOrTrackProgress: State<*>,
  private val removeStateOrKindStroke: Any?,
  private val openStateOrCache: Any?,
  private val classId: Int
) : Function1<Any?, Unit> {
  // Item list of the archived chats screen
  public constructor(list: List<*>, palette: ServerPalette,
      sessionsByWorkspace: State<*>, scope: CoroutineScope,
      connection: ServerConnection, onEditWorkspace: MutableState<*>,
      onRemoveWorkspaceRequest: MutableState<*>, onOpenSession: MutableState<*>) : this(list, palette,
      sessionsByWorkspace, scope, connection, onEditWorkspace, onRemoveWorkspaceRequest, onOpenSession, 0) {
  }

  // Box and check mark drawing of a checkbox
  public constructor(creatingStatus: State<Color>, kindColor: State<Color>,
      kindProgress: Stroke, tintColor: State<Color>,
      creatingProgress: Transition<*>.TransitionAnimationState<Float, AnimationVector1D>,
      trackProgress: Transition<*>.TransitionAnimationState<Float, AnimationVector1D>,
      kindStroke: Stroke, checkDrawingCache: CheckDrawingCache) :
      this(kindColor, kindProgress, creatingStatus, tintColor, creatingProgress, trackProgress,
      kindStroke, checkDrawingCache, 1) {
  }

  public override fun invoke(p1: Any?) {
    when (classId) {
      0 -> {
        val list = listOrKindColor as List<*>
        val palette = paletteOrKindProgress as ServerPalette
        val sessionsByWorkspace = sessionsOrCreatingStatus
        val scope = scopeOrTintColor as CoroutineScope
        val connection = connectionOrCreatingProgress as ServerConnection
        val onEditWorkspace = editStateOrTrackProgress as MutableState<*>
        val onRemoveWorkspaceRequest = removeStateOrKindStroke as MutableState<*>
        val onOpenSession = openStateOrCache as MutableState<*>
        val content = p1 as LazyListIntervalContent
        val keyOf = MarkdownLambda6(12)
        val size = list.size
        val key = `Latch$await$2$2`(keyOf, list, 14)
        val contentType = TranscriptItemContentType(list, 7)
        val itemContent = ArchivedChatsItemContent(list, palette, sessionsByWorkspace, scope, connection,
            onEditWorkspace, onRemoveWorkspaceRequest, onOpenSession)
        // key, content type and item content are all built over the same list, so their indices
        // line up with list.size; an empty list adds no items.
        content.items(size, key, contentType, ComposableLambdaImpl(802480018, true, itemContent))
      }
      else -> {
        val drawScope = p1 as DrawScope
        val kindColor = listOrKindColor as State<*>
        val kindProgress = paletteOrKindProgress as Stroke
        val tintColor = scopeOrTintColor as State<*>
        val creatingProgress = connectionOrCreatingProgress as State<*>
        val kindStroke = removeStateOrKindStroke as Stroke
        val checkDrawingCache = openStateOrCache as CheckDrawingCache
        // creatingStatus gives the fill color and kindColor the border color; both State values
        // must hold Color.
        val color = sessionsOrCreatingStatus.value as Color
        val borderColor = kindColor.value as Color
        // sw is 2.dp in pixels and acts as the outer corner radius; width is the stroke width of
        // kindProgress, and the box is square at the scope's width.
        val sw = drawScope.run { 2.dp.toPx() }
        val width = kindProgress.width
        val inset = width / 2f
        val size = drawScope.size.width
        // With matching colors a single filled square of full size covers both fill and border.
        if (color == borderColor) {
          drawScope.drawRoundRect(color, size = Size(size, size), cornerRadius = CornerRadius(sw), style = Fill)
        } else {
          // Otherwise the fill is inset one stroke width and the border path half a width, so the
          // centered stroke's outer edge meets the bounds: size 20, width 2, sw 4 gives a fill at
          // (2,2) sized 16 with radius 2 and a border at (1,1) sized 18 with radius 3, spanning 0
          // to 20.
          val innerWidth = size - width * 2f
          val innerRadius = maxOf(0f, sw - width)
          drawScope.drawRoundRect(color, Offset(width, width), Size(innerWidth, innerWidth),
              CornerRadius(innerRadius), Fill)
          val strokeW = size - width
          val strokeRadius = sw - inset
          drawScope.drawRoundRect(borderColor, Offset(inset, inset), Size(strokeW, strokeW),
              CornerRadius(strokeRadius), kindProgress)
        }
        val progressColor = tintColor.value as Color
        // phase, from creatingProgress, sets how much of the check is drawn; p, from
        // trackProgress, moves its corner points.
        val phase = (creatingProgress.value as Number).toFloat()
        val p = (editStateOrTrackProgress.value as Number).toFloat()
        val w = drawScope.size.width
        // With linear interpolation, p=0 gives points (0.2,0.5), (0.4,0.7), (0.8,0.3) times w, a
        // check mark, and p=1 gives (0.2,0.5), (0.5,0.5), (0.8,0.5), a flat line; x3 stays 0.5 and
        // serves as the start's y.
        val x1 = ActivityCompat.lerp(0.4f, 0.5f, p)
        val y1 = ActivityCompat.lerp(0.7f, 0.5f, p)
        val x3 = ActivityCompat.lerp(0.5f, 0.5f, p)
        val y3 = ActivityCompat.lerp(0.3f, 0.5f, p)
        val checkPath = checkDrawingCache.checkPath
        val pathToDraw = checkDrawingCache.pathToDraw
        // The cached paths are reused on every draw, so rewind clears the old points before new
        // ones go in.
        checkPath.rewind()
        checkPath.moveTo(0.2f * w, x3 * w)
        checkPath.lineTo(x1 * w, y1 * w)
        checkPath.lineTo(0.8f * w, w * y3)
        val pathMeasure = checkDrawingCache.pathMeasure
        pathMeasure.setPath(checkPath, false)
        pathToDraw.rewind()
        // Copies the first phase share of the path length into the freshly rewound pathToDraw, so
        // phase 0.5 strokes half the check and phase 1 all of it.
        pathMeasure.getSegment(0f, pathMeasure.length * phase, pathToDraw)
        drawScope.drawPath(pathToDraw, progressColor, style = kindStroke)
      }
    }
  }
}
