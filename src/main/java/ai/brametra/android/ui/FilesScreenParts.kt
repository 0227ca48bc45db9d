package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ChatOpenings
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ServerConnection

import android.content.Context
import android.content.Intent
import android.os.Build
import android.webkit.MimeTypeMap

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import java.io.File

import kotlinx.coroutines.CancellationException

import uniffi.hewy_core.CopyProgress
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry
import uniffi.hewy_core.FilePlace
import uniffi.hewy_core.copyFiles

/** The spacing steps the files screen lays out with. */
object UiSpacing {
    val s = 8.dp
    val m = 16.dp
    val x6 = 24.dp
    val x8 = 32.dp
}

/** An icon button of a top bar, named by its description. */
@Composable
fun AppBarIcon(icon: ImageVector, description: String, onClick: () -> Unit, enabled: Boolean = true) {
    IconButton(onClick, enabled = enabled) { Icon(icon, description) }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun appTopBarColors(): TopAppBarColors = TopAppBarDefaults.topAppBarColors()

/**
 * Shown instead of a server screen until its login completes: the connection's progress or its
 * error, and with [autoConnect] a connection attempt as it first shows.
 */
@Composable
fun Setup(connection: ServerConnection, model: AppModel, contentPadding: PaddingValues, innerPadding: PaddingValues, autoConnect: Boolean) {
    val status by connection.status.collectAsStateWithLifecycle()
    LaunchedEffect(connection, autoConnect) { if (autoConnect) connection.connect(false) }
    Column(Modifier.fillMaxWidth().padding(innerPadding).padding(contentPadding), verticalArrangement = Arrangement.spacedBy(UiSpacing.s)) {
        val message = status.message
        if (message != null) ErrorBanner(message) else Busy(status.progress ?: "Connecting…")
    }
}

/**
 * Picks a folder on the server of [connection], as the chat's folder dialogs call it (compiled
 * level): it opens at [path] or the server's home, a tap on a folder goes into it, Up to its
 * parent, and Choose hands the folder shown to [onPick].
 */
fun FolderPicker(connection: ServerConnection, path: String?, onDismiss: () -> Unit, onPick: (String) -> Unit, composer: Composer, changed: Int) =
    callComposable(composer, changed) { FolderPickerDialog(connection, path, onDismiss, onPick) }

@Composable
private fun FolderPickerDialog(connection: ServerConnection, start: String?, onDismiss: () -> Unit, onPick: (String) -> Unit) {
    val browser = remember { mutableStateOf<FileBrowser?>(null) }
    val folder = remember { mutableStateOf(start) }
    val entries = remember { mutableStateOf<List<FileEntry>?>(null) }
    val problem = remember { mutableStateOf<String?>(null) }
    val shown = folder.value
    LaunchedEffect(shown) {
        problem.value = null
        attemptFiles {
            if (browser.value == null) browser.value = connection.requireBrowser()
            loadFiles(browser, folder, entries, problem)
        }?.let { problem.value = it }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(shown ?: "Folder") },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                problem.value?.let { ErrorBanner(it) }
                val active = browser.value
                if (active != null && shown != null && shown != "/") TextButton({ folder.value = active.parent(shown) }) { Text("Up") }
                entries.value?.filter { it.opensAsFolder }?.forEach { entry -> TextButton({ folder.value = entry.path }) { Text(entry.name) } }
            }
        },
        confirmButton = { TextButton({ shown?.let(onPick); onDismiss() }, enabled = shown != null) { Text("Choose") } },
        dismissButton = { TextButton(onDismiss) { Text("Cancel") } },
    )
}

/** The file browser of this server, over its session; a server that can't be reached throws. */
suspend fun ServerConnection.requireBrowser(): FileBrowser =
    (session(false) ?: throw IllegalStateException("Couldn't connect to ${server?.displayName}.")).openFiles()

/** The path of [name] inside [folder]. */
fun FileBrowser.childPath(folder: String, name: String): String = folder.trimEnd('/') + "/" + name

/** The folder holding [path]; the root is its own parent. */
fun FileBrowser.parent(path: String): String = path.trimEnd('/').substringBeforeLast('/', "").ifEmpty { "/" }

suspend fun FileBrowser.mkdir(path: String) = makeFolder(path)

suspend fun FileBrowser.delete(path: String) = remove(path)

