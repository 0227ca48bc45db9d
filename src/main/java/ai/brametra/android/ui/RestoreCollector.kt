/*
 * Watches whether the transcript list is scrolling and sets the shared pinned flag when a scroll
 * stops. watchScrollSettled suspends for as long as its coroutine lives.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.FlowCollector

// Marks the transcript pinned once a scroll settles, unless a restore is still running.
private class RestoreCollector(
    private val list: LazyListState,
    private val stillRestoring: State<Boolean>,
    private val pinned: MutableState<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
                        val isScrollInProgress = value
                        // An empty list is never pinned, and this collector only ever sets the
                        // flag to true.
                        if (!isScrollInProgress && !stillRestoring.value && list.layoutInfo.totalItemsCount > 0) pinned.value = true
    }
}

internal suspend fun watchScrollSettled(
    list: LazyListState,
    stillRestoring: State<Boolean>,
    pinned: MutableState<Boolean>
) {
    // snapshotFlow emits the starting value too, so a list already at rest can be pinned without
    // any scroll.
    snapshotFlow { list.isScrollInProgress }.collect(RestoreCollector(list, stillRestoring, pinned))
}
