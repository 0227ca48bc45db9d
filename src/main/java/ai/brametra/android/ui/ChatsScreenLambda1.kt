/*
 * Holds the thirteen arguments of the chat list screen and, when invoked inside composition,
 * passes them unchanged and in the same order to AgentOps.ChatsScreen, with no state or logic of
 * its own.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.Composable

internal class ChatsScreenLambda1(private val model: AppModel,private val selectedId: String?,private val onNewChat: () -> Unit,private val onBack: (() -> Unit)?,private val onQueryChange: (String) -> Unit,private val onOpen: () -> Unit,private val onDelete: () -> Unit,private val onRename: () -> Unit,private val onRefresh: () -> Unit,private val onSettings: () -> Unit,private val onLogin: () -> Unit,private val onAgents: () -> Unit,private val query: String?) {
  @Composable
  operator fun invoke() {
    AgentOps.ChatsScreen(model, selectedId, onNewChat, onBack, onQueryChange, onOpen, onDelete, onRename, onRefresh, onSettings, onLogin, onAgents, query)
  }
}
