/*
 * Wraps one chat row as a composable call: it holds a session, its palette and agents, selection
 * and liveness values and a click action, and passes all eight fields unchanged, in declaration
 * order, to AgentOps.ChatRow.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.SessionInfo
import androidx.compose.runtime.Composable

internal class ChatsScreenLambda11(private val info: SessionInfo,private val palette: ServerPalette,private val agents: List<AgentInfo>,private val serverId: String?,private val selected: Boolean,private val title: String,private val alive: Boolean,private val onClick: () -> Unit) {
  @Composable
  operator fun invoke() {
    AgentOps.ChatRow(info, palette, agents, serverId, selected, title, alive, onClick)
  }
}
