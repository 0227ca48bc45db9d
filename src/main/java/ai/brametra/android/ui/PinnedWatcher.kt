package ai.brametra.android.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

/**
 * Pins the view to the tail again whenever the list can no longer scroll forward,
 * unless a position restore is still running or the list is empty.
 */
internal suspend fun watchPinned(list: LazyListState, stillRestoring: MutableState<Boolean>, pinned: MutableState<Boolean>) {
    // When the list cannot scroll forward, the tail is in view.
    snapshotFlow { list.canScrollForward }.collect(PinnedFlowCollector(list, stillRestoring, pinned))
}

/**
 * While [restoring] holds, jumps back to [anchor] each time the item count changes.
 */
internal suspend fun holdAnchor(list: LazyListState, restoring: MutableState<Boolean>, anchor: MutableState<Int>) {
    // A prepended page shifts every index, so the anchor is reapplied on each count change. A
    // negative anchor means there is none.
    snapshotFlow { list.layoutInfo.totalItemsCount }.collect {
        if (restoring.value && anchor.value >= 0) list.scrollToItem(anchor.value, 536870911)
    }
}
