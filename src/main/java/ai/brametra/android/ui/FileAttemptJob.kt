/*
 * Launches a file open or save on a coroutine, stores the result of attemptFiles in problem, then
 * clears the transfer progress so the progress display ends.
 */
package ai.brametra.android.ui

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

// Runs the transfer through attemptFiles, records any problem and clears the progress.
fun CoroutineScope.attemptOpenFile(
    context: Context,
    entry: FileEntry,
    browser: MutableState<FileBrowser?>,
    transfer: MutableState<TransferProgress?>,
    scope: CoroutineScope,
    snackbars: SnackbarHostState,
    problem: MutableState<String?>,
) = launch {
    problem.value = attemptFiles { openFile(context, entry, browser, transfer, scope, snackbars) }
    // Runs only after attemptFiles returns, so progress stays visible for the whole transfer.
    transfer.value = null
}

/**
 * Same flow as attemptOpenFile, but the downloaded file is saved to Downloads instead of opened.
 */
fun CoroutineScope.attemptSaveFile(
    context: Context,
    entry: FileEntry,
    browser: MutableState<FileBrowser?>,
    transfer: MutableState<TransferProgress?>,
    scope: CoroutineScope,
    snackbars: SnackbarHostState,
    problem: MutableState<String?>,
) = launch {
    problem.value = attemptFiles { saveFile(context, entry, browser, transfer, scope, snackbars) }
    transfer.value = null
}
