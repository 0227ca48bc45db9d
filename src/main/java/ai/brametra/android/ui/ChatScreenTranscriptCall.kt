/*
 * Captures every argument Transcript needs and replays them when invoked, so a whole transcript
 * render can be held and called as one object.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ChatScreenTranscriptCall(
    private val actions: ChatActions,
    private val messages: List<ChatMessage>,
    private val turns: List<ChatActions.Turn>,
    private val showLoading: Boolean,
    private val showWorking: Boolean,
    private val modifier: Modifier,
    private val showHeader: Boolean,
    private val label: String,
    private val expandAll: Boolean,
    private val expanded: Boolean,
    private val matchKeys: Set<Any>,
    private val wren: EndWren?,
    private val onMatch: (Any?) -> Unit,
    private val findState: ChatFindState,
) {
    @Composable
    operator fun invoke() {
        // Arguments are passed by position, so their order must match Transcript's parameters;
        // swapping same-typed neighbours such as showLoading and showWorking would still compile.
        Transcript(
            actions, messages, turns, showLoading, showWorking, modifier, showHeader, label,
            expandAll, expanded, matchKeys, wren, onMatch, findState,
        )
    }
}
