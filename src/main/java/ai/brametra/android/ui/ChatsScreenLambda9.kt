/*
 * Captures the eighteen inputs of the chats content area (server, connection status, sessions,
 * agents, the action and navigation callbacks, two composable slots and the selected id) and
 * forwards them unchanged, in the same order, to AgentOps.ChatsContent when invoked from
 * composition.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.Server
import androidx.compose.runtime.Composable

internal class ChatsScreenLambda9(private val server: Server,private val status: ConnectionStatus,private val sessions: List<SessionInfo>,private val agents: List<AgentInfo>,private val onNewChat: () -> Unit,private val onRefresh: () -> Unit,private val onOpen: (SessionInfo) -> Unit,private val onCreate: () -> Unit,private val onErrorShown: () -> Unit,private val onError: () -> Unit,private val onBack: () -> Unit,private val onUseAnotherServer: () -> Unit,private val onChecking: () -> Unit,private val onSettings: () -> Unit,private val headline: @Composable () -> Unit,private val supporting: @Composable () -> Unit,private val selectedId: String?,private val onCheckSsh: () -> Unit) {
  @Composable
  operator fun invoke() {
    AgentOps.ChatsContent(server, status, sessions, agents, onNewChat, onRefresh, onOpen, onCreate, onErrorShown, onError, onBack, onUseAnotherServer, onChecking, onSettings, headline, supporting, selectedId, onCheckSsh)
  }
}
