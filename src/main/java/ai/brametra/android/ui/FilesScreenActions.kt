package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.FileAction

import android.content.Context

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

/** A transfer of the files screen, as the row menu names it. */
typealias FileTransfer = Transfer

/**
 * Runs a row's [action] on [entry]: a folder opens in place, a file is pulled onto the phone and
 * opened, saved or shared; "Open in Hewy" opens it as a page of the chat that [item] (the pinned
 * Files item) belongs to; rename and delete ask first, through [asking].
 */
internal fun runFileAction(
    entry: FileEntry,
    scope: CoroutineScope,
    item: String,
    onOpenPage: (String) -> Unit,
    app: AppModel,
    serverID: String,
    path: MutableState<String>,
    browser: MutableState<FileBrowser?>,
    entries: MutableState<List<FileEntry>>,
    problem: MutableState<String?>,
    context: Context,
    transfer: MutableState<Transfer?>,
    snackbars: SnackbarHostState,
    asking: MutableState<Pair<String, FileEntry>?>,
    action: FileAction,
) {
    when (action) {
        FileAction.OPEN ->
            if (entry.opensAsFolder) {
                // FileEntryAction's tap: a folder opens in place (only a file would open the menu it is handed).
                @Suppress("UNCHECKED_CAST")
                FileEntryAction(entry, scope, path as MutableState<Any?>, browser as MutableState<Any?>, entries as MutableState<Any?>, problem as MutableState<Any?>, mutableStateOf<Any?>(false))()
            } else {
                scope.filesDownload(context, browser, transfer, problem, null, entry, open = true, snackbars)
            }
        FileAction.OPEN_IN_HEWY -> onOpenPage(app.openings.openPage(serverID, app.openings.files(item)?.let(app.openings::chatOfFiles), "document", entry.path).id)
        FileAction.SAVE -> scope.filesDownload(context, browser, transfer, problem, null, entry, open = false, snackbars)
        FileAction.SHARE -> scope.launch {
            problem.value = attemptFiles { context.share(download(context, browser.value!!, entry, FilesScreenCopyProgress(FilesScreenTransferLambda(transfer), entry, 0))) }
            transfer.value = null
        }
        FileAction.RENAME -> asking.value = "rename" to entry
        FileAction.DELETE -> asking.value = "delete" to entry
        else -> {}
    }
}

/**
 * Pulls [entry] onto the phone with its progress in [transfer], then opens it ([open]) or saves it
 * to Downloads; what the opening or saving has to say goes to [snackbars]. The menu, when given,
 * closes first.
 */
fun CoroutineScope.filesDownload(
    context: Context,
    browser: MutableState<FileBrowser?>,
    transfer: MutableState<FileTransfer?>,
    problem: MutableState<String?>,
    menu: MutableState<Boolean>?,
    entry: FileEntry,
    open: Boolean,
    snackbars: SnackbarHostState? = null,
) {
    menu?.value = false
    launch {
        problem.value = attemptFiles {
            val file = download(context, browser.value!!, entry, FilesScreenCopyProgress(FilesScreenTransferLambda(transfer), entry, 0))
            val told = if (open) openLocal(context, file).message else OpenFiles.Opened.Saved(context.saveToDownloads(file), file.name, false).message
            if (told != null && snackbars != null) launch { snackbars.showSnackbar(told) }
        }
        transfer.value = null
    }
}

/** The menu at the end of a row: its button and the actions for [entry] ([FilesScreenMenuContent]). */
@Composable
internal fun FilesScreenRowContent(
    entry: FileEntry,
    chatOwned: Boolean,
    onOpenPage: (String) -> Unit,
    path: MutableState<String>,
    scope: CoroutineScope,
    context: Context,
    item: String,
    app: AppModel,
    serverID: String,
    menu: MutableState<Boolean>,
    browser: MutableState<FileBrowser?>,
    entries: MutableState<List<FileEntry>>,
    problem: MutableState<String?>,
    transfer: MutableState<Transfer?>,
    snackbars: SnackbarHostState,
    asking: MutableState<Pair<String, FileEntry>?>,
) = FilesScreenMenuContent(entry, chatOwned, onOpenPage, path, scope, context, item, app, serverID, menu, browser, entries, problem, transfer, snackbars, asking)()

/**
 * Lists the folder [path] now holds (after a move up, [FilesNavigateUpAction]); a fetch on
 * entering clears the last folder's problem first, a refresh keeps it until the listing answers.
 */
internal class FileTransferFlow(
    private val browser: MutableState<*>,
    private val path: MutableState<*>,
    private val problem: MutableState<String?>,
    private val entries: MutableState<*>,
    private val refreshOnly: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!refreshOnly) problem.value = null
        loadFiles(browser, path, entries, problem)
    }
}

/** The change a files dialog asked for ([filesEntryOperation]), as the block [attemptFiles] runs. */
internal fun browseFilesBlock(
    what: String,
    subject: FileBrowser,
    entry: FileEntry?,
    path: MutableState<String>,
    name: MutableState<String>,
    browser: MutableState<FileBrowser?>,
    entries: MutableState<List<FileEntry>>,
    problem: MutableState<String?>,
): suspend () -> Unit = { filesEntryOperation(what, subject, entry, path, name, browser, entries, problem) }
