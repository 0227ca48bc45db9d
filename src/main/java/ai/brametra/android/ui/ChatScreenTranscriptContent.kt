/*
 * Fills a lazy list with the transcript in a fixed order: optional loading row, messages, finished
 * turns, working row, pending turns, then the wren card. Every key shares one key space, so
 * message and turn ids must not collide with each other or with the fixed keys; duplicate keys
 * make the lazy list throw.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState

class ChatScreenTranscriptContent(
    private val showLoading: Boolean,
    private val messages: List<ChatMessage>,
    private val turns: ArrayList<ChatActions.Turn>,
    private val showWorking: Boolean,
    private val wren: EndWren?,
    private val extras: ArrayList<ChatActions.Turn>,
    private val findState: ChatFindState,
    private val matchKeys: Set<Any>,
    private val actions: ChatActions,
    private val expandedStates: Map<String, MutableState<Boolean>>,
    private val expandAll: Boolean,
) : Function1<LazyListScope, Unit> {
    override fun invoke(content: LazyListScope) {
        if (showLoading) {
            content.item(key = "loading") {
                EmptyStateView("Loading more chats...")
            }
        }
        content.itemsIndexed(messages, key = { _, message -> message.id }) { index, message ->
            TranscriptMessage(index, message, findState, matchKeys, actions, expandedStates)
        }
        content.items(turns, key = { it.id }, contentType = { "turn" }) { turn ->
            TranscriptTurn(turn, actions, expandAll)
        }
        // Read once into a local so the null check and the item lambda see the same value.
        val wren = wren
        // The working row is replaced by the wren card, which gets showWorking itself.
        if (showWorking && wren == null) content.item(key = "working") {
            WorkingRow()
        }
        content.items(extras, key = { it.id }, contentType = { "pending" }) { turn ->
            PendingTurn(turn, actions, expandAll)
        }
        if (wren != null) content.item(key = "wren", contentType = "wren") {
            EndWrenCard(wren, showWorking)
        }
    }
}
