/*
 * Collects the saved servers, connects each one, and lays them out in a Scaffold: a top bar with
 * Add and an overflow menu of nine places, then either an empty state or a LazyColumn of rows
 * grouped by name. Each ServerRow collects its own connection's status, sessions and terminals,
 * plus the shared forward, VPN and openings state. It then hands ServersScreenContent the data and
 * callbacks that turn ServerAction values, menu keys and taps into the screen's navigation
 * callbacks. The screen holds two pieces of state its rows change: the set of expanded server ids,
 * and vpnFor, which a row sets and the VPN menu clears.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.text
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.OpenedItem
import ai.brametra.android.model.Server
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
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
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * The server list, the app's start (route `servers`): each saved server, grouped, with its
 * connection state; a tap folds its chats open. The top bar adds a server and opens the other
 * places of the app. [onInfo] opens a server's info, [onServerAction] its other places by key (a
 * key the route table doesn't list opens its chats). [selectedId] is the server or chat shown
 * beside the list in two panes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ServersScreen(
    model: AppModel,
    onAdd: () -> Any?,
    onInfo: (String) -> Any?,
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
    onPage: (String, String) -> Any? = { _, _ -> },
) {
    val servers by model.store.onSaved.collectAsState()
    // Showing the list connects every saved server; a connection already up or waiting for the
    // user starts nothing new.
    LaunchedEffect(servers) {
        // This effect is keyed on the whole list, so any change to it runs connect(false) again
        // for every server, not only for the ones just added.
        for (server in servers) model.connection(server.id).connect(false)
    }
    JustUpdatedNotes(model)
    // Plain remember: the overflow menu closes again after a configuration change, while the
    // expanded set below is kept.
    var menuOpen by remember { mutableStateOf(false) }
    // Holds server ids, not servers. A row is open when its id is in the set, and onToggle swaps
    // in a new set rather than mutating this one.
    var expanded by rememberSaveable { mutableStateOf(setOf<String>()) }
    // The server whose VPN menu is open.
    val vpnFor = remember { mutableStateOf<Server?>(null) }
    Scaffold(
        topBar = {
            TopAppBar(
                // The app's name, at full strength: nothing on this list fades it.
                title = { ServersScreenTitleLambda(remember { mutableFloatStateOf(1f) }, false)(currentComposer, 0) },
                actions = {
                    IconButton(onClick = { onAdd() }, modifier = Modifier.testTag("servers-add")) {
                        Icon(Icons.Filled.Add, contentDescription = "Add Server")
                    }
                    IconButton(onClick = { menuOpen = true }) {
                        Icon(Icons.Filled.MoreVert, contentDescription = "More")
                    }
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        // The list order is the menu order, and each item closes the menu before
                        // calling its callback.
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
            Column(Modifier.padding(padding)) {
                // Both branches draw the same two banners first, so they show even when there are
                // no servers.
                UpdateBanner(model); AppStatusBanner(model)
                EmptyState("No servers yet", "Add a server you reach over SSH to run agents on it.") {
                    Button(onClick = { onAdd() }) { Text("Add Server") }
                }
            }
        } else {
            // Servers without a group come first, then each group under its name.
            val groups = servers.groupBy { it.group.trim() }.toSortedMap()
            // The Scaffold's insets are added to the 24dp bottom gap by the private plus below;
            // for example, a 48dp bottom inset gives 72dp.
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 24.dp) + padding) {
                // A fixed key keeps the banners item's identity as the groups and rows below it
                // change.
                item(key = "banners") { UpdateBanner(model); AppStatusBanner(model) }
                // Group names are trimmed before grouping, so "Work" and "Work " share one header,
                // and the sorted map puts the empty name before any other.
                groups.forEach { (group, members) ->
                    if (group.isNotEmpty()) item(key = "group:$group") { GroupHeader(group) }
                    // LazyColumn keys must be unique across the whole list, so rows use the server
                    // id and headers carry a "group:" prefix.
                    items(members, key = { it.id }) { server ->
                        ServerRow(
                            model, server, server.id in expanded, server.id == selectedId, selectedId,
                            onToggle = { expanded = if (server.id in expanded) expanded - server.id else expanded + server.id },
                            onInfo = onInfo, onChat = onChat, onNewChat = onNewChat, onServerAction = onServerAction,
                            onTerminal = onTerminal, onVpn = { vpnFor.value = server }, onPage = onPage,
                        )
                        // A divider follows every row, the last one included.
                        HorizontalDivider()
                    }
                }
            }
        }
    }
    // Drawn outside the Scaffold and given vpnFor's server, or null when no row asked; its dismiss
    // callback sets vpnFor back to null.
    WebFiles.VpnMenu(model, vpnFor.value) { vpnFor.value = null }
}

/** One server, drawn by [ServersScreenContent]: its glyph, name and marks, what its connection is
 *  doing, and, folded open, its chats, terminals and forwards; a long press opens its menu. */
