package ai.brametra.android.ui

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

/**
 * Downloads a file into the app's storage and opens it on the phone,
 * reporting the outcome in a snackbar when there is something to say.
 */
suspend fun openFile(
    context: Context,
    entry: FileEntry,
    browser: MutableState<FileBrowser?>,
    transfer: MutableState<TransferProgress?>,
    scope: CoroutineScope,
    snackbars: SnackbarHostState,
) {
    // Throws NullPointerException if no browser is set. Each progress update from the download is
    // written into transfer.
    val file = download(context, browser.value!!, entry) { transfer.value = it }
    // Opening starts only after the download has finished and returned the local file.
    val opened = openLocal(context, file)
    // Only an opening that carries a message shows a snackbar.
    opened.message?.let { scope.launch { snackbars.showSnackbar(it) } }
}

/**
 * Downloads a file and saves it to the phone's Downloads folder, then
 * reports where it went in a snackbar.
 */
suspend fun saveFile(
    context: Context,
    entry: FileEntry,
    browser: MutableState<FileBrowser?>,
    transfer: MutableState<TransferProgress?>,
    scope: CoroutineScope,
    snackbars: SnackbarHostState,
) {
    val file = download(context, browser.value!!, entry) { transfer.value = it }
    val saved = context.saveToDownloads(file)
    val message = OpenFiles.Opened.Saved(saved, file.name, false).message
    // Launched in scope because showSnackbar suspends until the snackbar is dismissed, so saving
    // returns without waiting.
    scope.launch { snackbars.showSnackbar(message) }
}
