/*
 * Draws an entry row's overflow button and its popup menu. Tapping the button sets the shared menu
 * flag to true, and that flag decides whether FileActionsMenu is shown. The dismiss callback sets
 * the flag back to false. Which actions are offered depends on whether the entry opens as a folder
 * and whether the chat owns it. A chosen action goes to a FilesScreenActionHandler, which binds
 * this entry and the screen's state to runFileAction.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.FileAction
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

/** The entry's overflow menu button and the actions that apply to it. */
internal class FilesScreenMenuContent(
    private val entry: FileEntry,
    private val chatOwned: Boolean,
    private val onOpenPage: (String) -> Unit,
    private val path: MutableState<String>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val item: String,
    private val app: AppModel,
    private val serverID: String,
    private val menu: MutableState<Boolean>,
    private val browser: MutableState<FileBrowser?>,
    private val entries: MutableState<List<FileEntry>>,
    private val problem: MutableState<String?>,
    private val transfer: MutableState<Transfer?>,
    private val snackbars: SnackbarHostState,
    private val asking: MutableState<Pair<String, FileEntry>?>,
) {
    @Composable
    operator fun invoke() {
        Box(Modifier) {
            // The button only opens the menu. Closing it is left to the dismiss callback built
            // below, so both write the same menu state.
            IconButton({ menu.value = true }) {
                // With a null content description, the button has no spoken label for
                // accessibility services.
                Icon(Icons.Default.MoreVert, contentDescription = null)
            }
            // The flag is read during composition, so changing the menu state recomposes this Box
            // and shows or hides the menu.
            val isMenuOpen = menu.value
            // Folders only open, rename and delete; "open in Hewy" is only for files the chat owns.
            val visibleMenuActions = if (entry.opensAsFolder) {
                listOf(FileAction.OPEN, FileAction.RENAME, FileAction.DELETE)
            } else {
                // listOfNotNull drops the null slot. For a file the chat does not own, that leaves
                // five actions: OPEN, SAVE, SHARE, RENAME, DELETE. An owned file gets six, with
                // OPEN_IN_HEWY second.
                listOfNotNull(
                    FileAction.OPEN,
                    if (chatOwned) FileAction.OPEN_IN_HEWY else null,
                    FileAction.SAVE,
                    FileAction.SHARE,
                    FileAction.RENAME,
                    FileAction.DELETE
                )
            }
            val isFolder2 = entry.opensAsFolder
            // This clears the same flag that the button sets, and it is handed to FileActionsMenu
            // as its dismiss callback.
            val onMenuDismiss = { menu.value = false }
            // The remember keys leave out browser, entries, problem, transfer, snackbars and
            // asking. The handler is rebuilt only when a listed key changes, so it keeps the
            // instances of those holders it first captured.
            val fileActionHandler = remember(
                entry,
                path,
                scope,
                context,
                item,
                app,
                onOpenPage,
                serverID,
            ) {
                FilesScreenActionHandler(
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
                    asking
                )
            }
            // onAction takes the handler object directly, because it implements (FileAction) ->
            // Unit.
            FileActionsMenu(
                isMenuOpen,
                visibleMenuActions,
                onMenuDismiss,
                isFolder2,
                onAction = fileActionHandler
            )
        }
    }
}
