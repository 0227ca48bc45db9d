/*
 * Builds the per-server route screens: the info screen, the connection editor and the archived
 * chats list. Each is reached through a plain function that takes a Composer and change flags and
 * passes a private composable to callComposable. Each screen finds its server by id in
 * model.store.onSaved and gets its ServerConnection from model.connection(id), then collects that
 * connection's status, terminals, settings or sessions as state. Actions run in a remembered
 * coroutine scope. They report back through MutableState holders such as busy, saving and problem,
 * which the composables read on the next recomposition.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.daemon.text
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0 as JvmFunction0
import kotlin.jvm.functions.Function1 as JvmFunction1
import uniffi.hewy_core.HostIdentity
import uniffi.hewy_core.fetchHostKey

/**
 * The server's info (route `server/{id}/info`): its connection state and host key, with a trust
 * of a changed host key, its terminals, its settings, agents, plans' use and installed daemon, and its connection, setup,
 * Hewy's removal and its own. The route table
 * calls it at compiled level, with its composer.
 */
fun ServerScreen(
    model: AppModel,
    id: String,
    onBack: JvmFunction0<Unit>,
    onConnection: JvmFunction0<Unit>,
    onSetup: JvmFunction0<Unit>,
    onRemoved: JvmFunction0<Unit>,
    onTerminal: JvmFunction1<Any?, Any?>,
    composer: Composer,
    changed: Int,
) = callComposable(composer, changed) { ServerInfo(model, id, onBack::invoke, onConnection::invoke, onSetup::invoke, onRemoved::invoke, onTerminal::invoke) }

