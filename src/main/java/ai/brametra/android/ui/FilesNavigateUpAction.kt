/*
 * Handles an up click by trimming the last segment from the shared path, then launching a
 * FileTransferFlow coroutine that reloads entries into the same shared states.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

/** Moves [pathState] one folder up ("/" when nothing is left) and reloads the listing. */
internal class FilesNavigateUpAction(
    private val scope: CoroutineScope,
    private val pathState: MutableState<String?>,
    private val browser: MutableState<FileBrowser?>,
    private val problem: MutableState<String?>,
    private val entries: MutableState<List<FileEntry>?>,
    private val fetchOnEnter: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        val current = pathState.value
        // The path is set before the launch so the flow reads the new value: "/a/b" becomes "/a",
        // "/a" and "/" become "/", and null stays null.
        pathState.value = current?.substringBeforeLast("/")?.ifEmpty { "/" }
        scope.launch(
            block = FileTransferFlow(browser, pathState, problem, entries, refreshOnly = !fetchOnEnter),
        )
    }
}
