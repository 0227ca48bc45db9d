/*
 * Acts as the content lambda of a lazy list. When invoked with a LazyListScope, it emits rows in a
 * fixed order from the data captured at construction. Each message, reply and step row is keyed by
 * its uid or id. The single rows use fixed string keys instead.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.model.ChatFind

import androidx.compose.foundation.lazy.LazyListScope

/**
 * Fills the transcript list: an optional loading row, the messages, the
 * replies, a working row while no Wren card is shown, the steps, and then
 * the optional connect-agent and Wren rows.
 */
class TranscriptContent(
  private val showLoading: Boolean,
  private val messages: List<UiMessage>,
  private val replies: ArrayList<RenderGroup>,
  private val showWorking: Boolean,
  private val wren: EndWren?,
  private val steps: ArrayList<RenderGroup>,
  private val connectAgent: String?,
  private val expanded: Set<String>,
  private val actions: ChatActions,
  private val selected: Set<String>,
  private val find: ChatFind?,
  private val marks: Map<String, FindMarks>,
  private val openAgent: Boolean,
) : Function1<LazyListScope, Unit> {
override fun invoke(scope: LazyListScope) {
  if (showLoading) {
    scope.item(key = "loading") {
      Head()
    }
  }
  // Keying by uid keeps each message row's remembered state tied to its message when rows are
  // inserted above it. LazyList requires these keys to be unique.
  scope.items(messages.size, key = { i -> messages.get(i).uid }) { i ->
    Head(actions, messages.get(i), expanded, selected, find, marks)
  }
  // With a content type per kind, the list reuses a composed row only for another group of the
  // same kind.
  scope.items(replies.size, key = { i -> replies.get(i).id }, contentType = { i -> replies.get(i).kind }) { i ->
    Head(replies.get(i), actions, openAgent)
  }
  // When a Wren card exists, the working state is passed to the Wren row at the end instead of
  // getting a row of its own.
  if (showWorking && wren == null) {
    scope.item(key = "working") {
      Head()
    }
  }
  scope.items(steps.size, key = { i -> steps.get(i).id }, contentType = { i -> steps.get(i).kind }) { i ->
    Head(steps.get(i), actions, openAgent)
  }
  connectAgent?.let {
    scope.item(key = "connect-agent", contentType = "connect") {
      ConnectRow(it)
    }
  }
  wren?.let {
    scope.item(key = "wren", contentType = "wren") { Head(it, showWorking, false) }
  }
}
}
