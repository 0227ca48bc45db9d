package ai.brametra.android.ui

import ai.brametra.android.daemon.TranscriptRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

// Saves the transcript's scroll position for this chat when it leaves composition.
class TranscriptDisposeEffect(private val chatId: String, private val list: LazyListState, private val latestRows: MutableState<List<TranscriptRow>>, private val leftPinned: MutableState<Boolean>, private val leftSeen: MutableState<Number>) : DisposableEffectResult {
    override fun dispose() {
        // Nothing is saved for a blank chat id or before rows load, so any earlier saved position
        // is kept.
        if (chatId.isEmpty() || latestRows.value.isEmpty()) return
        // Save the key of the first visible transcript row so the position
        // can be restored by key; the offset only applies when that row is
        // the first visible item.
        val first = list.layoutInfo.visibleItemsInfo
            .firstOrNull { it.key is String && latestRows.value.any { r -> r.key == it.key } }
        // Stays null when no visible item is a transcript row, for example when only pending items
        // show.
        val firstKey = first?.key as? String
        val saved = ChatPositions.Saved(
            offset = if (first != null && first.index == list.firstVisibleItemIndex) list.firstVisibleItemScrollOffset else 0,
            seenSeq = leftSeen.value.toLong(), key = firstKey, atEnd = leftPinned.value,
        )
        // The saved map is shared across chats, so writes lock on ChatPositions.
        synchronized(ChatPositions) {
            ChatPositions.saved[chatId] = saved
        }
    }
}
