/*
 * Builds the files screen's top app bar: a "Files" title, a back button that calls onBack, and an
 * overflow menu with three actions. The two import actions call launcher with an array of MIME
 * type patterns, and whatever the launcher returns is handled by its owner. "New folder" only
 * writes a default title into newFolderTitle, and acting on it is left to whoever reads that
 * holder. The menu's open state is local to this bar. The actions are drawn by FilesTopBarRow: in a
 * chat's Files (chatFileId) it adds the up and close buttons.
 */
package ai.brametra.android.ui

import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

import ai.brametra.android.model.AppModel
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material.icons.filled.FileUpload
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.font.FontWeight
import kotlinx.coroutines.CoroutineScope

/**
 * The opt-in is required because TopAppBar is marked experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FilesScreenTopBar(
    model: AppModel,
    launcher: ManagedActivityResultLauncher<Array<String>, *>,
    currentPath: MutableState<String?>,
    entries: MutableState<List<FileEntry>?>,
    errorMessage: MutableState<String?>,
    transfer: MutableState<Transfer?>,
    newFolderTitle: MutableState<String?>,
    accountId: String,
    onBack: () -> Unit,
    scope: CoroutineScope,
    isRoot: Boolean,
    chatFileId: String?,
    browser: MutableState<FileBrowser?>,
) {
    TopAppBar(
        title = {
                Text(
                    "Files",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.SemiBold,
                )
            },
        navigationIcon = {
            // Back button
            IconButton(onClick = { onBack() }) {
                // The content description is what accessibility services announce for the
                // icon-only button.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "Go back")
            }
        },
        actions = {
            FilesTopBarRow(chatFileId, currentPath, scope, model, onBack, browser, errorMessage, entries, launcher, newFolderTitle, isRoot)(this)
        },
    )
}
