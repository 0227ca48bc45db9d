package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

/** Mark the newest reply as seen while pinned to the bottom and not restoring, or when nothing was seen yet. */
class ChatTranscriptPinLambda(private val newestReply: Long, private val pinned: MutableState<Boolean>, private val restoring: MutableState<Boolean>, private val seenSeq: MutableState<Long>) {
    fun run() {
        // A negative seenSeq takes the newest reply even when scrolled away or restoring.
        if ((pinned.value && !restoring.value) || seenSeq.value < 0L) seenSeq.value = newestReply
    }
}
