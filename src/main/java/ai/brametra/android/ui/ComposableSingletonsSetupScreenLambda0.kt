/*
 * Draws one small piece of Compose UI, an icon, a text label or an empty spacer, picked by a byte
 * code fixed at construction. Each instance is itself a no-argument composable function, so it can
 * fill any content slot that takes such a lambda. Because the code is a read-only property, one
 * instance always draws the same item.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.add
import ai.brametra.android.daemon.close
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Terminal
import androidx.compose.material.icons.outlined.DataObject
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.MoveUp
import androidx.compose.material.icons.outlined.OpenInBrowser
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Shared icon and label content; [classId] selects which one is drawn. */
class ComposableSingletonsSetupScreenLambda0(val classId: Byte) : (@Composable () -> Unit) {
    /**
     * Branches on classId every time it is composed. Codes 0 through 28 each map to one fixed
     * item, and any other byte, including negative values, falls back to the add icon with no
     * description.
     */
    @Composable
    override operator fun invoke() {
        when (classId) {
            // A string passed to Icon becomes its accessibility description; icons given null,
            // such as code 2, are treated as decorative.
            0.toByte() -> Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
            1.toByte() -> Text("Search")
            2.toByte() -> Icon(Icons.Filled.Search, null)
            // Reserves an empty 44 dp by 44 dp area and draws nothing.
            3.toByte() -> Spacer(Modifier.size(44.dp))
            4.toByte() -> Text("Open in Browser")
            5.toByte() -> Icon(Icons.Outlined.OpenInBrowser, null)
            6.toByte() -> Text("Move to Server")
            7.toByte() -> Icon(Icons.Outlined.MoveUp, null)
            8.toByte() -> Text("Close Page")
            9.toByte() -> Icon(close, null)
            10.toByte() -> Text("New Chat")
            11.toByte() -> Icon(Icons.Filled.MoreVert, "More")
            12.toByte() -> Text("Snippets")
            13.toByte() -> Icon(Icons.Outlined.DataObject, null)
            14.toByte() -> Icon(AppIcons.getKeyboardArrowRight(), null)
            15.toByte() -> Text("Device Settings")
            16.toByte() -> Icon(Icons.Outlined.Settings, null)
            17.toByte() -> Icon(KeyIcon.vector, "SSH Keys")
            18.toByte() -> Icon(Icons.AutoMirrored.Filled.Chat, null)
            19.toByte() -> Text("New Terminal")
            20.toByte() -> Icon(Icons.Filled.Terminal, null)
            21.toByte() -> Text("New Files")
            22.toByte() -> Icon(Icons.Outlined.Folder, null)
            23.toByte() -> Icon(add, "Add Server")
            24.toByte() -> Text("Password for sudo")
            25.toByte() -> Text("Share to Quillnet")
            26.toByte() -> Icon(close, "Cancel")
            // Codes 12 and 27 draw the same Snippets text.
            27.toByte() -> Text("Snippets")
            28.toByte() -> Text("New Snippet")
            else -> Icon(add, null)
        }
    }
}