/**
 * The server is looked up again on every emission of the saved list. Once it is gone, the top bar
 * reads "A removed server", the body stays empty and the removal dialog can no longer show.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ServerInfo(
    model: AppModel,
    id: String,
    onBack: () -> Unit,
    onConnection: () -> Unit,
    onSetup: () -> Unit,
    onRemoved: () -> Unit,
    onTerminal: (Any?) -> Any?,
) {
    val server = model.store.onSaved.collectAsState().value.firstOrNull { it.id == id }
    val connection = model.connection(id)
    // Delegated with by, so each read of status below sees the latest collected value without
    // calling .value.
    val status by connection.status.collectAsState()
    val terminals by connection.terminals.collectAsState()
    val scope = rememberCoroutineScope()
    val busy = remember { mutableStateOf(false) }
    val saving = remember { mutableStateOf<String?>(null) }
    // Holds the identity fetched after the server's host key changed; while it is null, the
    // Identity section shows only the saved fingerprint.
    val seen = remember { mutableStateOf<HostIdentity?>(null) }
    val removing = remember { mutableStateOf(false) }
    // A changed identity is shown as the server now presents it, for the user to check and trust.
    LaunchedEffect(status.identityChanged, server?.host, server?.port) {
        // The effect restarts whenever the change flag, host or port changes. When no change is
        // flagged, seen goes back to null, so the trust UI disappears once status clears the flag.
        seen.value = if (status.identityChanged && server != null) {
            // Any failure of the fetch becomes null through runCatching, which leaves the trust
            // button hidden rather than showing an error.
            runCatching { fetchHostKey(server.host, server.port.toUShort(), model.relaySession(server.viaID, server.id)) }.getOrNull()
        } else null
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(server?.displayName ?: "A removed server", maxLines = 1) },
                navigationIcon = { IconButton(onClick = onBack) { ServerScreenContent() } },
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Returning from the Column lambda leaves a removed server's body blank while the
            // Scaffold and its back button still render.
            if (server == null) return@Column
            AgentOps.Section("Connection") {
                Text(statusText(status), Modifier.testTag("info-status"))
                status.message?.let { Text(it) }
                AgentOps.Labeled("Address", "${server.user}@${server.host}:${server.port}")
                status.hostname?.let { AgentOps.Labeled("Host name", it) }
                status.daemonVersion?.let { AgentOps.Labeled("Daemon", it) }
            }
            AgentOps.Section("Identity") {
                // The saved fingerprint is always shown. The new one and its trust button appear
                // beneath it only when seen holds a fetched identity.
                AgentOps.Labeled("Fingerprint", server.hostKeyFingerprint, monospace = true)
                val identity = seen.value
                if (identity != null) {
                    Text("Its identity changed. It now shows:")
                    AgentOps.Labeled("New fingerprint", identity.fingerprint, monospace = true)
                    AgentOps.CopyableLine(AgentOps.fingerprintCommand(identity.algorithm))
                    // Its onClick is the handler built by trustHostKeyAction, and busy disables it
                    // while that trust call runs.
                    Button(
                        onClick = trustHostKeyAction(connection, identity.fingerprint, scope, server, busy, saving),
                        enabled = !busy.value,
                        modifier = Modifier.testTag("info-trust"),
                    ) { Text("Trust Its New Identity") }
                }
                // Holds either the success note or the failure text set by trustHostKeyAction. The
                // next trust attempt clears it first.
                saving.value?.let { Text(it) }
            }
            if (terminals.isNotEmpty()) {
                AgentOps.Section("Terminals") {
                    // A terminal without a readable "id" is skipped: return@forEach ends only that
                    // iteration.
                    terminals.forEach { terminal ->
                        val terminalId = terminal["id"].text ?: return@forEach
                        // The headline falls back from "title" to "tool" to "Shell". A tap hands
                        // the id string to onTerminal.
                        ListItem(
                            headlineContent = { Text(terminal["title"].text ?: terminal["tool"].text ?: "Shell") },
                            modifier = Modifier.clickable { onTerminal(terminalId) }.testTag("info-terminal-$terminalId"),
                        )
                    }
                }
            }
            QrCodes.ServerSettingsSection(connection)
            QrCodes.AgentsSection(model, connection)
            QrCodes.UsageSection(connection)
            AgentOps.InstalledSection(model, server)
            WebFiles.VpnSection(model, server)
            OutlinedButton(onClick = onConnection, Modifier.fillMaxWidth().testTag("info-connection")) { Text("Edit Connection…") }
            OutlinedButton(onClick = onSetup, Modifier.fillMaxWidth().testTag("info-setup")) { Text("Set Up…") }
            QrCodes.RemoveHewyButton(model, server)
            // Only raises the removing flag; the actual removal waits for the dialog's confirm
            // button.
            OutlinedButton(onClick = { removing.value = true }, Modifier.fillMaxWidth().testTag("info-remove")) { Text("Remove…") }
        }
    }
    if (removing.value && server != null) {
        // Confirm lowers the flag, then calls model.removeSynced, then sends a "server" record for
        // this id with a null payload through model.sync, then calls onRemoved to leave the
        // screen.
        AlertDialog(
            onDismissRequest = { removing.value = false },
            title = { Text("Remove ${server.displayName}?") },
            text = { ServerScreenContent26() },
            confirmButton = {
                TextButton(onClick = {
                    removing.value = false
                    model.removeSynced(server.id)
                    model.sync.send("server", server.id, null)
                    onRemoved()
                }) { Text("Remove") }
            },
            dismissButton = { TextButton(onClick = { removing.value = false }) { Text("Cancel") } },
        )
    }
}

/**
 * The server's settings on its info screen: its AI agents and, while they are on, their sandbox and
 * SSH keys, each changed through [serverSettingAction]; a refused change shows below them.
 */
