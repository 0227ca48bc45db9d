package ai.brametra.android.ui

import ai.brametra.android.model.AppModel

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material.icons.filled.FileUpload
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance

/** Opens (kinds 7 and 10, the buttons) or closes (8 and 11, the menus' dismiss) a top-bar menu. */
internal class KeyStateAction(private val open: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        open.value = kind == 7 || kind == 10
    }
}

/** Kind 21: closes the chat's Files item [path] (and its opening on the server), then [onClose]. */
internal class ChatPartsAction(private val model: AppModel, private val path: String, private val onClose: () -> Unit, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 21) {
            model.openings.forget("files-$path", true)
            onClose()
        }
    }
}

/** The files screen's fixed content [FilesScreenSingletonLambda0] [classId], as the composable lambda a slot takes. */
internal fun filesScreenSingleton(classId: Int): @Composable () -> Unit =
    composableContent(composableLambdaInstance(-1_029_384_000 + classId, false, FilesScreenSingletonLambda0(classId.toByte())))

/** The top bar's overflow menu: import a photo or video, or any file, through [launcher]; name a new folder. */
@Composable
internal fun ColumnScope.FilesOverflowMenuContent(overflowOpen: MutableState<Boolean>, launcher: ManagedActivityResultLauncher<Array<String>, *>, newFolderTitle: MutableState<String?>) {
    // Each item closes the menu before acting, so it is not left expanded behind
    // the system picker.
    DropdownMenuItem(
        text = { Text("Import photo or video") },
        onClick = {
            overflowOpen.value = false
            launcher.launch(arrayOf("image/*", "video/*"))
        },
        leadingIcon = { Icon(Icons.Filled.FileUpload, "Import") },
    )
    DropdownMenuItem(
        text = { Text("Import any file") },
        onClick = {
            overflowOpen.value = false
            launcher.launch(arrayOf("*/*"))
        },
        leadingIcon = { Icon(Icons.Filled.InsertDriveFile, "Import file") },
    )
    DropdownMenuItem(
        text = { Text("New folder") },
        onClick = {
            overflowOpen.value = false
            newFolderTitle.value = "New folder"
        },
        leadingIcon = { Icon(Icons.Filled.CreateNewFolder, "New folder") },
    )
}
