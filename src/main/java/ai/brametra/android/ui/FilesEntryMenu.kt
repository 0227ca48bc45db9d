/*
 * Shows a three-dot button that opens a dropdown of actions for one file entry, and keeps its open
 * or closed flag in the caller-owned `menu` state. The two download items pass the shared browser,
 * transfer and problem states to `filesDownload`. Rename and Delete do no file work here: they
 * close the menu and set `asking`, so the caller can show a dialog for that action.
 */
package ai.brametra.android.ui

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

/** The "..." menu on one row: Download etc. only for entries that don't
 *  open as a folder, always with Rename and Delete. */
@Composable
private fun FilesEntryMenu(
    menu: MutableState<Boolean>,
    entry: FileEntry,
    scope: CoroutineScope,
    context: Context,
    browser: MutableState<FileBrowser?>,
    transfer: MutableState<FileTransfer?>,
    problem: MutableState<String?>,
    asking: MutableState<String?>,
) {
    Box {
        // Setting the flag to true makes the DropdownMenu below, which reads `menu.value`, open on
        // the next recomposition.
        IconButton(onClick = { menu.value = true }) { Icon(Icons.Default.MoreVert, null) }
        DropdownMenu(
            expanded = menu.value,
            onDismissRequest = { menu.value = false },
        ) {
            // Entries that open as folders get no download items, so only Rename and Delete are
            // offered for them.
            if (!entry.opensAsFolder) {
                DropdownMenuItem(
                    text = { Text("Download") },
                    onClick = { scope.filesDownload(context, browser, transfer, problem, menu, entry, open = false) },
                )
                DropdownMenuItem(
                    text = { Text("Download & open") },
                    onClick = { scope.filesDownload(context, browser, transfer, problem, menu, entry, open = true) },
                )
            }
            // These `asking` strings must match `filesEntryOperation`: "rename" has its own
            // branch, and "delete" falls to its else branch.
            DropdownMenuItem(
                text = { Text("Rename") },
                onClick = { menu.value = false; asking.value = "rename" },
            )
            DropdownMenuItem(
                text = { Text("Delete") },
                onClick = { menu.value = false; asking.value = "delete" },
            )
        }
    }
}
