package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.FileAction
import ai.brametra.android.model.PlainError

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import java.io.File

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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
    // Until login completes, only setup is shown and none of the browser state below is created.
    if (connectionStatus.needsLogin) { Scaffold(topBar = { TopAppBar({ Text("Files") }, navigationIcon = { AppBarIcon(Icons.AutoMirrored.Filled.ArrowBack, "Back", onBack) }, colors = appTopBarColors()) }) { innerPadding -> Setup(connection, model, PaddingValues(UiSpacing.m, 0.dp, UiSpacing.m, UiSpacing.m), innerPadding, autoConnect = true) }; return }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var browser by remember { mutableStateOf<FileBrowser?>(null) }
    // Survives configuration changes. The initial value comes from the openings for this session
    // and chat file.
    var path by rememberSaveable { mutableStateOf(model.openings.filesPath(sessionId, chatFileId)) }
    LaunchedEffect(path) { model.openings.setFilesPath(chatFileId, path) }
    val openVersion by openings.version.collectAsStateWithLifecycle()
    // Recomputed whenever the chat openings change.
    val chatHasOpenings = if (chatFileId != null) remember(openVersion) { openings.files(chatFileId)?.let(openings::chatOfFiles) != null } else false
    var files by remember { mutableStateOf<List<FileEntry>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var transfer by remember { mutableStateOf<String?>(null) }
    var prompt by remember { mutableStateOf<Pair<String, FileEntry?>?>(null) }
    val snackbars = remember { SnackbarHostState() }
    // Keyed on the browser, so the previous instance is destroyed when a new one replaces it and
    // the last one when the screen leaves composition.
    DisposableEffect(browser) { val active = browser; onDispose { active?.destroy() } }

    // Lists the current folder (the home folder if none is set yet), folders first.
    suspend fun load() {
        val active = browser ?: return
        // The first load adopts the home folder. Assigning path also triggers the effect that
        // stores it in openings.
        val target = path ?: active.home().also { path = it }
        // Clearing the list first shows the spinner while the listing runs.
        files = null
        // Folders sort first because false orders before true, then names compare
        // case-insensitively. On failure the list becomes empty so the spinner stops and the error
        // shows instead.
        try { files = active.list(target).sortedWith(compareBy({ !it.opensAsFolder }, { it.name.lowercase() })) } catch (exception: CancellationException) { throw exception } catch (exception: Exception) { error = PlainError.message(null, exception); files = emptyList() }
    }

    var refreshId by remember { mutableStateOf(0) }
    // Bumping refreshId reruns this effect, which acquires the browser again and reloads. Retry
    // relies on this.
    LaunchedEffect(refreshId) {
        error = null
        try { browser = connection.requireBrowser() } catch (exception: CancellationException) { throw exception } catch (exception: Exception) { error = PlainError.message(null, exception); return@LaunchedEffect }
        load()
    }
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        val active = browser
        val folder = path
        if (uri != null && active != null && folder != null) scope.launch {
            // Keeps only the text after the last slash of the URI segment, with a fixed fallback
            // when the URI has no path.
            val name = uri.lastPathSegment?.substringAfterLast('/') ?: "upload"
            error = attemptFiles {
                // The picked document is first copied into the cache, and the upload then reads
                // that local copy.
                val local = File(context.cacheDir, "upload").also(File::mkdirs).resolveInside(name)
                withContext(Dispatchers.IO) { context.contentResolver.openInputStream(uri)?.use { input -> local.outputStream().use { input.copyTo(it) } } }
                copyFiles(FilePlace.ThisDevice, local.path, FilePlace.Server(active), active.childPath(folder, name), true, copyProgress { progress -> transfer = "$name: $progress" })
            }
            // The transfer line is cleared and the folder reloaded whether or not the upload
            // failed.
            transfer = null
            load()
        }
    }
    // Moves to the parent folder and reloads. It does nothing until a browser and a path exist.
    val handleBack = { scope.launch { val active = browser ?: return@launch; val current = path ?: return@launch; path = active.parent(current); load() }; Unit }
    // Active only outside chat mode and below the root. Otherwise system back falls through to the
    // normal back behaviour.
    BackHandler(chatFileId == null && path != null && path != "/", onBack = handleBack)
    Scaffold(
        topBar = {
            TopAppBar(
                { Text(path ?: "Files", maxLines = 1, overflow = TextOverflow.Ellipsis) },
                modifier = Modifier.semantics { heading() },
                navigationIcon = { AppBarIcon(Icons.AutoMirrored.Filled.ArrowBack, "Back", onBack) },
                actions = { AppBarIcon(Icons.Filled.Add, "Create file", { prompt = "new-file" to null }, enabled = path != null); AppBarIcon(Icons.Filled.Upload, "Upload file", { filePicker.launch(arrayOf("*/*")) }, enabled = path != null); AppBarIcon(Icons.Filled.Refresh, "Reload", { scope.launch { load() } }) },
                colors = appTopBarColors(),
            )
        },
        snackbarHost = { SnackbarHost(snackbars, modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite }) },
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            transfer?.let { progress ->
                LinearProgressIndicator(Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.primary, trackColor = MaterialTheme.colorScheme.surfaceContainerHigh)
                Text(progress, Modifier.padding(horizontal = UiSpacing.m), style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(UiSpacing.m),
                verticalArrangement = Arrangement.spacedBy(UiSpacing.s),
            ) {
                if (chatTitle != null) item { Text(chatTitle, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis) }
                val loaded = files
                val failure = error
                // An error takes precedence over any loaded list, and a null list means loading is
                // still in progress.
                when {
                    failure != null -> item { Column(verticalArrangement = Arrangement.spacedBy(UiSpacing.s)) { Text("Could not load files", style = MaterialTheme.typography.titleMedium); Text(failure, color = MaterialTheme.colorScheme.error); TextButton({ refreshId += 1 }) { Text("Retry") } } }
                    loaded == null -> item { CircularProgressIndicator(Modifier.size(UiSpacing.x8)) }
                    loaded.isEmpty() -> item { Text("This folder is empty", color = MaterialTheme.colorScheme.onSurfaceVariant) }
                    else -> items(loaded, key = { it.path }) { entry ->
                        var menu by remember { mutableStateOf(false) }
                        fun act(action: FileAction) {
                            when (action) {
                                FileAction.OPEN ->
                                    if (entry.opensAsFolder) {
                                        path = entry.path
                                        scope.launch { load() }
                                    } else {
                                        // The snackbar runs in its own coroutine so the download
                                        // finishes and the transfer line clears without waiting
                                        // for the user to dismiss it.
                                        scope.launch { val active = browser ?: return@launch; error = attemptFiles { val file = download(context, active, entry) { transfer = it }; scope.launch { if (snackbars.showSnackbar(entry.name, "Share") == SnackbarResult.ActionPerformed) context.share(file) } }; transfer = null }
                                    }
                                FileAction.OPEN_IN_HEWY -> onOpenChat(model.openings.openPage(serverId, chatFileId?.let(model.openings::files)?.let(model.openings::chatOfFiles), "document", entry.path).id)
                                FileAction.SAVE -> scope.launch { val active = browser ?: return@launch; error = attemptFiles { context.saveToDownloads(download(context, active, entry) { transfer = it }) }; transfer = null }
                                FileAction.SHARE -> scope.launch { val active = browser ?: return@launch; error = attemptFiles { context.share(download(context, active, entry) { transfer = it }) }; transfer = null }
                                FileAction.RENAME -> prompt = "rename" to entry
                                FileAction.DELETE -> prompt = "delete" to entry
                                else -> {}
                            }
                        }
                        FileEntryRow(entry, { act(FileAction.OPEN) }, { menu = true }, selected = path == entry.path) {
                            Box {
                                IconButton({ menu = true }) { Icon(Icons.Filled.MoreVert, "File actions") }
                                DropdownMenu(menu, { menu = false }) {
                                    // Chat is offered only when the chat's openings resolve to a
                                    // chat.
                                    listOfNotNull(FileAction.OPEN, FileAction.OPEN_IN_HEWY.takeIf { chatHasOpenings }, FileAction.SAVE, FileAction.SHARE, FileAction.RENAME, FileAction.DELETE).forEach { action ->
                                        DropdownMenuItem({ Text(action.title) }, { menu = false; act(action) })
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    prompt?.let { (mode, item) ->
        var draft by remember { mutableStateOf(item?.name.orEmpty()) }
        val active = browser
        AlertDialog(
            onDismissRequest = { prompt = null },
            title = { Text(when (mode) { "new-folder" -> "Create folder"; "new-file" -> "Create file"; "rename" -> "Rename item"; else -> "Delete item" }) },
            text = { if (mode == "delete") Text("${item?.name} will be permanently deleted.") else OutlinedTextField(draft, { draft = it }, label = { Text("Name") }, singleLine = true, modifier = Modifier.fillMaxWidth()) },
            confirmButton = { TextButton({ if (active != null) scope.launch { val value = draft.trim(); error = attemptFiles { when (mode) { "delete" -> item?.let { active.delete(it.path) }; "rename" -> if (item != null) active.rename(item.path, value); "new-file" -> active.createFile(active.childPath(path!!, value)); else -> active.mkdir(active.childPath(path!!, value)) } }; prompt = null; load() } }, enabled = mode == "delete" || draft.isNotBlank()) { Text(if (mode == "delete") "Delete" else "OK") } },
            dismissButton = { TextButton({ prompt = null }) { Text("Cancel") } },
        )
    }
}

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
 * Returns null on success so callers can assign the result straight to the error state and clear
 * it. Cancellation is rethrown so a left screen or a cancelled scope still stops the work.
 */
suspend fun attemptFiles(operation: suspend () -> Unit): String? = try { operation(); null } catch (exception: CancellationException) { throw exception } catch (exception: Exception) { PlainError.message(null, exception) }

suspend fun download(app: Context, active: FileBrowser, entry: FileEntry, onProgress: (String) -> Unit): File =
    File(app.cacheDir, "download").also(File::mkdirs).resolveInside(entry.name).also { target ->
        target.delete()
        copyFiles(FilePlace.Server(active), entry.path, FilePlace.ThisDevice, target.path, true, copyProgress { progress -> onProgress("${entry.name}: $progress") })
    }

/**
 * The canonical path must lie strictly below this folder, so a name that climbs out through ".."
 * or resolves to the folder itself is rejected with IllegalArgumentException.
 */
private fun File.resolveInside(name: String): File = resolve(name).also { target ->
    require(target.canonicalPath.startsWith(canonicalPath + File.separator)) { "Invalid file name: $name" }
}

/**
 * Uses 1024-based steps with one decimal, for example 1023 gives "1023 B" and 1536 gives "1.5 KB".
 * Formatting uses the default locale, so the decimal separator can be a comma.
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
 * of public Downloads and overwrite a file of the same name.
 */
suspend fun Context.saveToDownloads(file: File) = withContext(Dispatchers.IO) { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, file.name); put(MediaStore.MediaColumns.IS_PENDING, 1); put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS) }) ?: error("Could not open Downloads."); contentResolver.openOutputStream(uri)?.use { output -> file.inputStream().use { it.copyTo(output) } } ?: error("Could not open Downloads."); contentResolver.update(uri, ContentValues(1).apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }, null, null); Unit } else { val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Hewy"); directory.mkdirs(); file.copyTo(directory.resolve(file.name), overwrite = true); Unit } }

/**
 * The authority must match the one the FileProvider is registered with, and the file must lie
 * under a path it exposes, or getUriForFile throws. NEW_TASK is needed because this context may
 * not be an Activity.
 */
fun Context.share(file: File) = FileProvider.getUriForFile(this, "$packageName.files", file).let { uri ->
    startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply { type = contentResolver.getType(uri) ?: "application/octet-stream"; putExtra(Intent.EXTRA_STREAM, uri); addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) }, file.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
