package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.Server
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * The server list, the app's start (route `servers`): each saved server, grouped, with its
 * connection state; a tap folds its chats open. The top bar adds a server and opens the other
 * places of the app. [selectedId] is the server or chat shown beside the list in two panes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ServersScreen(
    model: AppModel,
    onAdd: () -> Any?,
    onServer: (String) -> Any?,
    onChat: (String, String) -> Any?,
    onAccount: () -> Any?,
    onKeys: () -> Any?,
    onSnippets: () -> Any?,
    onNewChat: (String) -> Any?,
    onDevice: () -> Any?,
    onUsage: () -> Any?,
    onApiKeys: () -> Any?,
    onPasswords: () -> Any?,
    onConnections: () -> Any?,
    onTerminal: (String, String) -> Any?,
    onServerAction: (String, String) -> Any?,
    selectedId: String?,
    onAccess: () -> Any?,
) {
    val servers by model.store.onSaved.collectAsState()
    // Showing the list connects every saved server; a connection already up or waiting for the
    // user starts nothing new.
    LaunchedEffect(servers) {
        for (server in servers) model.connection(server.id).connect(false)
    }
    var menuOpen by remember { mutableStateOf(false) }
    var expanded by rememberSaveable { mutableStateOf(setOf<String>()) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Servers") },
                actions = {
                    IconButton(onClick = { onAdd() }, modifier = Modifier.testTag("servers-add")) {
                        Icon(Icons.Filled.Add, contentDescription = "Add Server")
                    }
                    IconButton(onClick = { menuOpen = true }) {
                        Icon(Icons.Filled.MoreVert, contentDescription = "More")
                    }
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        listOf<Pair<String, () -> Any?>>(
                            "Account" to onAccount,
                            "SSH Keys" to onKeys,
                            "Access" to onAccess,
                            "API Keys" to onApiKeys,
                            "Passwords" to onPasswords,
                            "Snippets" to onSnippets,
                            "Connections" to onConnections,
                            "Usage" to onUsage,
                            "This Device" to onDevice,
                        ).forEach { (label, open) ->
                            DropdownMenuItem(text = { Text(label) }, onClick = { menuOpen = false; open() })
                        }
                    }
                },
            )
        },
    ) { padding ->
        if (servers.isEmpty()) {
            Box(Modifier.padding(padding)) {
                EmptyState("No servers yet", "Add a server you reach over SSH to run agents on it.") {
                    Button(onClick = { onAdd() }) { Text("Add Server") }
                }
            }
        } else {
            // Servers without a group come first, then each group under its name.
            val groups = servers.groupBy { it.group.trim() }.toSortedMap()
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 24.dp) + padding) {
                groups.forEach { (group, members) ->
                    if (group.isNotEmpty()) item(key = "group:$group") { GroupHeader(group) }
                    items(members, key = { it.id }) { server ->
                        ServerRow(
                            model, server, server.id in expanded, server.id == selectedId, selectedId,
                            onToggle = { expanded = if (server.id in expanded) expanded - server.id else expanded + server.id },
                            onServer = onServer, onChat = onChat, onNewChat = onNewChat, onServerAction = onServerAction,
                        )
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}

/** One server: its name, what its connection is doing, and, folded open, its chats. */
@Composable
private fun ServerRow(
    model: AppModel,
    server: Server,
    expanded: Boolean,
    selected: Boolean,
    selectedId: String?,
    onToggle: () -> Unit,
    onServer: (String) -> Any?,
    onChat: (String, String) -> Any?,
    onNewChat: (String) -> Any?,
    onServerAction: (String, String) -> Any?,
) {
    val connection = model.connection(server.id)
    val status by connection.status.collectAsState()
    val sessions by connection.sessions.collectAsState()
    var menuOpen by remember { mutableStateOf(false) }
    ListItem(
        headlineContent = { Text(server.displayName, maxLines = 1) },
        supportingContent = { Text(serverSubtitle(server, status), maxLines = 2, modifier = Modifier.testTag("server-subtitle")) },
        trailingContent = {
            Box {
                IconButton(onClick = { menuOpen = true }) { Icon(Icons.Filled.MoreVert, contentDescription = "Server menu") }
                DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                    DropdownMenuItem(text = { Text("Open") }, onClick = { menuOpen = false; onServer(server.id) })
                    DropdownMenuItem(text = { Text("New Chat") }, onClick = { menuOpen = false; onNewChat(server.id) })
                    // Each key is one the navigation turns into the server's own screen.
                    listOf(
                        "Info" to "info", "Terminals" to "terminals", "Files" to "files", "Port Forwards" to "forwards",
                        "Schedules" to "schedules", "Set Up…" to "setup", "Archived Chats" to "archived",
                    ).forEach { (label, action) ->
                        DropdownMenuItem(text = { Text(label) }, onClick = { menuOpen = false; onServerAction(server.id, action) })
                    }
                }
            }
        },
        modifier = Modifier.clickable(onClickLabel = if (expanded) "Hide chats" else "Show chats") { onToggle() }
            .testTag("server-" + server.id),
        tonalElevation = if (selected) 2.dp else 0.dp,
    )
    if (expanded) {
        when {
            status.needsLogin -> TextButton(onClick = { onServer(server.id) }, Modifier.padding(start = 8.dp)) { Text("Log in to see its chats.") }
            status.state == ConnectionState.NO_DAEMON ->
                TextButton(onClick = { onServerAction(server.id, "setup") }, Modifier.padding(start = 8.dp)) {
                    Text(if (server.aiEnabled) "Not set up for agents yet. Set Up…" else "SSH and files: Terminals and Files are in its menu.")
                }
            status.state == ConnectionState.CONNECTED && sessions.isEmpty() ->
                TextButton(onClick = { onNewChat(server.id) }, Modifier.padding(start = 8.dp)) { Text("No chats yet. New Chat…") }
        }
        sessions.forEach { session -> ChatRow(server, session, session.id == selectedId, onChat) }
    }
}

@Composable
private fun ChatRow(server: Server, session: SessionInfo, selected: Boolean, onChat: (String, String) -> Any?) {
    ListItem(
        headlineContent = { Text(session.title ?: "New chat", maxLines = 1) },
        supportingContent = { Text(session.agent, style = MaterialTheme.typography.bodySmall) },
        modifier = Modifier.clickable { onChat(server.id, session.id) }.padding(start = 24.dp).testTag("chat-" + session.id),
        tonalElevation = if (selected) 2.dp else 0.dp,
    )
}

/** The line under a server's name: progress while connecting, the failure, or its address. */
fun serverSubtitle(server: Server, status: ConnectionStatus): String = when {
    status.state == ConnectionState.CONNECTING && status.progress != null -> status.progress
    status.state == ConnectionState.FAILED && status.reconnecting -> "Reconnecting…"
    status.state == ConnectionState.FAILED -> status.message?.takeIf { it.isNotBlank() } ?: statusText(status)
    status.state == ConnectionState.NO_DAEMON -> "${server.address} · SSH and files"
    else -> listOfNotNull(server.address, if (server.viaID != null) "via relay" else null, statusText(status).takeIf { status.state != ConnectionState.CONNECTED })
        .joinToString(" · ")
}

/** A connection state in words. */
fun statusText(status: ConnectionStatus): String = when (status.state) {
    ConnectionState.IDLE -> "Not connected"
    ConnectionState.CONNECTING -> "Connecting…"
    ConnectionState.CONNECTED -> "Connected"
    ConnectionState.NO_DAEMON -> "Not set up"
    ConnectionState.RECONNECTING -> "Reconnecting…"
    ConnectionState.FAILED -> "Couldn't connect"
}

private operator fun PaddingValues.plus(other: PaddingValues): PaddingValues = PaddingValues(
    top = calculateTopPadding() + other.calculateTopPadding(),
    bottom = calculateBottomPadding() + other.calculateBottomPadding(),
)
