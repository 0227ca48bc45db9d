package ai.brametra.android.ui

import ai.brametra.android.daemon.TranscriptRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

/** Scroll the list to the row the search is on. */
class ChatFindScroll(private val find: ChatFindState?, private val rows: List<TranscriptRow>, private val list: LazyListState, private val beforeRows: Int, private val pinned: MutableState<Boolean>, private val restoring: MutableState<Boolean>) {
    suspend fun run() {
        val id = find?.current ?: return

        val row = rows.indexOfFirst { it.key == id }

        // A match not found in rows leaves the scroll position and pinned state untouched.
        if (row >= 0) {

            // Jumping to a match takes the list off the bottom, so it is no longer pinned.
            pinned.value = false

            restoring.value = false

            // beforeRows skips the items ahead of the transcript. The negative offset sets the
            // match a third down the viewport: 900 px tall gives -300.
            list.animateScrollToItem(beforeRows + row, -(list.layoutInfo.viewportSize.height) / 3)

        }
    }
}
