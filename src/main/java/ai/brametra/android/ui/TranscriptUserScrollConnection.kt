package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * Tracks the user's finger so explicit scrolling overrides the bottom pin.
 */
class TranscriptUserScrollConnection(
    private val findOpen: MutableState<Boolean>,
    private val readerMovedInFind: MutableState<Boolean>,
    private val pinned: MutableState<Boolean>,
    private val restoring: MutableState<Boolean>,
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Only finger drags count; a zero vertical delta is not treated as reader movement.
        if (source == NestedScrollSource.Drag && findOpen.value && available.y != 0f) {
            readerMovedInFind.value = true
        }
        // Only positive y drops the pin; drags the other way keep it.
        if (source == NestedScrollSource.Drag && available.y > 0f) pinned.value = false
        if (source == NestedScrollSource.Drag) restoring.releaseIfStillAnchored()
        // Consumes nothing, so the list still receives the full scroll.
        return Offset.Zero
    }
}

/** A drag ends a position restore that still holds the transcript at its saved row. */
private fun MutableState<Boolean>.releaseIfStillAnchored() {
    if (value) value = false
}
