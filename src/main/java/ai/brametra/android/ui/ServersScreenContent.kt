/*
 * Draws one server's row as a composable object: everything it shows and every callback comes in
 * through the constructor, and invoke() turns those values into the header and, when expanded is
 * true, the body below it. The only state it touches is menuOpen, which it shares with the caller:
 * a long press sets it and dismissing the menu clears it. User actions go out through onAction as
 * ServerAction values or through the dedicated callbacks. Expansion is never flipped here; the
 * caller decides it and passes it back in as expanded.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.OpenedItem
import ai.brametra.android.model.Server
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * One server row, tap to expand. The header shows the server's glyph, its
 * name with marks and tags, the status subtitle and the row's actions; a long
 * press opens its menu. Expanded, the row adds a note, opened items, chats,
 * terminals and forwards.
 */
internal class ServersScreenContent(
  private val trailingContent: (@Composable () -> Unit)?,
  private val expanded: Boolean,
  private val status: ConnectionStatus,
  private val onAction: (ServerAction) -> Unit,
  private val terminals: List<CardTerminal>,
  private val server: Server,
  private val sessions: List<SessionInfo>,
  private val openedItems: List<Pair<OpenedItem, String?>>,
  private val forwards: List<CardForward>,
  private val forwardsEnabled: Boolean,
  private val onForward: () -> Unit,
  private val onForwardRemove: (CardForward, Boolean) -> Unit,
  private val onMenu: () -> Unit,
  private val menuOpen: MutableState<Boolean>,
  private val palette: ServerPalette,
  private val vpnBadge: Boolean,
  private val onOpenWeb: ((OpenedItem) -> Unit),
  private val onOpenTerminal: ((OpenedItem) -> Unit),
  private val onOpenFiles: ((OpenedItem, SessionInfo?) -> Unit),
  private val chatsBySession: Map<String, List<OpenedItem>>,
  private val collapsedSessions: Set<String>,
  private val selectedSessionId: String?,
  private val onSessionOpen: ((SessionInfo) -> Unit),
  private val onSessionInfo: ((SessionInfo) -> Unit),
  private val onTerminalOpen: ((CardTerminal) -> Unit),
) : @Composable (() -> Unit) {
  @Composable
  override fun invoke() {
    // animateContentSize animates the height change when the caller switches expanded and the body
    // appears or disappears.
    Column(Modifier.animateContentSize()) {
        Box {
          // A tap runs onMenu, while its accessibility label says Hide or Show chats depending on
          // expanded. A long press only sets the shared menuOpen flag.
          Row(Modifier.fillMaxWidth().combinedClickable(onClickLabel = if (expanded) "Hide chats" else "Show chats", onLongClickLabel = "More", onLongClick = { menuOpen.value = true }, onClick = onMenu).padding(start = 16.dp, top = 10.dp, end = 4.dp, bottom = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            // The server's own glyph — what distinguishes it at a glance.
            Box(Modifier.size(28.dp), contentAlignment = Alignment.Center) { Icon(QrCodes.serverSymbol(server), contentDescription = null, tint = palette.glyph(isDarkTheme()), modifier = Modifier.size(23.dp)) }
            Column(Modifier.weight(1f).padding(start = 16.dp)) {
              // Name, sandbox mark, VPN badge and tags share one row.
              Row(horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.Start), verticalAlignment = Alignment.CenterVertically) {
                // weight(1f, fill = false) lets a long name shrink to leave room for the marks and
                // tags. The marks stay right after the name instead of being pushed to the row's
                // end.
                Text(server.displayName, style = MaterialTheme.typography.titleMedium, maxLines = rowLines(), modifier = Modifier.weight(1f, fill = false))
                // The sandbox mark appears only when sandboxed is non-null, so both true and false
                // values draw a mark.
                status.sandboxed?.let { sandboxed -> QrCodes.SandboxMark(sandboxed, status.sandboxFixable) }
                if (vpnBadge) WebFiles.VpnBadge(palette.glyph(isDarkTheme()))
                // A server with no stored tags is treated as having an empty tag list.
                QrCodes.TagChips(server.storedTags ?: emptyList())
              }
              // The first matching branch wins. CONNECTING with a progress text shows that text,
              // but CONNECTING without one falls through to the address line. FAILED shows
              // "Reconnecting…" ahead of any message. A blank failure message falls back to
              // statusText.
              val subtitle = when {
                status.state == ConnectionState.CONNECTING && status.progress != null -> status.progress!!
                status.state == ConnectionState.FAILED && status.reconnecting -> "Reconnecting…"
                status.state == ConnectionState.FAILED -> status.message?.takeIf { it.isNotBlank() } ?: QrCodes.statusText(status)
                status.state == ConnectionState.NO_DAEMON -> "${server.address} · SSH and files"
                else -> arrayOf(server.address, if (server.viaID != null) "via relay" else null, if (status.desktopSession && status.state == ConnectionState.CONNECTED) "desktop session" else null).filterNotNull().joinToString(" · ")
              }
              // The test tag lets tests find and read the subtitle.
              Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = rowLines(), modifier = Modifier.testTag("server-subtitle"))
            }
            // The button receives the status, so its look depends on the connection state; a click
            // sends Reconnect.
            QrCodes.ServerReconnectButton(status, palette.glyph(isDarkTheme())) { onAction(ServerAction.Reconnect) }
            // This button always sends NewChat, whatever the connection state.
            IconButton(onClick = { onAction(ServerAction.NewChat) }) {
              MenuMarks.RowGlyph(
                server,
                palette,
              )
            }
            // Putting the server id in the tag gives each row's chevron a distinct test handle.
            QrCodes.RowChevron(expanded = expanded, modifier = Modifier.padding(end = 8.dp).testTag("server-chevron-" + server.id))
          }
          // A long press on the row opens this menu.
          AgentOps.HewyMenu(expanded = menuOpen.value, onDismiss = { menuOpen.value = false }) {
            // The same trailingContent lambda is composed inside the menu while it is open.
            trailingContent?.invoke()
          }
        }
        // It is composed here too, under the header, whether or not the row is expanded.
        trailingContent?.invoke()
      if (expanded) {
          // The color is read once here so the terminal rows' content lambdas below can reuse it.
          val onSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant
          // These notes are exclusive, and the login note takes priority over the others.
          if (status.needsLogin) {
          QrCodes.CardNote("Log in to see its chats.") { onAction(ServerAction.LogIn) }
        } else if (status.state == ConnectionState.NO_DAEMON && terminals.isEmpty()) {
          // Reachable but without the daemon: one line says what the server offers.
          val line = if (server.aiEnabled) "Not set up for agents yet. Set Up…" else "SSH and files: Terminals and Files are in its menu."
          // The click sends SetUp in both wordings, including the one for a server without AI.
          QrCodes.CardNote(line, onClick = { onAction(ServerAction.SetUp(server)) })
        } else if (status.state == ConnectionState.CONNECTED && sessions.isEmpty() && terminals.isEmpty() && server.aiEnabled) {
          // This empty-state note shows only when the server is connected, AI is enabled, and
          // there are no sessions and no terminals.
          QrCodes.CardNote("No chats yet. New Chat…") { onAction(ServerAction.NewChat) }
        }
          // Opened items not tied to a chat; the second value names where one came from.
          openedItems.forEach { (item, from) ->
          val shown = from != null && (item.kind != OpenedItem.Kind.WEB || item.subtitle.contains(" on "))
          // The Files action is enabled only when a source is known. Web items also need " on " in
          // their subtitle: a web item with subtitle "localhost:3000 on box" and from "chat A"
          // enables it, while any item with a null from does not. Files opens with no session.
          QrCodes.OpenedRow(item, subtitle = from?.let { "from $it" }, indented = false, filesEnabled = shown, onOpen = { onOpenWeb(item) }, onTerminal = { onOpenTerminal(item) }, onFiles = { onOpenFiles(item, null) })
        }
          // A divider goes before every session. Its start inset is 40dp when LocalChatWrens
          // provides a value, and 98dp otherwise.
          sessions.forEach { session ->
          HorizontalDivider(Modifier.padding(start = if (LocalChatWrens.current != null) 40.dp else 98.dp, end = 16.dp), color = MaterialTheme.colorScheme.outlineVariant)
          // Sessions with no entry in chatsBySession get an empty list, so no nested rows appear.
          val openedForSession = chatsBySession[session.id].orEmpty()
          val collapsed = session.id in collapsedSessions
          // collapsed is passed as null when the session has no opened items, so the chat row gets
          // no collapse state for it. Chatting is allowed in every state except FAILED.
          QrCodes.CardChatRow(session = session, palette = palette, selected = session.id == selectedSessionId, serverID = server.id, canChat = status.state != ConnectionState.FAILED, collapsed = if (openedForSession.isEmpty()) null else collapsed, onOpen = { onSessionOpen(session) }, onInfo = { onSessionInfo(session) })
          // A session listed in collapsedSessions hides its nested items. An empty list draws
          // nothing either way.
          if (!collapsed) {
              openedForSession.forEach { item ->
              val shown = if (item.kind == OpenedItem.Kind.WEB) item.subtitle.contains(" on ") else true
              // Nested rows are indented and pass their session to onOpenFiles. Non-web items
              // always enable Files; web items enable it only with " on " in the subtitle.
              QrCodes.OpenedRow(item, subtitle = null, indented = true, filesEnabled = shown, onOpen = { onOpenWeb(item) }, onTerminal = { onOpenTerminal(item) }, onFiles = { onOpenFiles(item, session) })
            }
            }
          }
          // Terminals on this server; a tap reopens one.
          terminals.forEach { terminal ->
          val since = terminal.updatedAt
          // Tapping the row hands this terminal to onTerminalOpen. The tag carries the terminal
          // id.
          ListItem(headlineContent = { Text(terminal.title) }, modifier = Modifier.clickable { onTerminalOpen(terminal) }.testTag("card-terminal-" + terminal.id), supportingContent = {
            Text(
              terminal.subtitle,
              color = onSurfaceVariant,
              style = MaterialTheme.typography.bodySmall,
            )
          }, leadingContent = {
            Icon(HewyGlyphs.Terminal, contentDescription = null, tint = onSurfaceVariant)
          }, trailingContent = if (since != null) ({
            // When updatedAt is null, trailingContent is null and the row has no timestamp slot.
            Text(since, style = MaterialTheme.typography.bodySmall)
          }) else null, colors = ListItemDefaults.colors(containerColor = Color.Transparent))
        }
          // Expanded, the forwards card appears whenever any forward exists, using forwardsEnabled
          // as passed in.
          if (forwards.isNotEmpty()) {
          QrCodes.CardForwards(forwards, forwardsEnabled, onForward, onForwardRemove) { onAction(ServerAction.Forwards) }
        }
          // A small gap separates the expanded body from whatever follows the row.
          Spacer(Modifier.height(4.dp))
      } else if (forwards.any { it.on }) {
          // Collapsed, the forwards card shows only while a forward is on.
          QrCodes.CardForwards(forwards, false, { if (forwardsEnabled) onForward() else onMenu() }, onForwardRemove) { onAction(ServerAction.Forwards) }
      }
    }
  }
}
