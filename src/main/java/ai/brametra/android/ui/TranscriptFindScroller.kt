/*
 * Scrolls the transcript to the row of the current find match and centers it there. It does
 * nothing without a find, a request or a row with the matched key.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.TranscriptRow
import ai.brametra.android.model.ChatFind

import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

private class TranscriptFindScroller(
    private val find: ChatFind?,
    private val openWork: MutableSet<String>,
    private val rows: List<TranscriptRow>,
    private val list: LazyListState,
    private val leading: Int,
    private val pinned: MutableState<Boolean>,
    private val restoring: MutableState<Boolean>,
) {
    suspend fun run() {
        val findState = find ?: return
        val request = findState.request ?: return
        val match = request.second
        // Runs before the index lookup, so a grouped match is added to openWork even when its row
        // is missing.
        if (match.inGroup) openWork += match.row
        val index = rows.indexOfFirst { it.key == match.row }.takeIf { it >= 0 } ?: return
        pinned.value = false
        restoring.value = false
        // Shifts the row index by leading list items.
        list.animateScrollToItem(leading + index)
        // Center the matched row in the viewport.
        val item = list.layoutInfo.visibleItemsInfo.firstOrNull { it.key == match.row }
        val viewport = list.layoutInfo.viewportEndOffset - list.layoutInfo.viewportStartOffset
        // The centering step is skipped if the row is not visible after the first scroll.
        if (item == null) return
        // For example, an item of size 100 at offset 500 in an 800px viewport gives 50+500-400 =
        // 150.
        list.animateScrollBy((item.size / 2 + item.offset - viewport / 2).toFloat(), spring())
    }
}
