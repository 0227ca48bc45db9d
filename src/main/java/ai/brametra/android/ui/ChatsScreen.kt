package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
    val agents by connection.agents.collectAsState()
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
        // The body is the first commit's: the login a refused connection needs, its failure with a
        // retry, setting up a server without the daemon, or the chats.
        if (server != null) ChatsScreenLambda8(
            status, server, sessions.sortedByDescending { it.updatedAt }, { session -> onOpen(session.id) }, ServerLook.palette(server), agents, selectedId,
            { InstallKeyBanner(model, server) }, { ServerLogIn(model, server) }, { connection.connect(true) }, { onSetup() }, { connection.connect(true) }, { onInfo() },
        )(padding)
    }
}

/** A chat in a server's list: its title, agent and state; [alive] lets a tap open it. [serverName] names its server where chats of several are listed. */
@Composable
fun AgentOps.ChatRow(info: SessionInfo, palette: ServerPalette, agents: List<AgentInfo>, serverName: String?, selected: Boolean, serverId: String, alive: Boolean, onClick: () -> Unit) {
    val agent = agents.firstOrNull { it.id == info.agent }?.name ?: info.agent
    ListItem(
        headlineContent = { Text(info.title ?: "New chat", maxLines = 1) },
        supportingContent = { Text(listOfNotNull(serverName, agent, info.status).filter { it.isNotEmpty() }.joinToString(" · "), style = MaterialTheme.typography.bodySmall) },
        leadingContent = { Box(Modifier.size(8.dp).background(if (info.pendingApprovals > 0) palette.glyph(isDarkTheme()) else Color.Transparent, CircleShape)) },
        modifier = Modifier.clickable(enabled = alive, onClick = onClick).testTag("chat-" + info.id),
        tonalElevation = if (selected) 2.dp else 0.dp,
    )
}
