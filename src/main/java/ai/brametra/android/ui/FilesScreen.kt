/*
 * Shows one server's files and lets the user browse, upload, create, rename and delete them, with
 * helpers for fetching a file to the device, saving it to Downloads and sharing it. If the server
 * connection needs a login, the screen shows the setup form instead and nothing else is composed.
 * Otherwise a FileBrowser is taken from the connection in an effect keyed on a refresh counter,
 * and loadFiles fills the shared files and error states for the current path. Those same state
 * holders are passed to the top bar, the content, the picker callback and the dialog task, so any
 * of them can change the path, the list or the error that the others show.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import java.io.File

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import uniffi.hewy_core.CopyProgress
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry
import uniffi.hewy_core.FilePlace
import uniffi.hewy_core.copyFiles

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilesScreen(model: AppModel, serverId: String, onBack: () -> Unit, sessionId: String? = null, chatFileId: String? = null, chatTitle: String? = null, onOpenChat: (String) -> Unit = {}) {
    val openings = model.openings
    val connection = model.connection(serverId)
    val connectionStatus by connection.status.collectAsStateWithLifecycle()
    // The early return stops everything below from composing while a login is needed, so no
    // browser is requested and no back handler or dialog exists until the status changes.
    if (connectionStatus.needsLogin) { Scaffold(topBar = { TopAppBar(filesScreenSingleton(0), navigationIcon = { IconButton(onBack, content = filesScreenSingleton(2)) }, colors = appTopBarColors()) }) { innerPadding -> Setup(connection, model, PaddingValues(UiSpacing.m, 0.dp, UiSpacing.m, UiSpacing.m), innerPadding, autoConnect = true) }; return }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val browser = remember { mutableStateOf<FileBrowser?>(null) }
    // Saveable, so the folder survives configuration changes; the first value comes from the
    // openings for this session and chat file.
    val path = rememberSaveable { mutableStateOf(model.openings.filesPath(sessionId, chatFileId)) }
    // Writes each new path back to the openings, so the next opening of this chat file can start
    // from it.
    LaunchedEffect(path.value) { model.openings.setFilesPath(chatFileId, path.value) }
    val openVersion by openings.version.collectAsStateWithLifecycle()
    // Recomputed whenever the chat openings change.
    val chatHasOpenings = if (chatFileId != null) remember(openVersion) { openings.files(chatFileId)?.let(openings::chatOfFiles) != null } else false
    val files = remember { mutableStateOf<List<FileEntry>?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val transfer = remember { mutableStateOf<Transfer?>(null) }
    // The entry a dialog asks about, with what it asks ("rename", "delete"); a new folder's
    // dialog opens when the top bar names one.
    val asking = remember { mutableStateOf<Pair<String, FileEntry>?>(null) }
    val newFolder = remember { mutableStateOf<String?>(null) }
    val snackbars = remember { SnackbarHostState() }
    // Keyed on the browser, so the previous instance is closed when a new one replaces it and
    // the last one when the screen leaves composition.
    DisposableEffect(browser.value) { FilesScreenDisposable(browser.value) }

    // Bumping this counter restarts the effect below, which takes the browser again and reloads
    // the list.
    val refreshId = remember { mutableStateOf(0) }
    LaunchedEffect(refreshId.value) {
        error.value = null
        // A CancellationException is rethrown so that leaving the screen or a new refresh cancels
        // quietly; any other failure becomes the shown error, and the load is skipped.
        try { browser.value = connection.requireBrowser() } catch (exception: CancellationException) { throw exception } catch (exception: Exception) { error.value = PlainError.message(null, exception); return@LaunchedEffect }
        loadFiles(browser, path, files, error)
    }
    // Covers the casts below, which pass the nullable-typed path and files states where non-null
    // types are expected.
    @Suppress("UNCHECKED_CAST")
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        val active = browser.value
        val folder = path.value
        // The transfer line is cleared and the folder reloaded whether or not the upload fails.
        if (uri != null && active != null && folder != null) scope.launch {
            // Because attemptFiles returns null on success, a successful upload also clears any
            // earlier error.
            error.value = attemptFiles { uploadFile(context, uri, active, folder, transfer, browser, path as MutableState<String>, files as MutableState<List<FileEntry>>, error) }
            transfer.value = null
        }
    }
    // The back handler only works outside chat mode and below the root "/"; otherwise back falls
    // through to the default handling. The action is remembered once and reads the state holders
    // it receives.
    BackHandler(chatFileId == null && path.value != null && path.value != "/", onBack = remember { FilesNavigateUpAction(scope, path, browser, error, files, fetchOnEnter = true) })
    Scaffold(
        topBar = { FilesScreenTopBar(model, filePicker, path, files, error, transfer, newFolder, serverId, onBack, scope, path.value == "/", chatFileId, browser) },
        snackbarHost = { FilesScreenSnackbarHost(snackbars)() },
    ) { innerPadding ->
        Column(Modifier.fillMaxSize()) {
            if (chatTitle != null) Text(chatTitle, Modifier.padding(innerPadding).padding(horizontal = UiSpacing.m), style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // When the chat title is shown, the title takes the scaffold padding, so the list gets
            // none. A missing chat file id is passed as an empty string.
            FilesScreenContent(if (chatTitle != null) PaddingValues(0.dp) else innerPadding, path.value.orEmpty(), onOpenChat, path, scope, context, serverId, model, chatFileId.orEmpty(), chatHasOpenings, error, transfer, files, refreshId, snackbars, asking, browser)
        }
    }
    val asked = asking.value
    val folderTitle = newFolder.value
    // A rename or delete question wins over a new-folder title; with only a title set, the mode is
    // "folder".
    if (asked != null || folderTitle != null) {
        val mode = asked?.first ?: "folder"
        val item = asked?.second
        // Keyed on both sources, so each new question starts a fresh draft: the item's current
        // name for a rename, or the title from the top bar for a new folder.
        val draft = remember(asked, folderTitle) { mutableStateOf(item?.name ?: folderTitle.orEmpty()) }
        // Clearing both states is what hides the dialog, whichever one opened it.
        val close = { asking.value = null; newFolder.value = null }
        AlertDialog(
            onDismissRequest = close,
            title = { Text(when (mode) { "folder" -> "Create folder"; "rename" -> "Rename item"; else -> "Delete item" }) },
            text = { if (mode == "delete") Text("${item?.name} will be permanently deleted.") else OutlinedTextField(draft.value, { draft.value = it }, label = filesScreenSingleton(28), singleLine = true, modifier = Modifier.fillMaxWidth()) },
            confirmButton = {
                TextButton({
                    // The browser is read at click time; if there is none, the dialog still closes
                    // and nothing runs.
                    val active = browser.value
                    @Suppress("UNCHECKED_CAST")
                    if (active != null) scope.launch(block = FilesScreenTask(mode, active, item, path, draft, browser, files, error, null) as suspend CoroutineScope.() -> Unit)
                    close()
                }, enabled = mode == "delete" || draft.value.isNotBlank()) { Text(if (mode == "delete") "Delete" else "OK") }
            },
            dismissButton = { TextButton(close) { Text("Cancel") } },
        )
    }
}

/**
 * Draws one entry with a highlight when selected; a long press opens actions only when onActions
 * is given, otherwise the row takes plain clicks.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FileEntryRow(entry: FileEntry, onClick: () -> Unit, onActions: (() -> Unit)?, selected: Boolean, actions: @Composable () -> Unit) {
    val colors =
        if (selected) {
            ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
        } else {
            ListItemDefaults.colors()
        }
    ListItem(
        headlineContent = { Text(entry.name, color = MaterialTheme.colorScheme.onSurface, maxLines = 2, overflow = TextOverflow.Ellipsis) },
        modifier = if (onActions != null) Modifier.combinedClickable(onLongClickLabel = "File actions", onLongClick = onActions, onClick = onClick) else Modifier.clickable(onClick = onClick),
        supportingContent = { Text(if (entry.opensAsFolder) "Folder" else entry.size?.toLong()?.readableSize() ?: "File", maxLines = 1, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) },
        leadingContent = { Icon(if (entry.opensAsFolder) Icons.Filled.Folder else Icons.AutoMirrored.Filled.InsertDriveFile, null, Modifier.size(UiSpacing.x6), if (entry.opensAsFolder) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.primary) },
        trailingContent = { actions() },
        colors = colors,
    )
}

/**
 * Runs the operation and turns the outcome into an error text: null on success, a plain message
 * for any failure. Cancellation is rethrown so it still stops the caller's coroutine.
 */
