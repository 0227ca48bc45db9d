package ai.brametra.android.ui

import ai.brametra.android.model.AppModel

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import kotlinx.coroutines.CoroutineScope

import uniffi.hewy_core.FileEntry

/** Top-bar actions of the files screen: up, close, overflow menu and history menu. */
internal class FilesTopBarRow(
    private val path: String?,
    private val pathState: MutableState<String?>,
    private val scope: CoroutineScope,
    private val model: AppModel,
    private val onClose: () -> Unit,
    private val selected: MutableState<FileEntry?>,
    private val loading: MutableState<Boolean>,
    private val entries: MutableState<List<FileEntry>>,
    private val launcher: ManagedActivityResultLauncher<Array<String>, *>,
    private val showHidden: MutableState<Boolean>,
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
                        FilesNavigateUpAction(scope, pathState, selected, loading, entries, fetchOnEnter = true)
                    },
                ) {
                    Text("←")
                }
            }
            IconButton(
                onClick = remember(model, path, onClose) { ChatPartsAction(model, path, onClose, 21) },
                modifier = Modifier.testTag("files-close"),
            ) {
                Text("✕")
            }
        }
        // Remembered, so the menu stays open across recompositions; the button and the menu's
        // dismiss both act on this one state.
        val overflowOpen = remember { mutableStateOf(false) }
        IconButton(onClick = remember { KeyStateAction(overflowOpen, 7) }) {
            Text(text = "⋮")
        }
        HewyMenu(expanded = overflowOpen.value, onDismiss = remember { KeyStateAction(overflowOpen, 8) }) {
            FilesOverflowMenuContent(overflowOpen, launcher, showHidden)
        }
        // The history menu needs a non-null path, so it is left out when there is none.
        if (path != null) {
            // Remembered inside the branch: if path turns null, this state leaves the composition
            // and the menu starts closed when it comes back.
            val historyOpen = remember { mutableStateOf(false) }
            // The button and its menu share one Box, with the menu after the button.
            Box(contentAlignment = Alignment.TopStart) {
                IconButton(onClick = remember { KeyStateAction(historyOpen, 10) }) {
                    Text(text = "🕑")
                }
                HewyMenu(expanded = historyOpen.value, onDismiss = remember { KeyStateAction(historyOpen, 11) }) {
                    HistoryMenuContent(
                        scope = scope,
                        pathState = pathState,
                        isRoot = isRoot,
                        model = model,
                        path = path,
                        historyOpen = historyOpen,
                        selected = selected,
                        loading = loading,
                        entries = entries,
                    )
                }
            }
        }
    }
}