/** Makes an empty file at [path] by copying an empty file of this device there. */
suspend fun FileBrowser.createFile(path: String) {
    val empty = File.createTempFile("empty", null)
    try {
        copyFiles(FilePlace.ThisDevice, empty.path, FilePlace.Server(this), path, false, copyProgress {})
    } finally {
        empty.delete()
    }
}

/** A copy's progress told as "done of total" to [onProgress]; the copy always goes on. */
fun copyProgress(onProgress: (String) -> Unit): CopyProgress = object : CopyProgress {
    override fun update(done: ULong, total: ULong, message: String): Boolean {
        onProgress("${done.toLong().readableSize()} of ${total.toLong().readableSize()}")
        return true
    }
}

/** The folder a pinned Files item shows, when the screen is opened for one. */
fun ChatOpenings.filesPath(sessionId: String?, chatFileId: String?): String? = chatFileId?.let { files(it)?.path }

/** Keeps the folder a pinned Files item shows; a screen opened for no item keeps nothing. */
fun ChatOpenings.setFilesPath(chatFileId: String?, path: String?) {
    val file = chatFileId?.let(::files) ?: return
    if (file.path != path) change { copy(files = files + (file.id to file.copy(path = path))) }
}

/**
 * Lists the folder in [path] (the home folder if none is set yet, which [path] then takes) into
 * [entries], folders first, then by name without case; null while the listing runs. A failure goes
 * to [problem] and leaves an empty list. Without a browser nothing happens.
 */
@Suppress("UNCHECKED_CAST")
suspend fun loadFiles(browser: MutableState<*>, path: MutableState<*>, entries: MutableState<*>, problem: MutableState<*>) {
    val active = browser.value as? FileBrowser ?: return
    val target = path.value as String? ?: active.home().also { (path as MutableState<Any?>).value = it }
    val listing = entries as MutableState<Any?>
    listing.value = null
    try {
        listing.value = active.list(target).sortedWith(compareBy({ !it.opensAsFolder }, { it.name.lowercase() }))
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        (problem as MutableState<Any?>).value = PlainError.message(null, exception)
        listing.value = emptyList<FileEntry>()
    }
}

/** [name] if [taken] says it is free, else the first free "name 2.ext", "name 3.ext", ... */
fun free(name: String, taken: (String) -> Boolean): String {
    if (!taken(name)) return name
    val stem = name.substringBeforeLast('.')
    val extension = name.removePrefix(stem)
    return generateSequence(2) { it + 1 }.map { "$stem $it$extension" }.first { !taken(it) }
}

/** A path for [name] in [folder] of [place] that no file there holds yet. */
suspend fun freeFileName(place: FilePlace, folder: String, name: String): String {
    val browser = (place as FilePlace.Server).browser
    val stem = name.substringBeforeLast('.')
    val extension = name.removePrefix(stem)
    var candidate = name
    var number = 1
    while (browser.exists(browser.childPath(folder, candidate))) {
        number += 1
        candidate = "$stem $number$extension"
    }
    return browser.childPath(folder, candidate)
}

/** A transfer's progress as the download tells it: "name: done of total". */
typealias TransferProgress = String

/**
 * Opens a file pulled onto this device in the app that views its type, through the FileProvider.
 * An installer needs the right to install apps first; a file no app views is saved to Downloads.
 */
suspend fun openLocal(context: Context, file: File): OpenFiles.Opened {
    val apk = file.name.endsWith(".apk", ignoreCase = true)
    if (apk && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.packageManager.canRequestPackageInstalls()) {
        return OpenFiles.Opened.AllowFirst(context.applicationInfo.loadLabel(context.packageManager).toString())
    }
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.files", file)
    val type = if (apk) "application/vnd.android.package-archive" else MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "application/octet-stream"
    val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
    if (view.resolveActivity(context.packageManager) == null) return OpenFiles.Opened.Saved(context.saveToDownloads(file), file.name, apk)
    context.startActivity(view)
    return if (apk) OpenFiles.Opened.Installer(file.name) else OpenFiles.Opened.Viewed
}

/** Opens or closes the menu whose shown flag [menu] holds. */
fun setMenuOpen(menu: MutableState<*>, open: Boolean) {
    @Suppress("UNCHECKED_CAST")
    (menu as MutableState<Any?>).value = open
}