suspend fun attemptFiles(operation: suspend () -> Unit): String? = try { operation(); null } catch (exception: CancellationException) { throw exception } catch (exception: Exception) { PlainError.message(null, exception) }

/**
 * Wraps a text callback as a CopyProgress, putting the entry name and a colon before each progress
 * text.
 */
suspend fun download(app: Context, active: FileBrowser, entry: FileEntry, onProgress: (String) -> Unit): File =
    download(app, active, entry, copyProgress { progress -> onProgress("${entry.name}: $progress") })

/** Pulls [entry] into the cache's download folder, telling [progress] as it goes. */
suspend fun download(app: Context, active: FileBrowser, entry: FileEntry, progress: CopyProgress): File =
    File(app.cacheDir, "download").also(File::mkdirs).resolveInside(entry.name).also { target ->
        target.delete()
        // Any old file at the target is deleted first. The copy goes from the entry's server path
        // to the local target path.
        copyFiles(FilePlace.Server(active), entry.path, FilePlace.ThisDevice, target.path, true, progress)
    }

/**
 * Compares canonical paths, so a name such as "../x" that escapes the folder fails the require
 * with IllegalArgumentException. The added separator keeps a sibling such as "download2" from
 * passing as inside "download".
 */
private fun File.resolveInside(name: String): File = resolve(name).also { target ->
    require(target.canonicalPath.startsWith(canonicalPath + File.separator)) { "Invalid file name: $name" }
}

