package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.FilesItem
import ai.brametra.android.model.OpenedItem
import ai.brametra.android.model.PageItem
import ai.brametra.android.model.Server
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Dns
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.LockOpen
import androidx.compose.material.icons.outlined.VpnKey
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** What a server row asks of the list: the row's own buttons and notes. */
sealed interface ServerAction {
    data object Reconnect : ServerAction
    data object NewChat : ServerAction
    data object LogIn : ServerAction
    data class SetUp(val server: Server) : ServerAction
    data object Forwards : ServerAction
}

/** The glyphs the server rows draw, held with the app's other icons. */
typealias HewyGlyphs = AppIcons

/** A server palette's identity-glyph colour for the theme. */
fun ServerPalette.glyph(dark: Boolean): Color = Color(glyph_vNxB06k(dark).toULong())

/** The line an opened item shows under its title. */
val OpenedItem.subtitle: String get() = detail

/** A page kept for a chat as a row of what is open: its title, and its address or file. */
fun PageItem.opened(): OpenedItem = OpenedItem(
    itemId, fromChat.orEmpty(), if (isWeb()) OpenedItem.Kind.WEB else OpenedItem.Kind.DOCUMENT, id, title, (if (isWeb()) url else path).orEmpty(),
)

/** A chat's Files as a row of what is open: the folder's name and path. */
fun FilesItem.opened(): OpenedItem = OpenedItem(itemId, fromChat.orEmpty(), OpenedItem.Kind.FILES, id, title, path.orEmpty())

/** The small marks a server row draws: its symbol, marks, tags, status and the cards of its things. */
object MenuMarks {
    /** The row's new-chat glyph, in the server's colour. */
    @Composable
    fun RowGlyph(server: Server, palette: ServerPalette) =
        Icon(Icons.Filled.Add, contentDescription = "New Chat on ${server.displayName}", tint = palette.glyph(isDarkTheme()))
}

/** The server's symbol: a server (the drawn symbols of `ServerSymbols` are written nowhere). */
fun QrCodes.serverSymbol(server: Server): ImageVector = Icons.Outlined.Dns

/** The server's symbol on a rounded tile [size] across. */
@Composable
fun QrCodes.ServerTile(server: Server, size: Dp) =
    Box(Modifier.size(size).background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(size / 4)), contentAlignment = Alignment.Center) {
        Icon(serverSymbol(server), contentDescription = null, tint = MaterialTheme.colorScheme.onSecondaryContainer, modifier = Modifier.size(size * 0.6f))
    }

/** Whether the daemon's agents run in their sandbox: a shut lock, or an open one (dimmed when it can't be fixed). */
@Composable
fun QrCodes.SandboxMark(sandboxed: Boolean, fixable: Boolean) = Icon(
    if (sandboxed) Icons.Outlined.Lock else Icons.Outlined.LockOpen,
    contentDescription = if (sandboxed) "Sandboxed" else "Not sandboxed",
    tint = if (sandboxed || !fixable) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.error,
    modifier = Modifier.size(14.dp),
)

/** The server's tags, each a small chip. */
@Composable
fun QrCodes.TagChips(tags: List<String>) = Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
    tags.forEach { tag ->
        Text(
            tag, style = MaterialTheme.typography.labelSmall, maxLines = 1,
            modifier = Modifier.background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(4.dp)).padding(horizontal = 4.dp),
        )
    }
}

/** A connection state in words. */
fun QrCodes.statusText(status: ConnectionStatus): String = ai.brametra.android.ui.statusText(status)

/** A retry for a connection that failed and isn't already retrying. */
@Composable
fun QrCodes.ServerReconnectButton(status: ConnectionStatus, tint: Color, onClick: () -> Unit) {
    if (status.state == ConnectionState.FAILED && !status.reconnecting) {
        IconButton(onClick = onClick, modifier = Modifier.testTag("server-reconnect")) { Icon(Icons.Filled.Refresh, "Reconnect", tint = tint) }
    }
}

/** Folded or open. */
@Composable
fun QrCodes.RowChevron(expanded: Boolean, modifier: Modifier = Modifier) = Icon(
    if (expanded) Icons.Filled.KeyboardArrowDown else Icons.AutoMirrored.Filled.KeyboardArrowRight,
    contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant, modifier = modifier,
)

/** A line in an open server row that says what is missing, and acts on a tap. */
@Composable
fun QrCodes.CardNote(text: String, onClick: () -> Unit) =
    TextButton(onClick = onClick, modifier = Modifier.padding(start = 52.dp)) { Text(text, style = MaterialTheme.typography.bodyMedium) }

