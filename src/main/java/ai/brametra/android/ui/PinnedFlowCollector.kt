/*
 * Sets pinned to true each time the collected canScrollForward value is false, unless a position
 * restore is still running or the list has no items.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class PinnedFlowCollector(
    private val list: LazyListState,
    private val stillRestoring: MutableState<Boolean>,
    private val pinned: MutableState<Boolean>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (!(value as Boolean)) {
            // Only ever sets pinned to true; clearing it is left to other code.
            if (!stillRestoring.value && list.layoutInfo.totalItemsCount > 0) pinned.value = true
        }
    }
}