/**
 * Uses 1024-based steps with one decimal: 1023 gives "1023 B", 1536 gives "1.5 KB" and 5242880
 * gives "5.0 MB". format uses the default locale, so the decimal mark may be a comma.
 */
fun Long.readableSize(): String = when {
    this < 1024 -> "$this B"
    this < 1024L * 1024 -> "%.1f KB".format(this / 1024.0)
    this < 1024L * 1024 * 1024 -> "%.1f MB".format(this / 1024.0 / 1024)
    else -> "%.1f GB".format(this / 1024.0 / 1024 / 1024)
}

/**
 * On Q and later the row is inserted with IS_PENDING set to 1 so other apps do not see a
 * half-written file, then cleared once the copy completes. Older versions write into a subfolder
 * of public Downloads and overwrite a file of the same name. Returns where the file went.
 */
suspend fun Context.saveToDownloads(file: File) = withContext(Dispatchers.IO) { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, file.name); put(MediaStore.MediaColumns.IS_PENDING, 1); put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS) }) ?: error("Could not open Downloads."); contentResolver.openOutputStream(uri)?.use { output -> file.inputStream().use { it.copyTo(output) } } ?: error("Could not open Downloads."); contentResolver.update(uri, ContentValues(1).apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }, null, null); uri } else { val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Hewy"); directory.mkdirs(); Uri.fromFile(file.copyTo(directory.resolve(file.name), overwrite = true)) } }

/**
 * The authority "$packageName.files" must match a FileProvider declared for paths that hold the
 * file, or getUriForFile throws. The MIME type falls back to application/octet-stream, the
 * receiver gets read permission on the URI, and NEW_TASK lets a non-activity context start the
 * chooser.
 */
fun Context.share(file: File) = FileProvider.getUriForFile(this, "$packageName.files", file).let { uri ->
    startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply { type = contentResolver.getType(uri) ?: "application/octet-stream"; putExtra(Intent.EXTRA_STREAM, uri); addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) }, file.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
