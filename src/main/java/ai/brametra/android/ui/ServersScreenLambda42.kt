@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Reads one value from a lazy list's scroll state, chosen by classId, and returns it as Any?.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.lazy.LazyListMeasureResult
import androidx.compose.foundation.lazy.LazyListState

class ServersScreenLambda42(
    val listState: LazyListState,
    val classId: Byte,
) : () -> Any? {

    override fun invoke(): Any? {
        // Codes 0 to 4 pick the branches below. Every other value reads the combined sticky-item
        // size, which requires layoutInfoState to hold a LazyListMeasureResult.
        return when (classId.toInt()) {
            // true once the first item has scrolled past the top.
            0 -> listState.firstVisibleItemIndex > 0
            // Viewport height: the low 32 bits of the packed size.
            1 -> (listState.layoutInfo.getViewportSize_YbymL2g() and 0xffffffffL).toInt()
            // false once the list cannot scroll any further forward.
            2 -> listState.canScrollForward
            3 -> listState.firstVisibleItemIndex
            4 -> listState.layoutInfo.totalItemsCount
            else -> (listState.layoutInfoState.value as LazyListMeasureResult).stickingItemsCombinedSize
        }
    }
}
