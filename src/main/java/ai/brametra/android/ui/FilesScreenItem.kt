/*
 * Draws one lazy-list row for the file entry at an index. It keeps a per-row flag for whether the
 * menu is expanded and remembers an open action and a menu toggle. It marks the row selected by
 * comparing paths. The same expanded flag and shared screen states go to both the toggle and the
 * row content, so they see the same values.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import kotlinx.coroutines.CoroutineScope

import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

/**
 * One row of the files listing: the entry with its open and menu handlers, marked when it is the
 * selected path, and its row content.
 */
internal class FilesScreenItem(private val items: List<FileEntry>, private val onOpenPage: (String) -> Unit, private val pathState: MutableState<String>, private val scope: CoroutineScope, private val context: Context, private val item: String, private val app: AppModel, private val serverId: String, private val selected: String, private val browserState: MutableState<FileBrowser?>, private val entriesState: MutableState<List<FileEntry>>, private val problemState: MutableState<String?>, private val transferState: MutableState<Transfer?>, private val snackbars: SnackbarHostState, private val askingState: MutableState<Pair<String, FileEntry>?>, private val chatOwned: Boolean) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within items, or this throws IndexOutOfBoundsException.
        val entry = items[index]
        // Remembered with no keys, so it survives recomposition at this position in the list.
        val expanded = remember { mutableStateOf(false) }
        // Rebuilt only when one of these keys changes; browserState, entriesState and the other
        // passed states are not keys.
        val open = remember(entry, pathState, scope, context, item, app, onOpenPage, serverId) {
            FilesScreenOpenAction(entry, scope, item, onOpenPage, app, serverId, pathState, browserState, entriesState, problemState, context, transferState, snackbars, askingState)
        }
        val openMenu = remember { FilesScreenMenuToggle(expanded, true) }
        // Marked only when the path string matches selected exactly.
        FileEntryRow(entry, open, openMenu, entry.path == selected) {
            FilesScreenRowContent(entry, chatOwned, onOpenPage, pathState, scope, context, item, app, serverId, expanded, browserState, entriesState, problemState, transferState, snackbars, askingState)
        }
    }
}
