package ai.brametra.android.ui

import ai.brametra.android.model.AppModel

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import kotlinx.coroutines.CoroutineScope

import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

/** Top-bar actions of the files screen: up, close and the overflow menu (the history menu stands in FilesTopBarRow.2.kt). */
internal class FilesTopBarRow(
    private val path: String?,
    private val pathState: MutableState<String?>,
    private val scope: CoroutineScope,
    private val model: AppModel,
    private val onClose: () -> Unit,
    private val browser: MutableState<FileBrowser?>,
    private val problem: MutableState<String?>,
    private val entries: MutableState<List<FileEntry>?>,
    private val launcher: ManagedActivityResultLauncher<Array<String>, *>,
    private val newFolder: MutableState<String?>,
    private val isRoot: Boolean,
) {

    @Composable
    operator fun invoke(rowScope: RowScope) {
        val path = path
        val pathState = pathState
        val scope = scope
        // The close button and the history menu also sit behind this check, since both take a
        // non-null path.
        if (path != null) {
            // The up button is hidden at the root.
            if (pathState.value != null && pathState.value != "/") {
                IconButton(
                    onClick = remember(pathState, scope) {
                        FilesNavigateUpAction(scope, pathState, browser, problem, entries, fetchOnEnter = true)
                    },
                    content = filesScreenSingleton(17),
                )
            }
            IconButton(
                onClick = remember(model, path, onClose) { ChatPartsAction(model, path, onClose, 21) },
                modifier = Modifier.testTag("files-close"),
                content = filesScreenSingleton(19),
            )
        }
        // Remembered, so the menu stays open across recompositions; the button and the menu's
        // dismiss both act on this one state.
        val overflowOpen = remember { mutableStateOf(false) }
        IconButton(onClick = remember { KeyStateAction(overflowOpen, 7) }, content = filesScreenSingleton(23))
        HewyMenu(expanded = overflowOpen.value, onDismiss = remember { KeyStateAction(overflowOpen, 8) }) {
            FilesOverflowMenuContent(overflowOpen, launcher, newFolder)
            // A chat's Files moves to the server (its label and icon are the screen's kinds 25 and 26).
            if (path != null && !model.openings.isMoved("files-$path")) {
                DropdownMenuItem(filesScreenSingleton(25), { overflowOpen.value = false; model.openings.moveToServer("files-$path") }, leadingIcon = filesScreenSingleton(26))
            }
        }
        // The history menu (FilesTopBarRow.2.kt) is not drawn: no file says what history the files keep.
    }
}
