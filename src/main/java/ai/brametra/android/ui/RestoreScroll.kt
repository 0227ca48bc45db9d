package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.TranscriptRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Scrolls back to the reading position saved for this chat once the transcript is
 * loaded. If the saved row is not among the loaded rows yet, earlier pages are pulled
 * in until it shows up.
 *
 *   - ScrollTo: the saved row is loaded; jump to it with its saved offset, then
 *     close the gate.
 *   - LoadEarlier: the row isn't loaded and older rows exist; fetch the page above
 *     AND count it. At most 15 pages are fetched for one restore.
 *   - End: the row can't be reached; close the gate and pin to the tail.
 *   - Wait: a load is still in flight; try again once it has finished.
 *
 * [pagesBack] is the LoadEarlier count for THIS restore; [stillRestoring] is the gate.
 */
@Composable
internal fun rememberPositionRestorer(
    saved: ChatPositions.Saved?,
    actions: ChatActions,
    list: LazyListState,
    rows: List<TranscriptRow>,
    leading: Int,
    loading: Boolean,
    loadingEarlier: Boolean,
    moreBefore: Boolean,
    pagesBack: MutableIntState,
    stillRestoring: MutableState<Boolean>,
    pinned: MutableState<Boolean>,
) {
    // The loading flags are keys, so a finished load reruns this effect; that is how Wait gets its
    // retry.
    LaunchedEffect(saved?.key, rows.size, loading, loadingEarlier) {
        if (saved == null || !stillRestoring.value) return@LaunchedEffect
        val keys = rows.map { it.key }
        val back = pagesBack.intValue
        val step: ChatPositions.Step = if (!loading && !loadingEarlier) {
            // A null saved key counts as not loaded, so it can only lead to LoadEarlier or End.
            val index = saved.key?.let { keys.indexOf(it) } ?: -1
            when {
                index >= 0 -> ChatPositions.Step.ScrollTo(index, saved.offset)
                // Cap on how many earlier pages one restore may fetch.
                moreBefore && back < 15 -> ChatPositions.Step.LoadEarlier
                else -> ChatPositions.Step.End
            }
        } else {
            ChatPositions.Step.Wait
        }
        when (step) {
            ChatPositions.Step.Wait -> Unit
            is ChatPositions.Step.ScrollTo -> {
                // Rows start after the list's leading items, e.g. row 4 with leading 1 is list
                // item 5.
                list.scrollToItem(step.index + leading, scrollOffset = step.offset)
                stillRestoring.value = false
            }
            ChatPositions.Step.LoadEarlier -> {
                // The page is counted before the fetch, so the 15-page cap holds across the reruns
                // it triggers.
                pagesBack.intValue++
                actions.loadEarlier()
            }
            ChatPositions.Step.End -> {
                // Let the tail auto-scroll pin it.
                stillRestoring.value = false
                // Closing the gate first lets the pinned watcher and scrollToEnd act again.
                pinned.value = true
            }
        }
    }
}
