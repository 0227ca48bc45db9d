/*
 * ChatOpener turns actions in a chat transcript into opened items. Commands reuse a live terminal
 * already mapped to the chat, or else run anew; links open as web or document pages; paths open in
 * a files tab. The top-level helpers read terminal JSON objects from a shared MutableState list by
 * their "id", "status" and "busy" fields. rememberChatOpenerFilesFor finds or creates a files tab,
 * records it on the chat through openings.change, then calls onOpenFiles. Callbacks sit in
 * MutableState, so each call uses whichever function is set at that moment.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.clean
import ai.brametra.android.daemon.getText
import ai.brametra.android.model.ChatOpenings
import ai.brametra.android.model.FilesItem
import ai.brametra.android.model.FolderPaths
import ai.brametra.android.model.OpenedItem
import ai.brametra.android.model.OpeningsSync
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import java.util.Locale
import java.util.UUID

/** Opens commands, links and folders from a chat transcript. */
class ChatOpener(
    private val openings: ChatOpenings,
    private val sessionId: String,
    private val chatId: String,
    private val connection: ServerConnection,
    private val scope: CoroutineScope,
    private val terminals: MutableState<List<JsonObject>>,
    private val cwd: MutableState<String>,
    private val onOpenTerminal: MutableState<(String) -> Unit>,
    private val onOpenPage: MutableState<(String) -> Unit>,
    private val onOpenFiles: MutableState<(String, String?) -> Unit>,
    private val runCommand: suspend (String) -> Unit,
    private val startShell: suspend () -> Unit,
) {
    /** Whether [command] already runs in a terminal of this chat that has not ended. */
    fun isLive(command: String): Boolean {
        // A stored id alone is not enough; the terminal must still be listed and not ended.
        val id = openings.chat(sessionId, chatId).commands[clean(command)]
        return id != null && rememberChatOpenerLive(terminals, id)
    }

    /**
     * Brings forward the chat's live terminal for this command; otherwise launches the cleaned
     * command in scope, so this returns before it runs.
     */
    fun openTerminal(command: String) {
        val cleaned = clean(command)
        val id = openings.chat(sessionId, chatId).commands[cleaned]
            ?.takeIf { rememberChatOpenerLive(terminals, it) }
        if (id != null) {
            onOpenTerminal.value(id)
        } else {
            scope.launch { runCommand(cleaned) }
        }
    }

    fun openLink(link: String) {
        // Only http and https, in any case, become web pages; anything else, other schemes
        // included, is opened as a document path.
        val item = if (link.startsWith("http://", ignoreCase = true) || link.startsWith("https://", ignoreCase = true)) {
            openings.openPage(sessionId, chatId, "web", url = link)
        } else {
            openings.openPage(sessionId, chatId, "document", path = link)
        }
        onOpenPage.value(item.id)
    }

    /** Shows a path from the transcript in the files tab; a trailing `:line(:column)` is ignored. */
    fun openPath(link: String) {
        val folder = cwd.value
        val home = connection.home
        // Strips one or two trailing numeric groups: "src/a.kt:12:4" and "a.kt:12" become
        // "src/a.kt" and "a.kt".
        val bare = Regex(""":\d+(:\d+)?$""").replace(link.trim(), "")
        if (bare.isEmpty()) return
        // Decided from the text before resolving, so only a trailing slash, "~" or "/" marks a
        // folder.
        val isFolder = bare.endsWith("/") || bare == "~" || bare == "/"
        val resolved = when {
            // Home-relative paths do nothing when home is unknown, since return leaves openPath.
            bare == "~" -> home ?: return
            bare.startsWith("~/") -> FolderPaths.join(home ?: return, bare.removePrefix("~/"))
            bare.startsWith("/") -> bare
            else -> FolderPaths.join(folder.ifEmpty { "/" }, bare)
        }
        val full = FolderPaths.normalized(resolved)
        if (isFolder) {
            rememberChatOpenerFilesFor(openings, sessionId, chatId, onOpenFiles, full, null, link)
        } else {
            // A file opens its parent folder, with the file passed as the one to show.
            rememberChatOpenerFilesFor(openings, sessionId, chatId, onOpenFiles, FolderPaths.parent(full), full, link)
        }
    }

    /** Opens the files tab at the working folder, else at home, else at the root. */
    fun openFolder() {
        val folder = cwd.value.ifEmpty { connection.home ?: "/" }
        rememberChatOpenerFilesFor(openings, sessionId, chatId, onOpenFiles, folder, null, null)
    }

    fun openShell() {
        scope.launch { startShell() }
    }
}

