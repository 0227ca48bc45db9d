package ai.brametra.android.ui

import android.content.SharedPreferences
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class DraggableInCornersPointerHandler(
    val own: MutableState<Draggable?>,
    val drag: MutableState<Offset?>,
    val page: MutableState<Page?>,
    val start: MutableState<Page?>,
    val prefs: SharedPreferences,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // drag holds the total offset since the gesture began, and null when no drag is under way.
        // A cancelled drag moves nothing.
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
                    // Squared distance keeps the ordering without a square root. Example: start
                    // center (100, 100) dragged by (500, 0) ends at (600, 100).
                    val target = destinations.minBy { candidate ->
                        val d = candidate.center - (from.center + finished)
                        d.x * d.x + d.y * d.y
                    }
                    page.value = target
                    // Updating start makes the next drag measure from the new corner.
                    start.value = target
                    target.save(prefs, chat = own.value == Draggable.Chat)
                }
            },
            onDragCancel = { drag.value = null },
        )
    }
}
