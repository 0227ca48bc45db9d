package ai.brametra.android.ui

import ai.brametra.android.daemon.text
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Snippet

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

import org.talrelix.terminal.TerminalEmulator

import uniffi.hewy_core.CoreException
import uniffi.hewy_core.SshTerminal

/** An attached terminal as the screen sees it: typed bytes go in, size changes go out. */
interface TerminalLink {
    fun input(data: ByteArray)
    fun resize(columns: Int, rows: Int)
}

/** Short vibrations for taps and failures. */
class Haptics(private val context: Context) {
    private val vibrator get() = context.getSystemService(Vibrator::class.java)

    fun tap() {
        vibrator?.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
    }

    fun error(@Suppress("UNUSED_PARAMETER") error: Throwable) {
        vibrator?.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK))
    }
}

val AppModel.haptics: Haptics get() = Haptics(context)

/** Reload the terminal list. */
suspend fun ServerConnection.refreshTerminals() = loadTerminals()

/** Rename a terminal, once the daemon has answered. */
suspend fun ServerConnection.renameAck(id: String, title: String) = renameTerminal(id, title)

/** Kill a terminal, once the daemon has answered. */
suspend fun ServerConnection.killAck(id: String) = closeTerminal(id)

/** Send typed bytes to a terminal. */
suspend fun ServerConnection.writeTerminal(id: String, bytes: ByteArray) = terminalInput(id, bytes)

/** Create a terminal from the add sheet's config, at the default size; answers the new terminal. */
suspend fun ServerConnection.createTerminalAck(config: JsonObject): JsonObject =
    call("terminal.create", buildJsonObject {
        put("cols", JsonPrimitive(80))
        put("rows", JsonPrimitive(24))
        config.forEach { (key, value) -> put(key, value) }
    })["terminal"] as JsonObject

/** The working directories of this server's chats, newest first, to start a terminal in. */
val ServerConnection.projects: StateFlow<List<String>>
    get() = synchronized(projectFlows) {
        projectFlows.getOrPut(this) {
            sessions.map { list -> list.mapNotNull { it.cwd.takeIf(String::isNotBlank) }.distinct() }
                .stateIn(scope, SharingStarted.Eagerly, emptyList())
        }
    }

private val projectFlows = java.util.WeakHashMap<ServerConnection, StateFlow<List<String>>>()

/** Open a shell straight over SSH, sized as [emulator], and feed it what the server sends. */
suspend fun ServerConnection.openSshTerminal(emulator: TerminalEmulator): SshTerminal {
    val ssh = session(false) ?: throw CoreException.Disconnected()
    val terminal = ssh.openTerminal(emulator.dimensions.columns.toUInt(), emulator.dimensions.rows.toUInt())
    scope.launch {
        while (true) {
            val bytes = terminal.read() ?: break
            withContext(Dispatchers.Main) { emulator.writeInput(bytes, 0, bytes.size) }
        }
    }
    return terminal
}

/** The dot beside a terminal: busy, attached elsewhere, or idle. */
fun terminalAccent(session: JsonObject): Color = when {
    session["busy"].text == "on" -> Color(0xFF4CAF50)
    session["attachedBy"].text != null -> Color(0xFF2196F3)
    else -> Color(0xFF9E9E9E)
}

/** Asks what the new terminal runs: a shell in a project, a command, tmux, or an agent. */
@Composable
fun TerminalAddSheet(step: String, projects: List<String>, onDismiss: () -> Unit, onCreate: (JsonObject) -> Unit) {
    var cwd by remember { mutableStateOf(projects.firstOrNull() ?: "") }
    var command by remember { mutableStateOf(if (step == "tmux") "tmux new -A -s main" else "") }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(onClick = {
                onCreate(buildJsonObject {
                    if (cwd.isNotBlank()) put("cwd", cwd.trim())
                    if (step != "shell" && command.isNotBlank()) put(if (step == "agent") "agent" else "command", command.trim())
                })
            }) { Text("Start") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(when (step) { "command" -> "Run a command"; "tmux" -> "tmux"; "agent" -> "Pick agent"; else -> "Shell" }) },
        text = {
            Column {
                OutlinedTextField(cwd, { cwd = it }, label = { Text("Folder") }, singleLine = true)
                if (step != "shell") {
                    OutlinedTextField(command, { command = it }, label = { Text(if (step == "agent") "Agent" else "Command") }, singleLine = true)
                }
            }
        },
    )
}

/** The snippets offered on the server [serverId]: those for no server in particular, and its own. */
fun snippetsFor(snippets: List<Snippet>, serverId: String) = snippets.filter { it.servers.isEmpty() || serverId in it.servers }

/**
 * The snippets for this server, to type one into the terminal; one with `{{name}}` placeholders
 * asks for their values first.
 */
@Composable
fun SnippetPicker(model: AppModel, serverId: String, onRun: (String) -> Unit, onDismiss: () -> Unit) {
    val snippets by model.snippets.all.collectAsStateWithLifecycle()
    val asking = remember { mutableStateOf<Snippet?>(null) }
    asking.value?.let { SnippetValuesDialog(it, onRun, onDismiss); return }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } },
        title = { Text("Snippets") },
        text = {
            Column {
                val here = snippetsFor(snippets, serverId)
                if (here.isEmpty()) Text("No snippets yet: add them under Servers \u2192 Snippets.")
                for (snippet in here) {
                    ListItem(
                        headlineContent = { Text(snippet.name) },
                        supportingContent = { Text(snippet.command, maxLines = 1) },
                        modifier = Modifier.clickable {
                            `QrBlockKt$$ExternalSyntheticLambda14`(23, asking, snippet, onRun)()
                            if (asking.value == null) onDismiss()
                        },
                    )
                }
            }
        },
    )
}

/**
 * Asks for a value for each of [snippet]'s `{{name}}` placeholders, then hands the filled command
 * to [send] (MarkdownLambda21's kind 19).
 */
@Composable
fun SnippetValuesDialog(snippet: Snippet, send: (String) -> Unit, onDone: () -> Unit) {
    val values = remember(snippet) { mutableStateMapOf<String, String>() }
    AlertDialog(
        onDismissRequest = onDone,
        title = { Text(snippet.name) },
        text = {
            Column {
                for (name in snippet.placeholders) {
                    OutlinedTextField(values[name].orEmpty(), { values[name] = it }, label = { Text(name) }, singleLine = true)
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { send(WebFiles.typed(snippet.expand(values), snippet.run)); onDone() }) {
                Text(if (snippet.run) "Run" else "Type")
            }
        },
        dismissButton = { TextButton(onClick = onDone) { Text("Cancel") } },
    )
}
