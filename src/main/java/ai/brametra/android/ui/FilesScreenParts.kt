package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ChatOpenings
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ServerConnection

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
