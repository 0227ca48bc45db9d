package ai.brametra.android.ui

import ai.brametra.android.model.FileAction
import ai.brametra.android.model.FileActions

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The actions menu of one file: a row of Files passes the actions it offers; a file a reply names
 * passes the other files of the reply, and gets [FileActions.REPLY_FILE]. For a folder "Open"
 * reads so. The menu closes before the chosen action runs ([FileActionsMenuItemsContent]).
 */
@Composable
fun FileActionsMenu(expanded: Boolean, siblingFiles: List<*>, onDismiss: () -> Unit, isFolder: Boolean, path: String? = null, onAction: (FileAction) -> Unit) {
    val actions = siblingFiles.filterIsInstance<FileAction>().ifEmpty { FileActions.REPLY_FILE }
    HewyMenu(expanded, onDismiss, content = composableContent(FileActionsMenuItemsContent(actions, isFolder, path, onDismiss, onAction)))
}

/** The menu's items: the file's name when given, then one item an action, Delete in the error colour. */
@Composable
fun FileActionsItems(actions: List<FileAction>, isFolder: Boolean, path: String?, onAction: (FileAction) -> Unit) {
    if (path != null) Text(path.trimEnd('/').substringAfterLast('/'), Modifier.padding(horizontal = 12.dp, vertical = 8.dp), MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
    actions.forEach { action ->
        DropdownMenuItem(text = composableContent(FileActionTitleText(action, isFolder, action == FileAction.DELETE)), onClick = { onAction(action) })
    }
}
