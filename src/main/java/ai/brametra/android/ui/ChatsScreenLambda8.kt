/*
 * Lays out the body of a server's chats screen inside the scaffold padding, choosing what to show
 * from the connection status. The headline slot sits on top when status.loggedInWithPassword is
 * set, and when a login is needed the supporting slot replaces everything else. Otherwise a
 * failure row with Retry can precede the main area. That area is a setup prompt when there is no
 * daemon, a busy message while connecting with no sessions, an empty state once connected with
 * none, or the session list built by ChatsScreenLambda23.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.Server
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

internal class ChatsScreenLambda8(
  private val status: ConnectionStatus,
  private val server: Server,
  private val sessions: List<SessionInfo>,
  private val onOpen: (SessionInfo) -> Unit,
  private val palette: ServerPalette,
  private val agents: List<AgentInfo>,
  private val selectedId: String?,
  private val headline: @Composable () -> Unit,
  private val supporting: @Composable () -> Unit,
  private val sessionFlushes: () -> Unit,
  private val onClose: () -> Unit,
  private val onRetryNow: () -> Unit,
  private val onCheckSsh: () -> Unit
) {
  @Composable
  operator fun invoke(p1: PaddingValues) {
    val it:PaddingValues = p1
    Column(modifier = Modifier.fillMaxSize().padding(it), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
      if (status.loggedInWithPassword) {
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
          headline()
        }
      }
      // needsLogin takes over the whole area below the headline, skipping the failure row, the
      // setup prompt and the list.
      if (status.needsLogin) {
        Column(modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(16.dp)) {
          supporting()
        }
      } else {
        // The failure row comes before the main area rather than replacing it, so sessions already
        // listed stay visible under it; its Retry calls sessionFlushes.
        if (status.state == ConnectionState.FAILED) {
          val message:String? = status.message
          ListItem(headlineContent = {
            ChatsScreenLambda18(status, 0)()
          }, supportingContent = if (message == null) {
            null
          } else {
            {
              Text(message)
            }
          }, leadingContent = {
            ChatsScreenLambda18(status, 1)()
          }, trailingContent = {
            TextButton(onClick = sessionFlushes) {
              Text("Retry")
            }
          })
        }
        // Set Up calls onClose, Retry calls onRetryNow and Check SSH calls onCheckSsh.
        if (status.state == ConnectionState.NO_DAEMON) {
          QrCodes.EmptyState("SSH only", "The Tessel Daemon isn't on " + server.displayName + ", so there are no chats here yet. Set Up installs it, with the agents you choose.") {
            Button(onClick = onClose) {
              Text("Set Up")
            }
            TextButton(onClick = onRetryNow) {
              Text("Retry")
            }
            TextButton(onClick = onCheckSsh) {
              Text("Check SSH")
            }
          }
        } else {
          when {
            // CONNECTING with sessions already present falls through to the list instead of the
            // busy message.
            status.state == ConnectionState.CONNECTING && sessions.isEmpty() -> {
              Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                AgentOps.Busy("Connecting to " + server.displayName + "\u2026")
              }
            }
            // Only CONNECTED shows the empty state; an empty list in FAILED reaches the else
            // branch and draws an empty list under the failure row.
            sessions.isEmpty() && status.state == ConnectionState.CONNECTED -> QrCodes.EmptyState(
              "No chats yet",
              if (server.aiEnabled) "Start one with New Chat." else "AI agents are off for this server.",
            )
            else -> {
              // Leaves room below the list for the floating button.
              val padding = PaddingValues(bottom = (LocalDensity.current.fontScale * 16f + 88f).dp)
              // Remembered on its seven inputs, so the LazyColumn gets the same content lambda
              // until one of them changes.
              val content = remember(sessions, palette, agents, selectedId, server, status, onOpen) {
                ChatsScreenLambda23(0, sessions, palette, agents, selectedId, server, status, onOpen)
              }
              // The bottom padding computed above scales with font size, e.g. scale 1.0 gives 16 +
              // 88 = 104 dp and 1.5 gives 112 dp.
              LazyColumn(contentPadding = padding) { content(this) }
            }
          }
        }
      }
    }
  }
}
