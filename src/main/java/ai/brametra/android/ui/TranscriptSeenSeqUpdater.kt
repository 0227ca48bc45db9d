package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

private class TranscriptSeenSeqUpdater(
    private val newestReply: Long,
    private val pinned: MutableState<Boolean>,
    private val restoring: MutableState<Boolean>,
    private val seenSeq: MutableState<Long>,
) {
    /**
     * seenSeq is assigned newestReply outright, not maxed with it, so a smaller newestReply moves
     * the marker back.
     */
    suspend fun run() {
        // Track what we've read while pinned to the conversation bottom — but never while a scroll
        // *restore* is in progress. An unset (negative) marker is always initialised.
        if ((pinned.value && !restoring.value) || seenSeq.value < 0) seenSeq.value = newestReply
    }
}
