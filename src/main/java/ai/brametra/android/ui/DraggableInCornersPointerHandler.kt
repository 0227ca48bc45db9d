/*
 * Lets a composable be dragged around a box and snap to the nearest of four corners, with the
 * chosen corner kept in SharedPreferences. DraggableInCorners measures the child and writes, into
 * each Page entry, the centre that child would have in that corner. It also draws the child
 * shifted by the running drag offset. The pointer handler adds up drag deltas and, when the drag
 * ends, chooses the corner whose centre is closest to where the child's centre now sits, then
 * stores it. The centres must have been measured before a drag ends, or all four are still zero.
 */
package ai.brametra.android.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Holds no state of its own: every field is a remembered state passed in by DraggableInCorners, so
 * its writes move the Box directly.
 */
private class DraggableInCornersPointerHandler(
    val own: MutableState<Draggable?>,
    val drag: MutableState<Offset?>,
    val page: MutableState<Page?>,
    val start: MutableState<Page?>,
    val prefs: SharedPreferences,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDragStart = { },
            onDrag = { _, amount ->
                drag.value = (drag.value ?: Offset.Zero) + amount
            },
            onDragEnd = {
                val finished = drag.value
                drag.value = null
                val from = start.value
                if (finished != null && from != null) {
                    // Pick the corner nearest to where the drag ended and
                    // store it as the next start.
                    val destinations = listOf(Page.TopLeft, Page.TopRight, Page.BottomLeft, Page.BottomRight)
                    // Example: a 1000x2000 box and a 200x100 child give a BottomRight centre of
                    // (900,1950); a drag of (-700,-1800) ends at (200,150), which is 20000 squared
                    // away from TopLeft's (100,50), the smallest, so TopLeft wins; squared
                    // distance keeps the same order as real distance.
                    val target = destinations.minBy { candidate ->
                        val d = candidate.center - (from.center + finished)
                        d.x * d.x + d.y * d.y
                    }
                    // Changing the corner realigns the Box, and drag is already null, so the child
                    // lands exactly in the corner with no offset left over.
                    page.value = target
                    start.value = target
                    // The preference key follows own; DraggableInCorners always passes Agent, so
                    // corner.agent is written there.
                    target.save(prefs, chat = own.value == Draggable.Chat)
                }
            },
            onDragCancel = { drag.value = null },
        )
    }
}

/** Which widget is dragged: the agent's control or the chat's. */
enum class Draggable { Agent, Chat }

/** The corners a draggable widget rests in; [center] is where a widget in it centres, measured
 *  by [DraggableInCorners]. */
enum class Page(val alignment: Alignment) {
    TopLeft(Alignment.TopStart), TopRight(Alignment.TopEnd), BottomLeft(Alignment.BottomStart), BottomRight(Alignment.BottomEnd);

    /**
     * Each enum entry has one process-wide value, so any DraggableInCorners that measures
     * overwrites the centres that every other one uses.
     */
    var center: Offset = Offset.Zero

    fun save(prefs: SharedPreferences, chat: Boolean) {
        // apply() saves in the background without blocking the drag callback.
        prefs.edit().putString(if (chat) "corner.chat" else "corner.agent", name).apply()
    }
}

/** Holds [content] in a corner of the box; a drag moves it, and it lands in the nearest corner,
 *  which is kept. */
@Composable
fun DraggableInCorners(scope: BoxWithConstraintsScope, content: @Composable () -> Unit) {
    val prefs = LocalContext.current.getSharedPreferences("page.corners", Context.MODE_PRIVATE)
    // Read once per composition lifetime; a missing or unknown stored name falls back to
    // BottomRight because valueOf's exception is swallowed.
    val saved = remember { prefs.getString("corner.agent", null)?.let { runCatching { Page.valueOf(it) }.getOrNull() } ?: Page.BottomRight }
    val corner = remember { mutableStateOf<Page?>(saved) }
    val start = remember { mutableStateOf<Page?>(saved) }
    val drag = remember { mutableStateOf<Offset?>(null) }
    val own = remember { mutableStateOf<Draggable?>(Draggable.Agent) }
    val box = with(LocalDensity.current) { Offset(scope.maxWidth.toPx(), scope.maxHeight.toPx()) }
    with(scope) {
        Box(
            Modifier.align(corner.value!!.alignment).padding(12.dp)
                .onSizeChanged { size ->
                    val w = size.width / 2f
                    // Half the measured child size; because onSizeChanged comes after padding, the
                    // 12.dp inset is not part of this size.
                    val h = size.height / 2f
                    Page.TopLeft.center = Offset(w, h)
                    Page.TopRight.center = Offset(box.x - w, h)
                    Page.BottomLeft.center = Offset(w, box.y - h)
                    Page.BottomRight.center = Offset(box.x - w, box.y - h)
                }
                .offset { drag.value?.let { IntOffset(it.x.toInt(), it.y.toInt()) } ?: IntOffset.Zero }
                .pointerInput(Unit, DraggableInCornersPointerHandler(own, drag, corner, start, prefs)),
        ) { content() }
    }
}
