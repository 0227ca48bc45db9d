/*
 * Shows one terminal session and the list of sessions for a server connection. TerminalScreen
 * creates a single emulator whose keyboard and resize callbacks forward to whichever TerminalLink
 * is current. It then composes either SshTerminalLink or DaemonTerminalLink, which open the
 * session inside a DisposableEffect and publish the link through onLink. Typed input, key bar
 * chips and snippets all reach the link as bytes, and an end or failure reason comes back through
 * onEnded as a banner. TerminalsScreen lists sessions, creates new ones and opens them by id.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.text
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ServerConnection

import android.os.Looper
import android.util.Base64

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Terminal
import androidx.compose.material.icons.outlined.Wifi
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

import org.talrelix.terminal.TerminalEmulator
import org.talrelix.terminal.TerminalEmulatorFactory
import org.talrelix.terminal.TerminalView

import uniffi.hewy_core.SshTerminal

/**
 * Session metadata is found by matching kind against each listed terminal's "id", so it is null
 * until the list arrives. The link, gone and sized states are written by the link composables and
 * read by the emulator callbacks and the key bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TerminalScreen(model: AppModel, id: String, kind: String, onBack: () -> Unit) {
    val conn = model.connection(id)
    val terminals by conn.terminals.collectAsStateWithLifecycle()
    val session = terminals.firstOrNull { it["id"].text == kind }
    val scope = rememberCoroutineScope()
    // Stays null until the session opens, so input and resizes that arrive earlier are dropped by
    // the safe calls below.
    var link by remember { mutableStateOf<TerminalLink?>(null) }
    var gone by remember { mutableStateOf<String?>(null) }
    var menu by remember { mutableStateOf(false) }
    var titling by remember { mutableStateOf(false) }
    var confirmKill by remember { mutableStateOf(false) }
    var showPicker by remember { mutableStateOf(false) }
    // Set on the first view resize and read by DaemonTerminalLink after attaching, so a size is
    // sent only once the view has really measured itself.
    var sized by remember { mutableStateOf(false) }

    // Remembered without keys, so one emulator outlives recompositions and link changes; its
    // callbacks read link and sized through the state delegates on every call, not a captured
    // copy.
    val emulator =
        remember {
            // Initial size comes from the session's rows and cols, falling back to 24 by 80 when
            // they are missing, unparsable or too small: rows "2" gives 24, while cols "132" stays
            // 132. An empty list at first composition means both fallbacks apply, since the
            // factory runs only once.
            TerminalEmulatorFactory.create(
                looper = Looper.getMainLooper(),
                initialRows = session?.get("rows").text?.toIntOrNull()?.takeIf { it >= 4 } ?: 24,
                initialCols = session?.get("cols").text?.toIntOrNull()?.takeIf { it >= 20 } ?: 80,
                defaultForeground = Color(0xFFE6E6E6),
                defaultBackground = Color(0xFF101410),
                onKeyboardInput = { data -> link?.input(data) },
                onResize = { dimensions ->
                    sized = true
                    link?.resize(dimensions.columns, dimensions.rows)
                },
            )
        }

    // The pseudo terminal id "ssh" talks to the server directly instead of through the daemon.
    if (kind == "ssh") {
        // Both link composables report the ready link and any end reason back into this screen's
        // state; only the daemon variant is told whether the view has been sized.
        SshTerminalLink(
            connection = conn,
            emulator = emulator,
            onLink = { link = it },
            onEnded = { gone = it },
        )
    } else {
        DaemonTerminalLink(
            connection = conn,
            id = kind,
            emulator = emulator,
            onSized = { sized },
            onLink = { link = it },
            onEnded = { gone = it },
        )
    }

    Scaffold(
        containerColor = Color(0xFF101410),
        topBar = {
            TopAppBar(
                title = { Text(session?.get("title").text ?: session?.get("tool").text ?: "Shell") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Outlined.ArrowBack, "Back")
                    }
                },
                actions = {
                    IconButton(onClick = { menu = true }) {
                        Icon(Icons.Outlined.MoreVert, "More")
                    }
                    DropdownMenu(menu, { menu = false }) {
                        DropdownMenuItem(text = { Text("Rename") }, onClick = { menu = false; titling = true })
                        DropdownMenuItem(text = { Text("Kill") }, onClick = { menu = false; confirmKill = true })
                        // A terminal a chat opened moves to the server (the first commit's label and icon).
                        if (model.openings.chatOfTerminal(id, kind, session?.get("from_chat").text) != null) {
                            DropdownMenuItem(text = { SyncPausedLambda(23)() }, leadingIcon = { SyncPausedLambda(24)() }, onClick = { menu = false; scope.launch { conn.moveTerminalToServer(kind) } })
                        }
                    }
                }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            Box(Modifier.weight(1f).fillMaxWidth().background(Color(0xFF101410)).padding(4.dp)) {
                TerminalView(
                    modifier = Modifier.fillMaxSize(),
                    emulator = emulator,
                )
                // Once a link composable reports an end reason, it stays as a banner over the
                // terminal, because nothing here clears it.
                gone?.let {
                    Surface(Modifier.align(Alignment.TopCenter).padding(8.dp), shape = RoundedCornerShape(14.dp)) {
                        Row(Modifier.padding(horizontal = 12.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Outlined.Close, null, Modifier.size(14.dp))
                            Text(it)
                        }
                    }
                }
            }
            // Key bar text is sent as UTF-8 bytes through the current link, so nothing is sent
            // before the session opens.
            KeyBar(
                onSnippets = { showPicker = true },
                onSend = { text -> link?.input(text.toByteArray()) },
            )
        }
    }

    if (showPicker) {
        // The picker is SnippetPanelLambda's kind 0.
        val onDismiss: () -> Unit = { showPicker = false }
        val onRun: (String) -> Unit = { text -> link?.input(text.toByteArray()) }
        SnippetPanelLambda(model, id, onDismiss, onRun, 0, 0)()
    }
    if (titling && session != null) {
        // Remembered inside the condition, so the field starts from the current title each time
        // the dialog opens and is forgotten when it closes.
        var title by remember { mutableStateOf(session["title"].text ?: "") }
        // The dialog closes before the rename finishes; the title is trimmed, and a failure only
        // triggers the error haptic.
        AlertDialog(
            onDismissRequest = { titling = false },
            confirmButton = { Button(onClick = { titling = false; scope.launch { runCatching { conn.renameAck(kind, title.trim()) }.onFailure(conn.app.haptics::error) } }) { Text("Rename") } },
            dismissButton = { TextButton(onClick = { titling = false }) { Text("Cancel") } },
            title = { Text("Rename") },
            text = { OutlinedTextField(title, { title = it }, label = { Text("Title") }, singleLine = true) },
        )
    }
    if (confirmKill) {
        // A session whose busy field is "on" only changes the warning text; the kill itself is the
        // same either way.
        val busy = session?.get("busy").text == "on"
        // The screen is left only after the kill succeeds; on failure the user stays here and gets
        // an error haptic.
        AlertDialog(
            onDismissRequest = { confirmKill = false },
            confirmButton = { Button(onClick = { confirmKill = false; scope.launch { runCatching { conn.killAck(kind) }.onSuccess { onBack() }.onFailure(conn.app.haptics::error) } }) { Text("Kill") } },
            dismissButton = { TextButton(onClick = { confirmKill = false }) { Text("Cancel") } },
            title = { Text("Kill session?") },
            text = {
                val name = session?.get("title").text ?: "This session"
                Text(if (busy) "$name is still running a command." else "$name will be closed.")
            },
        )
    }
}

/**
 * Attaches to a daemon terminal for the given id and streams its output into the emulator. It
 * re-attaches whenever id changes, and the attach, replay and link publication run on this
 * composable's scope, so they stop when it leaves composition.
 */
