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
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Rows are keyed by rel, so rel must be unique within the list, because LazyColumn rejects
 * duplicate keys. A stable key lets a row keep its state when entries are removed or reordered.
 */
internal fun FilesScreenLazyContent(
    entries: List<FileEntry>,
    rootPath: String,
    accountId: String,
    query: String,
    currentPath: MutableState<String?>,
    isRoot: Boolean,
    onOpenPath: (String) -> Unit,
    model: AppModel,
    entriesState: MutableState<List<FileEntry>?>,
    errorMessage: MutableState<String?>,
    transfer: MutableState<Transfer?>,
    snackbarHostState: SnackbarHostState,
    deleteTarget: MutableState<FileEntry?>,
    pendingActionRel: MutableState<String?>,
    scope: CoroutineScope,
    context: Context,
): LazyListScope.() -> Unit =
    {
        items(entries, key = { it.rel }) { entry ->
            FilesScreenItem(
                entry = entry,
                rootPath = rootPath,
                accountId = accountId,
                query = query,
                currentPath = currentPath,
                isRoot = isRoot,
                onOpenPath = onOpenPath,
                model = model,
                entries = entriesState,
                errorMessage = errorMessage,
                transfer = transfer,
                snackbarHostState = snackbarHostState,
                deleteTarget = deleteTarget,
                pendingActionRel = pendingActionRel,
                scope = scope,
                context = context,
            )
        }
    }
