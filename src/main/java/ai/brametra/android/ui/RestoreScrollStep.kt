/*
 * Works out one step of restoring a saved reading position and applies it: scroll to the saved
 * row, ask for an earlier page, stop and pin the list, or wait while a load is pending. Each
 * instance sees one snapshot of rows and loading flags, so run is meant to be called again as they
 * change. The restoring, pagesBack and pinned states carry progress from one run to the next.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.TranscriptRow
import ai.brametra.android.ui.ChatPositions.Step
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

// Catch up to the saved reading position as rows arrive, paging the transcript back a bounded
// number of times to reach a row that is no longer loaded.
internal class RestoreScrollStep(
    private val saved: ChatPositions.Saved?,
    private val rows: List<TranscriptRow>,
    private val loading: Boolean,
    private val earlier: Boolean,
    private val loadingEarlier: Boolean,
    private val list: LazyListState,
    private val leading: Int,
    private val actions: ChatActions,
    private val restoring: MutableState<Boolean>,
    private val pagesBack: MutableIntState,
    private val pinned: MutableState<Boolean>
) {
    suspend fun run() {
        // Both the scroll branch and the end branch clear restoring, so every later run returns
        // here.
        if (saved == null || !restoring.value) return
        val keys = rows.map { it.key }
        // Read once, so the limit check and the increment below use the same count.
        val paged = pagesBack.intValue
        fun step(): Step {
            if (loading || loadingEarlier) return Step.Wait
            // A null saved key, or a key not among the loaded rows, gives -1 and falls through to
            // paging or ending.
            val i = saved.key?.let { keys.indexOf(it) } ?: -1
            return when {
                i >= 0 -> Step.ScrollTo(i, saved.offset)
                // give up after 15 pages of earlier history
                earlier && paged < 15 -> Step.LoadEarlier
                else -> Step.End
            }
        }
        when (val result = step()) {
            is Step.ScrollTo -> {
                // The row index is shifted by leading, the number of list items placed before the
                // rows; a saved row at index 4 with leading 1 scrolls to item 5.
                list.scrollToItem(result.index + leading, result.offset)
                restoring.value = false
            }
            Step.LoadEarlier -> {
                // Bumped before the request, so after 15 loads without finding the key the next
                // run ends.
                pagesBack.intValue = paged + 1
                actions.loadEarlier()
            }
            Step.End -> {
                restoring.value = false
                pinned.value = true
            }
            // Restoring stays set, so a later run retries once loading finishes.
            Step.Wait -> Unit
        }
    }
}
