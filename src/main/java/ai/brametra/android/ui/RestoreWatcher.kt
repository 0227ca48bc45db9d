/*
 * Holds the list on a target item during a restore: each change in the total item count scrolls
 * again to the index held in pinned, where a negative index means no target.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.FlowCollector

// While restoring, scrolls back to the target item whenever the observed count changes;
// the large offset is clamped by the list.
private class RestoreWatcher(
    private val list: LazyListState,
    private val stillRestoring: State<Boolean>,
    private val pinned: MutableState<Int>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
                        // Once stillRestoring turns false, later growth of the list no longer
                        // moves the view.
                        if (stillRestoring.value && pinned.value >= 0) list.scrollToItem(pinned.value, 536870911)
    }
}

internal suspend fun watchRestoreTarget(
    list: LazyListState,
    stillRestoring: State<Boolean>,
    pinned: MutableState<Int>
) {
    // Only distinct counts are emitted, so recompositions that add no items trigger no scroll.
    snapshotFlow { list.layoutInfo.totalItemsCount }.collect(RestoreWatcher(list, stillRestoring, pinned))
}