/** Something a chat has open (a page, a terminal, a document, a folder), with where it came from. */
@Composable
fun QrCodes.OpenedRow(
    item: OpenedItem,
    subtitle: String?,
    indented: Boolean,
    filesEnabled: Boolean,
    onOpen: () -> Unit,
    onTerminal: () -> Unit,
    onFiles: () -> Unit,
) = ListItem(
    headlineContent = { Text(item.title, maxLines = 1) },
    supportingContent = (subtitle ?: item.subtitle.takeIf { it.isNotEmpty() })?.let { line -> { Text(line, maxLines = 1) } },
    leadingContent = {
        Icon(
            when (item.kind) {
                OpenedItem.Kind.TERMINAL -> HewyGlyphs.Terminal
                OpenedItem.Kind.WEB -> Icons.Outlined.Language
                OpenedItem.Kind.DOCUMENT -> Icons.Outlined.Description
                OpenedItem.Kind.FILES -> Icons.Outlined.Folder
            },
            contentDescription = null,
        )
    },
    trailingContent = if (filesEnabled) ({ IconButton(onClick = onFiles) { Icon(Icons.Outlined.Folder, "Files") } }) else null,
    modifier = Modifier.clickable { if (item.kind == OpenedItem.Kind.TERMINAL) onTerminal() else onOpen() }
        .padding(start = if (indented) 40.dp else 0.dp),
    colors = ListItemDefaults.colors(containerColor = Color.Transparent),
)

/** A dot in the colour of a connection's state. */
@Composable
fun QrCodes.StatusDot(status: ConnectionStatus, size: Dp = 8.dp) = Box(
    Modifier.size(size).background(
        when (status.state) {
            ConnectionState.CONNECTED -> Color(0xFF2E9E55)
            ConnectionState.CONNECTING, ConnectionState.RECONNECTING -> Color(0xFFE0A100)
            ConnectionState.FAILED -> MaterialTheme.colorScheme.error
            else -> MaterialTheme.colorScheme.outline
        },
        CircleShape,
    ),
)

/** One chat in an open server row: a tap opens it, its info button shows its details. */
@Composable
fun QrCodes.CardChatRow(
    session: SessionInfo,
    palette: ServerPalette,
    selected: Boolean,
    serverID: String,
    canChat: Boolean,
    collapsed: Boolean?,
    onOpen: () -> Unit,
    onInfo: () -> Unit,
) = ListItem(
    headlineContent = { Text(session.title ?: "New chat", maxLines = 1) },
    supportingContent = { Text(listOf(session.agent, session.status).filter { it.isNotEmpty() }.joinToString(" · "), style = MaterialTheme.typography.bodySmall) },
    leadingContent = { Box(Modifier.size(8.dp).background(if (session.pendingApprovals > 0) palette.glyph(isDarkTheme()) else Color.Transparent, CircleShape)) },
    trailingContent = { IconButton(onClick = onInfo) { Icon(Icons.Filled.Info, "Chat info") } },
    modifier = Modifier.clickable(enabled = canChat) { onOpen() }.padding(start = 24.dp).testTag("chat-" + session.id),
    tonalElevation = if (selected) 2.dp else 0.dp,
    colors = ListItemDefaults.colors(containerColor = Color.Transparent),
)

/** The server's port forwards, each with its switch; a tap on the title opens them all. */
@Composable
internal fun QrCodes.CardForwards(
    forwards: List<CardForward>,
    enabled: Boolean,
    onForward: () -> Unit,
    onForwardRemove: (CardForward, Boolean) -> Unit,
    onOpen: () -> Unit,
) = Column(Modifier.padding(start = 52.dp, end = 16.dp)) {
    TextButton(onClick = onOpen) { Text("Port Forwards") }
    forwards.forEach { forward ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(forward.name, style = MaterialTheme.typography.bodyMedium)
                Text(forward.route, style = MaterialTheme.typography.bodySmall, maxLines = 1)
            }
            Switch(checked = forward.on, enabled = enabled, onCheckedChange = { on -> onForwardRemove(forward, on) })
        }
    }
    if (!enabled) TextButton(onClick = onForward) { Text("Connect to use them") }
}

/** A VPN badge beside a server's name, while the VPN goes through it. */
@Composable
fun WebFiles.VpnBadge(tint: Color) = Icon(Icons.Outlined.VpnKey, contentDescription = "VPN", tint = tint, modifier = Modifier.size(14.dp))

/** The line a terminal row shows under its title: what runs in it and where it was opened from. */
internal val CardTerminal.subtitle: String get() = listOfNotNull(busy ?: "Idle", from?.let { "from $it" }).joinToString(" · ")

/** Colours the compiled pieces name from the theme. */
object Theme {
    val error: Color @Composable get() = MaterialTheme.colorScheme.error
}
