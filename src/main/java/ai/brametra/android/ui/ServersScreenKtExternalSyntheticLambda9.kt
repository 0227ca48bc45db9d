/*
 * Reads one value from a LazyListState each time it is invoked, chosen by variant. The values are:
 * whether the list has scrolled past its first item, whether it can scroll forward, the first
 * visible index, the viewport height, the total item count, or the combined size of the sticking
 * items.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.foundation.lazy.LazyListMeasureResult
import androidx.compose.foundation.lazy.LazyListState

class ServersScreenKtExternalSyntheticLambda9(
    lazyListState: LazyListState,
    variant: Byte,
) : Function0<Any?> {
    @JvmField val variant: Byte = variant
    @JvmField val state: LazyListState = lazyListState

    override fun invoke(): Any? {
        when (variant.toInt()) {
            0 -> return this.state.firstVisibleItemIndex > 0
            1 -> return this.state.canScrollForward
            2 -> return this.state.firstVisibleItemIndex
            3 -> return this.state.layoutInfo.viewportSize.height
            4 -> return this.state.layoutInfo.totalItemsCount
            else -> return (this.state.layoutInfoState.value as LazyListMeasureResult).stickingItemsCombinedSize
        }
    }
}
