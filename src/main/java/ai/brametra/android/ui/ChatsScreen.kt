package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * One server (route `server/{id}`): its connection state and its chats, newest first, with New
 * Chat and the menu of its other places.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatsScreen(
    model: AppModel,
    id: String,
    onBack: () -> Any?,
    onInfo: () -> Any?,
    onOpen: (String) -> Any?,
    onNewChat: () -> Any?,
    onArchived: () -> Any?,
    onTerminals: () -> Any?,
    onFiles: () -> Any?,
    onSchedules: () -> Any?,
    onSetup: () -> Any?,
    onForwards: () -> Any?,
    selectedId: String?,
) {
    val server = model.store.onSaved.collectAsState().value.firstOrNull { it.id == id }
    val connection = model.connection(id)
    val status by connection.status.collectAsState()
    val sessions by connection.sessions.collectAsState()
    var menuOpen by remember { mutableStateOf(false) }
    // Opening the screen connects; a connection already up or waiting for the user stays as it is.
    LaunchedEffect(id) { connection.connect(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(server?.displayName ?: "Server", maxLines = 1)
                        Text(statusText(status), style = MaterialTheme.typography.bodySmall, modifier = Modifier.testTag("server-status"))
                    }
                },
                navigationIcon = { IconButton(onClick = { onBack() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } },
                actions = {
                    if (server?.aiEnabled != false && status.state == ConnectionState.CONNECTED) {
                        IconButton(onClick = { onNewChat() }) { Icon(Icons.Filled.Add, contentDescription = "New Chat") }
                    }
                    Box {
                        IconButton(onClick = { menuOpen = true }, content = composableContent(ComposableSingletonsChatScreenKtExternalSyntheticLambda5(13)))
                        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                            // The labels are the first commit's server menu (kinds 21 and 14 to 20, VPN… aside).
                            listOf<Pair<Byte, () -> Any?>>(
                                21.toByte() to onNewChat, 14.toByte() to onTerminals, 15.toByte() to onFiles, 16.toByte() to onForwards,
                                18.toByte() to onSchedules, 19.toByte() to onSetup, 20.toByte() to onArchived,
                            ).forEach { (kind, open) ->
                                DropdownMenuItem(text = composableContent(ComposableSingletonsChatScreenKtExternalSyntheticLambda5(kind)), onClick = { menuOpen = false; open() })
                            }
                            DropdownMenuItem(text = { Text("Info") }, onClick = { menuOpen = false; onInfo() })
                        }
                    }
                },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // A failed connection adds a status row above the rest, with a retry.
            if (status.state == ConnectionState.FAILED) {
                ListItem(
                    headlineContent = { Text(if (status.identityChanged) "Its identity changed" else statusText(status)) },
                    supportingContent = status.message?.let { message -> { Text(message) } },
                    trailingContent = { TextButton(onClick = { connection.connect(true) }) { Text("Retry") } },
                )
            }
            when {
                // With no daemon there are no chats: setting up takes the list's place.
                status.state == ConnectionState.NO_DAEMON -> EmptyState(
                    "SSH only",
                    "The daemon isn't on ${server?.displayName ?: "this server"}, so there are no chats here yet. Set Up installs it, with the agents you choose.",
                ) { Button(onClick = { onSetup() }) { Text("Set Up") } }
                status.state == ConnectionState.CONNECTING && sessions.isEmpty() ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Busy("Connecting to ${server?.displayName ?: "the server"}…") }
                sessions.isEmpty() && status.state == ConnectionState.CONNECTED -> EmptyState(
                    "No chats yet",
                    if (server?.aiEnabled != false) "Start one with New Chat." else "AI agents are off for this server.",
                )
                else -> LazyColumn(contentPadding = PaddingValues(bottom = 24.dp)) {
                    items(sessions.sortedByDescending { it.updatedAt }, key = { it.id }) { session ->
                        ChatListRow(session, session.id == selectedId) { onOpen(session.id) }
                    }
                }
            }
        }
    }
}

@Composable
private fun ChatListRow(session: SessionInfo, selected: Boolean, onOpen: () -> Unit) {
    ListItem(
        headlineContent = { Text(session.title ?: "New chat", maxLines = 1) },
        supportingContent = { Text(listOf(session.agent, session.status).filter { it.isNotEmpty() }.joinToString(" · "), style = MaterialTheme.typography.bodySmall) },
        modifier = Modifier.clickable { onOpen() }.testTag("chat-" + session.id),
        tonalElevation = if (selected) 2.dp else 0.dp,
    )
}