@Composable
fun QrCodes.ServerSettingsSection(connection: ServerConnection) {
    val scope = rememberCoroutineScope()
    val settings by connection.settings.collectAsState()
    val problem = remember { mutableStateOf<String?>(null) }
    AgentOps.Section("Settings") {
        // Each toggle launches the suspend block that serverSettingAction builds for Op.AI,
        // passing the switch's new value and the shared problem holder.
        SettingRow("AI agents", if (settings.ai) "Chats with agents here" else "Off: terminals, files and history stay", settings.ai) { on ->
            scope.launch(block = serverSettingAction(connection, on, problem, Op.AI))
        }
        // The sandbox and SSH rows exist only while AI agents are on; turning agents off hides
        // them without changing their values.
        if (settings.ai) {
            // The subtitle picks in this order: sandboxed, then explicitly off, then the daemon's
            // sandboxReason, then a fixed text when no reason is given.
            val sandbox = when {
                settings.sandboxed -> "Agents run in a sandbox, away from the daemon's files and keys"
                settings.sandboxOff -> "Off: agents can read and change anything this login can"
                else -> settings.sandboxReason ?: "Not available here"
            }
            // The fourth argument is true only when the sandbox is on or explicitly off. In the
            // remaining case, the subtitle carries the reason it is unavailable.
            SettingRow("Sandbox", sandbox, settings.sandboxed, settings.sandboxed || settings.sandboxOff) { on ->
                scope.launch(block = serverSettingAction(connection, on, problem, Op.Sandbox))
            }
            SettingRow(
                "Hide SSH keys from agents",
                if (settings.sshHidden) "Agents get an empty ~/.ssh: no Git or deploys over SSH" else "Agents can use this login's SSH keys",
                settings.sshHidden,
            ) { on -> scope.launch(block = serverSettingAction(connection, on, problem, Op.SshHidden)) }
        }
        // serverSettingAction is handed this holder, so a refused change of any of the three
        // settings is shown here in the error color.
        problem.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}

/**
 * A saved server's connection (route `server/{id}/connection`): address, port, user and relay.
 * A new address, port or relay, or a changed identity, is checked first; saving reconnects.
 */
fun EditConnectionScreen(model: AppModel, id: String, onBack: JvmFunction0<Unit>, composer: Composer, changed: Int) =
    callComposable(composer, changed) { EditConnection(model, id, onBack::invoke) }

/**
 * The fields are remembered with server?.id as the key, so they are seeded from the saved server
 * once and are not overwritten when that server's record is saved again. A missing server seeds an
 * empty host and user and port "22".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun EditConnection(model: AppModel, id: String, onBack: () -> Unit) {
    val server = model.store.onSaved.collectAsState().value.firstOrNull { it.id == id }
    val connection = model.connection(id)
    val status = connection.status.collectAsState()
    val scope = rememberCoroutineScope()
    val address = remember(server?.id) { mutableStateOf(server?.host ?: "") }
    val port = remember(server?.id) { mutableStateOf(server?.port?.toString() ?: "22") }
    val user = remember(server?.id) { mutableStateOf(server?.user ?: "") }
    val viaID = remember(server?.id) { mutableStateOf(server?.viaID) }
    val identity = remember { mutableStateOf<HostIdentity?>(null) }
    val working = remember { mutableStateOf(false) }
    val problem = remember { mutableStateOf<String?>(null) }
    val newHost = address.value.trim()
    // Null unless the trimmed text parses into 1..65535: " 2222 " gives 2222 and "70000" gives
    // null.
    val newPort = port.value.trim().toIntOrNull()?.takeIf { it in 1..65535 }
    val newUser = user.value.trim()
    // Only host, port and relay count as a move. Changing only the user keeps moved false, so no
    // new identity is fetched. An invalid port makes moved true, because null never equals the
    // saved port.
    val moved = server != null && (newHost != server.host || newPort != server.port || viaID.value != server.viaID)
    Scaffold(
        topBar = {
            TopAppBar(
                // "Check Its Identity" while a changed identity waits and nothing was moved, else "Edit Connection".
                title = { ServersScreenTitleLambda(moved, status)(currentComposer, 0) },
                navigationIcon = { IconButton(onClick = onBack) { ServerScreenContent13() } },
            )
        },
    ) { padding ->
        if (server == null) return@Scaffold
        // Receives moved, the recheck condition (moved or a flagged identity change) and whether
        // the host, port and user are all valid, then applies the returned content to the Scaffold
        // padding.
        EditConnectionContent(
            moved, model, id, server, newHost, newPort, newUser, onBack,
            moved || status.value.identityChanged, scope,
            newHost.isNotEmpty() && newPort != null && newUser.isNotEmpty(),
            problem, identity, viaID, working, status, address, port, user,
        )(padding)
    }
}

/**
 * The next step of an edit: with [recheck] and no identity yet, the server's identity is fetched
 * at the new address for the user to check; else the edit is saved (with that identity pinned)
 * and the connection is made again.
 */
fun editConnectionScreenNext(
    recheck: Boolean,
    scope: CoroutineScope,
    identity: MutableState<HostIdentity?>,
    app: AppModel,
    id: String,
    server: Server,
    newHost: String,
    newPort: Int?,
    newUser: String,
    onDone: () -> Unit,
    viaID: MutableState<String?>,
    working: MutableState<Boolean>,
    problem: MutableState<String?>,
) {
    // Clears the previous step's error, so only the outcome of this press is shown.
    problem.value = null
    val checked = identity.value
    // The first press of a recheck only launches the fetch and returns. Saving needs a later call,
    // once identity holds the fetched value.
    if (recheck && checked == null) {
        working.value = true
        scope.launch { fetchNewIdentity(newHost, newPort, app, id, server, viaID, identity, problem, working) }
        return
    }
    // An invalid port ends the step with no save and no message. The fetch branch above runs
    // before this check and receives the null port as it is.
    val port = newPort ?: return
    // Without a checked identity, the saved key line and fingerprint are kept. With one, both are
    // replaced together, so they always describe the same key.
    app.update(
        server.copy(
            host = newHost, port = port, user = newUser, viaID = viaID.value,
            hostKey = checked?.line ?: server.hostKey, hostKeyFingerprint = checked?.fingerprint ?: server.hostKeyFingerprint,
        ),
    )
    // Runs right after app.update returns, without waiting for any connection to complete.
    onDone()
}

/**
 * A server's archived chats (route `server/{id}/archived`): each row's menu unarchives it or
 * deletes it for good; an unarchived chat can be opened. Called at compiled level with its
 * flags first and its composer third.
 */
fun ArchivedChatsScreen(changed: Int, model: AppModel, composer: Composer, id: String, onBack: JvmFunction0<Unit>, onOpen: JvmFunction1<Any?, Any?>) =
    callComposable(composer, changed) { ArchivedChats(model, id, onBack::invoke, onOpen::invoke) }

/**
 * The archived list is read only while connected. Otherwise the effect calls
 * connection.connect(false), and the resulting state change restarts it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ArchivedChats(model: AppModel, id: String, onBack: () -> Unit, onOpen: (Any?) -> Any?) {
    val server = model.store.onSaved.collectAsState().value.firstOrNull { it.id == id }
    val connection = model.connection(id)
    val status by connection.status.collectAsState()
    val live = connection.sessions.collectAsState()
    val scope = rememberCoroutineScope()
    val problem = remember { mutableStateOf<String?>(null) }
    val chats = remember { mutableStateOf<List<SessionInfo>>(emptyList()) }
    val loaded = remember { mutableStateOf(false) }
    val deleting = remember { mutableStateOf<SessionInfo?>(null) }
    // Keyed on the connected boolean rather than the whole status, so the effect restarts only
    // when that condition flips.
    LaunchedEffect(id, status.state == ConnectionState.CONNECTED) {
        if (status.state == ConnectionState.CONNECTED) {
            loadArchivedChats(connection, problem, chats)
            // Set even when loading failed, so the spinner gives way to the error banner and the
            // empty state or list.
            loaded.value = true
        } else connection.connect(false)
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { ServerScreenContent4() },
                navigationIcon = { IconButton(onClick = onBack) { ServerScreenContent21() } },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            problem.value?.let { AgentOps.ErrorBanner(it) }
            // A chat unarchived here is back among the live ones: it opens from here too.
            val seen = remember { mutableSetOf<String>() }
            seen.addAll(chats.value.map { it.id })
            // For example, with archived [a, b], once a leaves chats and appears among the live
            // sessions, a is listed as a back row that opens the chat.
            val back = live.value.filter { chat -> chat.id in seen && chats.value.none { it.id == chat.id } }
            when {
                !loaded.value -> Box(Modifier.padding(16.dp)) { AgentOps.Busy("Loading archived chats…") }
                chats.value.isEmpty() && back.isEmpty() -> EmptyState("No archived chats", "Chats you archive on ${connection.serverName} show here.")
                else -> LazyColumn {
                    // Archived rows are keyed by id and back rows by "back-" plus id, so the same
                    // chat in both lists never gives the LazyColumn duplicate keys.
                    items(chats.value, key = { it.id }) { info ->
                        ArchivedChatItem(info, ServerLook.palette(server), live, scope, connection, problem, chats, deleting)
                    }
                    items(back, key = { "back-" + it.id }) { info ->
                        ChatRow(info, ServerLook.palette(server), live.value, null) { onOpen(info.id) }
                    }
                }
            }
        }
    }
    // Shown while a chat awaits deletion. Confirm clears deleting before launching
    // deleteArchivedChat, so the dialog closes immediately.
    deleting.value?.let { info ->
        AlertDialog(
            onDismissRequest = { deleting.value = null },
            title = { Text("Delete “${info.title ?: "New chat"}”?") },
            text = { ServerScreenContent20() },
            confirmButton = {
                TextButton(onClick = {
                    deleting.value = null
                    scope.launch { deleteArchivedChat(connection, info, problem, chats) }
                }) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { deleting.value = null }) { Text("Cancel") } },
        )
    }
}

/** A chat row: its title and agent; a tap runs [onClick]. */
@Composable
fun ChatRow(info: SessionInfo, palette: ServerPalette, agents: List<SessionInfo>, statusTint: Color?, onClick: () -> Unit) = ListItem(
    headlineContent = { Text(info.title ?: "New chat", maxLines = 1) },
    supportingContent = { Text(info.agent, color = statusTint ?: Color.Unspecified) },
    leadingContent = { Box(Modifier.size(8.dp).background(palette.glyph(isDarkTheme()), CircleShape)) },
    modifier = Modifier.clickable(onClick = onClick).testTag("chat-" + info.id),
)

/**
 * Returns a click handler rather than running anything itself. The fingerprint is fixed when the
 * handler is built, and each click launches its own coroutine in scope.
 */
fun trustHostKeyAction(
    connection: ServerConnection,
    fingerprint: String,
    scope: CoroutineScope,
    server: Server,
    busy: MutableState<Boolean>,
    saving: MutableState<String?>,
): Function0<Unit> {
    return {
        scope.launch {
            // Any earlier message is cleared and busy stays set for the whole trust call; busy is
            // reset after the catch, on both success and handled failure.
            saving.value = null
            busy.value = true
            try {
                connection.trustHostKey(fingerprint)
                saving.value = "Trusted ${server.displayName}."
            } catch (e: Exception) {
                // Formatted through PlainError.message with no server name, so the text is not
                // prefixed by the display name.
                saving.value = e.friendly()
            }
            busy.value = false
        }
    }
}

/** Reads the server's archived chats, newest first, into [chats]; a failure lands in [problem]. */
internal suspend fun loadArchivedChats(
    connection: ServerConnection,
    problem: MutableState<String?>,
    chats: MutableState<List<SessionInfo>>,
) {
    try {
        // On failure, chats keeps its earlier value, so an already loaded list stays visible
        // beside the error.
        chats.value = connection.archived().reversed()
    } catch (exception: CancellationException) {
        // Rethrown so that leaving the screen or restarting the effect stops the load instead of
        // reporting it as a failure.
        throw exception
    } catch (exception: Exception) {
        // Unlike friendly, this message is given the connection's serverName.
        problem.value = PlainError.message(connection.serverName, exception)
    }
}

/** The failure in words, as the user sees it. */
internal fun Exception.friendly(): String = PlainError.message(null, this)
