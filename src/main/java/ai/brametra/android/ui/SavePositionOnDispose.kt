/*
 * When the effect leaves composition, records where the user was reading in a chat, along with the
 * pinned flag and seen value, into the shared ChatPositions.saved map under the chat id. Nothing
 * is saved for an empty chat id or when no rows were shown.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.TranscriptRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

private class SavePositionOnDispose(
    private val chatId: String,
    private val list: LazyListState,
    private val latestRows: MutableState<List<TranscriptRow>>,
    private val leftPinned: MutableState<Boolean>,
    private val leftSeen: MutableState<Long>
) : DisposableEffectResult {
    override fun dispose() {
        // anchored by row key rather than index; the offset is kept only when the anchor is the first visible item
                        if (chatId.isNotEmpty() && latestRows.value.isNotEmpty()) {
                            // Items whose key is not a String, or matches no current row, are
                            // skipped; if none qualifies, the key is saved as null.
                            val anchor = list.layoutInfo.visibleItemsInfo
                                .firstOrNull { it.key is String && latestRows.value.any { r -> r.key == it.key } }
                            val saved = ChatPositions.Saved(
                                key = anchor?.key as? String,
                                offset = if (anchor?.index == list.firstVisibleItemIndex)
                                    list.firstVisibleItemScrollOffset else 0,
                                atEnd = leftPinned.value,
                                seenSeq = leftSeen.value
                            )
                            // Writes hold the ChatPositions lock, and a later dispose for the same
                            // chat replaces the earlier entry.
                            synchronized(ChatPositions) {
                                ChatPositions.saved[chatId] = saved
                            }
                        }
    }
}
