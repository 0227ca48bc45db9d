@file:JvmName("ChatOpenerKt")

package ai.brametra.android.ui

import ai.brametra.android.daemon.text
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.FolderPaths
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ServerConnection
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The chat's openers ([ChatOpener], this version's callbacks) for what its replies draw; null
 * outside a chat. `ChatOpener.kt` declares it beside another version's opener and stays out.
 */
val LocalChatOpener = staticCompositionLocalOf<ChatOpener?> { null }

/**
 * The openers of chat [sessionId] on [connection], working in [cwd]: a page or document opens as
 * the chat's page ([onOpenPage], by page id), a folder as the chat's Files ([onOpenFiles], by files
 * item and the entry to pick), a command in a new terminal of the chat ([onOpenTerminal]). Pages
 * and Files are kept as the chat's openings, which the daemon is told of.
 */
@Composable
fun rememberChatOpener(
    model: AppModel,
    connection: ServerConnection,
    sessionId: String,
    cwd: String,
    onOpenPage: (String) -> Unit,
    onOpenFiles: (String, String?) -> Unit,
    onOpenTerminal: (String) -> Unit,
): ChatOpener {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Read when a tap lands, so the newest folder and handlers are used.
    val now = remember { mutableStateOf(Triple(cwd, onOpenPage, onOpenFiles)) }.apply { value = Triple(cwd, onOpenPage, onOpenFiles) }
    val terminal = remember { mutableStateOf(onOpenTerminal) }.apply { value = onOpenTerminal }
    return remember(model, connection, sessionId) {
        val serverId = connection.serverID
        val openings = model.openings
        fun page(kind: String, address: String) = now.value.second(
            if (kind == "web") openings.openPage(serverId, sessionId, kind, url = address).id
            else openings.openPage(serverId, sessionId, kind, path = address).id,
        )
        fun files(folder: String, file: String?) = now.value.third(openings.openFiles(serverId, sessionId, folder).id, file)
        // A command runs in a new terminal of the chat (or of [server] when a fence names another
        // saved server), which opens when it is this chat's server; no command opens an empty one.
        fun run(server: String, command: String) {
            scope.launch {
                try {
                    val on = model.connection(server)
                    val id = on.createTerminal(80, 24, sessionId.takeIf { server == serverId }, now.value.first.ifEmpty { null })["id"].text ?: return@launch
                    if (command.isNotEmpty()) {
                        if (server == serverId) openings.recordCommand(serverId, sessionId, id, command)
                        on.terminalInput(id, (command + "\n").toByteArray())
                    }
                    if (server == serverId) terminal.value(id)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Toast.makeText(context, PlainError.message(null, e), Toast.LENGTH_SHORT).show()
                }
            }
        }
        ChatOpener(
            { id -> now.value.second(id) },
            { command -> run(serverId, command) },
            { path ->
                // A path as a reply writes it: "~/x", relative to the chat's folder, or whole;
                // a trailing ":line(:column)" is dropped. A folder opens, a file shows in its folder.
                val bare = Regex(""":\d+(:\d+)?$""").replace(path.trim(), "")
                val home = connection.home ?: "/"
                val full = FolderPaths.normalized(
                    when {
                        bare == "~" -> home
                        bare.startsWith("~/") -> FolderPaths.join(home, bare.removePrefix("~/"))
                        bare.startsWith("/") -> bare
                        else -> FolderPaths.join(now.value.first.ifEmpty { home }, bare)
                    },
                )
                if (bare.endsWith("/") || bare == "~") files(full, null) else files(FolderPaths.parent(full), full)
            },
            { folder, file -> files(folder, file) },
            { address ->
                // Only an http or https address opens as a web page; anything else is a document.
                if (address.startsWith("http://", true) || address.startsWith("https://", true)) page("web", address) else page("document", address)
            },
            { page("web", "about:blank") },
            { run(serverId, "") },
            { files(now.value.first.ifEmpty { connection.home ?: "/" }, null) },
            serverId,
            { name -> model.store.onSaved.value.firstOrNull { it.name == name }?.let { it.id to it.displayName } },
            { server, command -> run(server, command) },
        )
    }
}