val LocalChatOpener = staticCompositionLocalOf<ChatOpener?> { null }

/**
 * True only when the first terminal whose id text equals id has busy set to "on"; no match gives
 * false.
 */
fun rememberChatOpenerBusy(terminals: MutableState<List<JsonObject>>, id: String?): Boolean {
    val terminal = terminals.value.firstOrNull { getText(it["id"]) == id }
    return getText(terminal?.get("busy")) == "on"
}

/** Reuses the chat's most recent files tab, or creates one, and shows [path] in it. */
fun rememberChatOpenerFilesFor(
    openings: ChatOpenings,
    sessionId: String,
    chatId: String,
    onOpenFiles: MutableState<(String, String?) -> Unit>,
    path: String,
    file: String?,
    link: String?,
) {
    // Scans the chat's tabs newest first and reuses the first "files-" tab whose item still
    // exists; otherwise creates an item with a lowercase random UUID, adds it and tells the
    // listener.
    val item = openings.chat(sessionId, chatId).tabs.reversed().firstNotNullOfOrNull { tab ->
        tab.takeIf { it.startsWith("files-") }?.let { openings.files(it.removePrefix("files-")) }
    } ?: FilesItem(
        id = UUID.randomUUID().toString().lowercase(Locale.ROOT),
        sessionId = sessionId,
        path = path,
        title = FilesItem.titleFor(path),
        chatId = chatId.lowercase(Locale.ROOT),
    ).also { created ->
        openings.change { it + created }
        (openings.listener as OpeningsSync?)?.opened(created.itemId)
    }
    val id = item.id
    val current = openings.files(id)
    // A reused tab is moved to the new path only when its path differs.
    if (current != null && current.path != path) {
        openings.change { it.replace(id, current.copy(path = path)) }
    }
    // A link is mapped to this tab's id in the chat's links; without one, the tab's itemId is
    // removed and re-appended, so tabs [a, b] opening a become [b, a], which makes it the newest
    // for the scan above.
    if (link != null) {
        openings.change { openings.updateChat(it, sessionId, chatId) { chat -> chat.copy(links = chat.links + (link to id)) } }
    } else {
        val itemId = item.itemId
        openings.change { openings.updateChat(it, sessionId, chatId) { chat -> chat.copy(tabs = chat.tabs - itemId + itemId) } }
    }
    onOpenFiles.value(id, file)
}

/**
 * A terminal missing from the list, or with status "ended", is not live.
 */
fun rememberChatOpenerLive(terminals: MutableState<List<JsonObject>>, id: String?): Boolean =
    terminals.value.any { getText(it["id"]) == id && getText(it["status"]) != "ended" }

/**
 * Returns null for a terminal without an id; otherwise the item's id is "terminal-" plus that id,
 * and a busy terminal reads "Running" with its program, else "Idle".
 */
fun terminalItem(sessionId: String, terminal: JsonObject): OpenedItem? {
    val id = getText(terminal["id"]) ?: return null
    val busy = getText(terminal["busy"]) == "on"
    val program = getText(terminal["program"])
    return OpenedItem(
        id = "terminal-$id",
        sessionId = sessionId,
        kind = OpenedItem.Kind.TERMINAL,
        targetId = id,
        title = getText(terminal["title"]) ?: "Terminal",
        detail = if (busy) "Running ${program ?: "a program"}" else "Idle",
        active = busy,
        program = program,
        updatedAt = getText(terminal["updated_at"]),
    )
}