@Composable
fun DaemonTerminalLink(
    connection: ServerConnection,
    id: String,
    emulator: TerminalEmulator,
    onSized: () -> Boolean,
    onLink: (TerminalLink) -> Unit,
    onEnded: (String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    DisposableEffect(id) {
        var nextOffset: Long? = null
        var typed: OrderedInput? = null
        // Live output callback handed to the connection; each chunk is written whole into the
        // emulator.
        val output = { bytes: ByteArray -> emulator.writeInput(bytes, 0, bytes.size) }
        scope.launch {
            try {
                val opened = connection.attachTerminal(id, nextOffset, output) { reason ->
                    scope.launch { onEnded(reason) }
                }
                // A base64 replay of earlier output, if present, is decoded and drawn before the
                // link is published, so history appears before any typed input can be sent.
                opened["replay"].text?.let { Base64.decode(it, Base64.DEFAULT) }?.let { bytes ->
                    emulator.writeInput(bytes, 0, bytes.size)
                    // The next offset is the replay's start offset plus its length: offset "1000"
                    // with 256 replayed bytes gives 1256, and a missing offset counts as 0.
                    nextOffset = (opened["offset"].text?.toLongOrNull() ?: 0L) + bytes.size
                }
                // Writes go through OrderedInput to writeTerminal, and a failed write is turned
                // into a message and shown as the end banner.
                val input = OrderedInput(scope, { onEnded(PlainError.message(null, it)) }) { bytes -> connection.writeTerminal(id, bytes) }
                typed = input
                onLink(DaemonTerminalLinkSession(input, scope, connection, id))
                // Only push a size once the view has reported its real one.
                if (onSized()) emulator.dimensions.let { connection.resizeTerminal(id, it.columns, it.rows) }
            } catch (error: CancellationException) {
                // CancellationException is also an Exception, so it is rethrown first; otherwise
                // leaving the screen would show a failure banner.
                throw error
            } catch (error: Exception) {
                onEnded(PlainError.message(null, error))
            }
        }
        // Closing the queue stops an old link from enqueuing writes. Detach runs on the app-wide
        // scope because this composable's scope is being cancelled as it leaves composition.
        onDispose {
            typed?.queue?.close()
            connection.app.scope.launch { connection.detachTerminal(id) }
        }
    }
}

/**
 * Opens a direct SSH terminal bound to the emulator once per entry into composition and publishes
 * a link that writes typed bytes to it. Unlike the daemon variant, it does no replay and pushes no
 * size after opening.
 */
@Composable
fun SshTerminalLink(
    connection: ServerConnection,
    emulator: TerminalEmulator,
    onLink: (TerminalLink) -> Unit,
    onEnded: (String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    DisposableEffect(Unit) {
        var typed: OrderedInput? = null
        var terminal: SshTerminal? = null
        // The job is kept so an open still in progress can be cancelled on dispose.
        val job = scope.launch {
            try {
                val opened = connection.openSshTerminal(emulator)
                terminal = opened
                val input = OrderedInput(scope, { onEnded(PlainError.message(null, it)) }) { bytes -> opened.write(bytes) }
                typed = input
                onLink(SshTerminalLinkSession(input, scope, opened))
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                onEnded(PlainError.message(null, error))
            }
        }
        // Order matters: the queue closes, a pending open is cancelled, then the terminal captured
        // so far is closed on the app scope, which outlives this composable. If the open had not
        // finished, terminal is still null and nothing is closed.
        onDispose {
            typed?.queue?.close()
            job.cancel()
            val opened = terminal
            connection.app.scope.launch { opened?.close() }
        }
    }
}

/**
 * A row of chips that send fixed key sequences, plus an optional compose field for IME input such
 * as autocorrect or speech.
 */
@Composable
fun KeyBar(onSnippets: () -> Unit, onSend: (String) -> Unit) {
    var compose by remember { mutableStateOf(false) }
    // Each label maps to the bytes it sends. The arrows use the ANSI cursor sequences ESC [ A, B,
    // D and C for up, down, left and right, ^C and ^D send control bytes 0x03 and 0x04, and the
    // last four send their own character.
    val keys = listOf("Esc" to "\u001b", "Tab" to "\t", "\u2191" to "\u001b[A", "\u2193" to "\u001b[B", "\u2190" to "\u001b[D", "\u2192" to "\u001b[C", "^C" to "\u0003", "^D" to "\u0004", "|" to "|", "~" to "~", "/" to "/", "-" to "-")
    Surface(color = MaterialTheme.colorScheme.surfaceContainerHigh) {
        Column(Modifier.fillMaxWidth().padding(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                item { AssistChip(onClick = onSnippets, label = { Text("snippets") }) }
                items(keys) { label ->
                    val value = label.second
                    val text = label.first
                    AssistChip(onClick = { onSend(value) }, label = { Text(text, textAlign = TextAlign.Center, fontFamily = FontFamily.Monospace) })
                }
                item { FilterChip(selected = compose, onClick = { compose = !compose }, label = { Text(if (compose) "hide compose" else "compose") }) }
            }
            if (compose) {
                // The value is fixed at empty, so each edit's text is sent as is and the field
                // shows empty again; the emptiness check skips edits, such as a backspace, that
                // leave nothing.
                OutlinedTextField(
                    value = "",
                    onValueChange = { if (it.isNotEmpty()) onSend(it) },
                    placeholder = { Text("autocorrect / speech compose") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Lists a connection's terminals, refreshes them whenever the connection becomes connected, and
 * creates, opens or kills sessions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TerminalsScreen(model: AppModel, id: String, onBack: () -> Unit, onOpen: (String) -> Unit) {
    val conn = model.connection(id)
    val status by conn.status.collectAsStateWithLifecycle()
    val sessions by conn.terminals.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    var menu by remember { mutableStateOf(false) }
    var addStep by remember { mutableStateOf<String?>(null) }
    // Keyed on the state, so it reruns on every change and refreshes each time the connection
    // returns to connected.
    LaunchedEffect(status.state) { if (status.state == ConnectionState.CONNECTED) conn.refreshTerminals() }

    Scaffold(
        floatingActionButton = {
            Box {
                FloatingActionButton(onClick = { menu = true; conn.app.haptics.tap() }) {
                    Icon(Icons.Outlined.Add, "New terminal")
                }
                DropdownMenu(menu, { menu = false }) {
                    DropdownMenuItem(text = { Text("Shell") }, onClick = { menu = false; addStep = "shell" })
                    DropdownMenuItem(text = { Text("Command") }, onClick = { menu = false; addStep = "command" })
                    DropdownMenuItem(text = { Text("tmux") }, onClick = { menu = false; addStep = "tmux" })
                    DropdownMenuItem(text = { Text("Pick agent") }, onClick = { menu = false; addStep = "agent" })
                }
            }
            addStep?.let {
                // The sheet stays composed while addStep is set. Confirming clears it first, then
                // creates the terminal and opens the returned id, with no navigation if the reply
                // has none.
                TerminalAddSheet(step = it, projects = conn.projects.collectAsStateWithLifecycle().value, onDismiss = { addStep = null }) { config ->
                    addStep = null
                    scope.launch {
                        runCatching { conn.createTerminalAck(config) }
                            .onSuccess { created -> created["id"].text?.let(onOpen) }
                            .onFailure(conn.app.haptics::error)
                    }
                }
            }
        },
        topBar = { TopAppBar(title = { Text("Terminals") }, navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Outlined.ArrowBack, "Back") } }) }
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            when {
                status.state != ConnectionState.CONNECTED -> EmptyState(Icons.Outlined.Wifi, "Reconnecting\u2026")
                sessions.isEmpty() -> EmptyState(Icons.Outlined.Terminal, "No terminals", "Tap + to start one")
                else -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Rows are keyed by id, and tapping a row opens that id, or an empty string if
                    // the session has none.
                    items(sessions, key = { it["id"].text.orEmpty() }) { session ->
                        Surface(Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp)).clickable { onOpen(session["id"].text.orEmpty()); conn.app.haptics.tap() }, color = MaterialTheme.colorScheme.surfaceContainerHigh, shape = RoundedCornerShape(22.dp)) {
                            Row(Modifier.padding(14.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                Box(Modifier.size(11.dp).clip(CircleShape).background(terminalAccent(session)))
                                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                                    Text(session["tool"].text ?: "Shell", fontWeight = FontWeight.SemiBold)
                                    // The subtitle falls back from agent to attachedBy to cwd,
                                    // then to blank.
                                    Text(session["agent"].text ?: session["attachedBy"].text ?: session["cwd"].text ?: "", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                }
                                // Unlike TerminalScreen, killing from the list asks no
                                // confirmation, and it runs on the app-wide scope so the request
                                // survives leaving this screen.
                                IconButton(onClick = { conn.app.haptics.tap(); conn.app.scope.launch { runCatching { conn.killAck(session["id"].text.orEmpty()) }.onFailure(conn.app.haptics::error) } }) { Icon(Icons.Outlined.Close, "Kill") }
                            }
                        }
                    }
                }
            }
        }
    }
}
