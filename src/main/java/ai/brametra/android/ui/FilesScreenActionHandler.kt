/*
 * Adapts a menu's chosen FileAction into a call to runFileAction, binding one entry together with
 * the files screen's shared state. It lets a menu be handed a plain (FileAction) -> Unit callback.
 * The MutableState holders are the screen's own, so anything runFileAction writes to path,
 * browser, entries, problem, transfer or asking shows up there.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.FileAction
import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

/** Performs the given file action on the entry. */
internal class FilesScreenActionHandler(
    private val entry: FileEntry,
    private val scope: CoroutineScope,
    private val item: String,
    private val onOpenPage: (String) -> Unit,
    private val app: AppModel,
    private val serverID: String,
    private val path: MutableState<String>,
    private val browser: MutableState<FileBrowser?>,
    private val entries: MutableState<List<FileEntry>>,
    private val problem: MutableState<String?>,
    private val context: Context,
    private val transfer: MutableState<Transfer?>,
    private val snackbars: SnackbarHostState,
    private val asking: MutableState<Pair<String, FileEntry>?>,
) : (FileAction) -> Unit {
    /**
     * This runs once for each chosen action. The action is the only value not fixed at
     * construction, and it is passed last, after all the bound state.
     */
    override fun invoke(action: FileAction) {
        runFileAction(
            entry,
            scope,
            item,
            onOpenPage,
            app,
            serverID,
            path,
            browser,
            entries,
            problem,
            context,
            transfer,
            snackbars,
            asking,
            action
        )
    }
}
