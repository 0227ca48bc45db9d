/*
 * Produces the LazyColumn content for the files list, emitting one FilesScreenItem per entry and
 * forwarding every state holder, callback, scope and context unchanged. It is a plain function
 * returning a LazyListScope lambda, so it runs during composition and LazyColumn invokes the
 * returned block.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

/**
 * Rows are keyed by path, so a path must be unique within the list, because LazyColumn rejects
 * duplicate keys. A stable key lets a row keep its state when entries are removed or reordered.
 * The rows' holders take the listing's path and entries as loaded (non-null while rows show).
 */
@Suppress("UNCHECKED_CAST")
internal fun FilesScreenLazyContent(
    entries: List<FileEntry>,
    rootPath: String,
    accountId: String,
    query: String,
    currentPath: MutableState<String?>,
    chatOwned: Boolean,
    onOpenPath: (String) -> Unit,
    model: AppModel,
    entriesState: MutableState<List<FileEntry>?>,
    errorMessage: MutableState<String?>,
    transfer: MutableState<Transfer?>,
    snackbarHostState: SnackbarHostState,
    deleteTarget: MutableState<Pair<String, FileEntry>?>,
    browser: MutableState<FileBrowser?>,
    scope: CoroutineScope,
    context: Context,
): LazyListScope.() -> Unit =
    {
        items(entries.size, key = { entries[it].path }) { index ->
            FilesScreenItem(
                items = entries,
                onOpenPage = onOpenPath,
                pathState = currentPath as MutableState<String>,
                scope = scope,
                context = context,
                item = query,
                app = model,
                serverId = accountId,
                selected = rootPath,
                browserState = browser,
                entriesState = entriesState as MutableState<List<FileEntry>>,
                problemState = errorMessage,
                transferState = transfer,
                snackbars = snackbarHostState,
                askingState = deleteTarget,
                chatOwned = chatOwned,
            )(this, index)
        }
    }