@Composable
private fun ServerRow(
    model: AppModel,
    server: Server,
    expanded: Boolean,
    selected: Boolean,
    selectedId: String?,
    onToggle: () -> Unit,
    onInfo: (String) -> Any?,
    onChat: (String, String) -> Any?,
    onNewChat: (String) -> Any?,
    onServerAction: (String, String) -> Any?,
    onTerminal: (String, String) -> Any?,
    onVpn: () -> Unit,
    onPage: (String, String) -> Any?,
) {
    // The same per-server connection the list's LaunchedEffect connects; Reconnect below calls it
    // again with true.
    val connection = model.connection(server.id)
    val status by connection.status.collectAsState()
    val sessions by connection.sessions.collectAsState()
    val terminals by connection.terminals.collectAsState()
    // Every saved forward across all servers; it is narrowed to this server just below.
    val saved by model.forwards.saved.collectAsState()
    // Checked with `in` against forward ids to set each card's switch.
    val running by model.forwards.status.collectAsState()
    // A single VPN state for the app, so only the server whose id it names gets the badge, and
    // only while its phase isn't OFF.
    val vpn by model.vpn.state.collectAsState()
    // The value is read and dropped. Reading it subscribes this row to openings.version, so the
    // pagesOn and filesOn lookups below run again whenever it changes.
    model.openings.version.collectAsState().value
    // The server's pages and Files, each with the chat it is still of (none once moved to the server).
    val opened = model.openings.pagesOn(server.id).map { it.opened() to model.openings.chatOfPage(it) } +
        model.openings.filesOn(server.id).map { it.opened() to model.openings.chatOfFiles(it) }
    // One flag per row, passed to ServersScreenContent along with the menu lambda that reads it.
    val menuOpen = remember { mutableStateOf(false) }
    val forwards = saved.filter { it.serverId == server.id }
    // The menu's items, shown while the long press holds the menu open.
    val menu: @Composable () -> Unit = {
        if (menuOpen.value) {
            // Open sends the same "open" key that the LogIn action sends.
            DropdownMenuItem(text = { Text("Open") }, onClick = { menuOpen.value = false; onServerAction(server.id, "open") })
            DropdownMenuItem(text = { Text("Info") }, onClick = { menuOpen.value = false; onInfo(server.id) })
            // Each key is one the navigation turns into the server's own screen; VPN… opens its menu here.
            // Their labels (Terminals … Archived Chats) are the first commit's, kinds 14 to 20.
            listOf("terminals", "files", "forwards", "vpn", "schedules", "setup", "archived").forEachIndexed { index, action ->
                DropdownMenuItem(text = composableContent(ComposableSingletonsChatScreenKtExternalSyntheticLambda5((14 + index).toByte())), onClick = {
                    menuOpen.value = false
                    if (action == "vpn") onVpn() else onServerAction(server.id, action)
                })
            }
        }
    }
    // The call builds the row from all the values below, and its result is called at once with no
    // arguments.
    ServersScreenContent(
        menu, expanded, status,
        onAction = { action ->
            when (action) {
                // true here, where the list's own connect passes false.
                ServerAction.Reconnect -> connection.connect(true)
                ServerAction.NewChat -> onNewChat(server.id)
                ServerAction.LogIn -> onServerAction(server.id, "open")
                is ServerAction.SetUp -> onServerAction(action.server.id, "setup")
                ServerAction.Forwards -> onServerAction(server.id, "forwards")
            }
        },
        terminals = terminals.mapNotNull { terminal ->
            terminal["id"].text?.let { id ->
                // A terminal still of a chat says which; one moved to the server is the server's.
                val chat = model.openings.chatOfTerminal(server.id, id, terminal["from_chat"].text)
                // The title falls back from "title" to "tool" to "Shell"; for example,
                // {"id":"t1","tool":"bash"} becomes a terminal titled bash. The chat id is matched
                // to a session ignoring case, and a terminal without an "id" is dropped by
                // mapNotNull.
                CardTerminal(id, terminal["title"].text ?: terminal["tool"].text ?: "Shell", terminal["program"].text, chat?.let { c -> sessions.firstOrNull { it.id.equals(c, true) }?.title }, terminal["updated_at"].text)
            }
        },
        server = server, sessions = sessions,
        openedItems = opened.map { (item, chat) -> item to chat?.let { c -> sessions.firstOrNull { it.id.equals(c, true) }?.title } },
        forwards = forwards.map { CardForward(it.id, it.name, it.route(server.displayName), it.id in running) },
        forwardsEnabled = status.state == ConnectionState.CONNECTED || status.state == ConnectionState.NO_DAEMON,
        onForward = { onServerAction(server.id, "forwards") },
        onForwardRemove = { forward, on ->
            if (on) forwards.firstOrNull { it.id == forward.id }?.let(model.forwards::start) else model.forwards.stop(forward.id)
        },
        onMenu = onToggle, menuOpen = menuOpen, palette = ServerLook.palette(server),
        vpnBadge = vpn.serverID == server.id && vpn.phase != ai.brametra.android.model.Vpn.Phase.OFF,
        onOpenWeb = { item -> if (item.kind == OpenedItem.Kind.FILES) onServerAction(server.id, "files") else onPage(server.id, item.targetId) }, onOpenTerminal = { item -> onTerminal(server.id, item.targetId) },
        onOpenFiles = { _, _ -> onServerAction(server.id, "files") },
        chatsBySession = emptyMap(), collapsedSessions = emptySet(), selectedSessionId = selectedId,
        onSessionOpen = { session -> ServersContentAction(onChat, server, session, 0)() },
        onSessionInfo = { session -> onChat(server.id, session.id) },
        onTerminalOpen = { terminal -> onTerminal(server.id, terminal.id) },
    )()
}

/** A connection state in words. */
fun statusText(status: ConnectionStatus): String = when (status.state) {
    // This when has no else branch, so each state needs a line here and a new ConnectionState must
    // be given its words before this compiles.
    ConnectionState.IDLE -> "Not connected"
    ConnectionState.CONNECTING -> "Connecting…"
    ConnectionState.CONNECTED -> "Connected"
    ConnectionState.NO_DAEMON -> "Not set up"
    ConnectionState.RECONNECTING -> "Reconnecting…"
    ConnectionState.FAILED -> "Couldn't connect"
}

/**
 * Adds two paddings side by side, with start and end resolved for the current layout direction so
 * that right-to-left layouts add the matching sides.
 */
@Composable
private operator fun PaddingValues.plus(other: PaddingValues): PaddingValues = PaddingValues(
    start = calculateStartPadding(LocalLayoutDirection.current) + other.calculateStartPadding(LocalLayoutDirection.current),
    end = calculateEndPadding(LocalLayoutDirection.current) + other.calculateEndPadding(LocalLayoutDirection.current),
    top = calculateTopPadding() + other.calculateTopPadding(),
    bottom = calculateBottomPadding() + other.calculateBottomPadding(),
)
