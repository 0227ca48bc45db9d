/*
 * Exposes each chat-screen label, title and icon as a composable lambda held in a property of one
 * object. Each lambda is built once, when the object is first used, so every caller passes the
 * same instance on every recomposition instead of a fresh inline lambda. None takes parameters or
 * keeps state of its own; callers simply invoke them where a composable slot is expected.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.close
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Static composable content (labels, titles, icons) shared by the chat screen's menus and dialogs.
internal object ChatScreenSingletons {
    val repeatLabel: @Composable () -> Unit = {
        Text("Repeat…")
    }

    val goalLabel: @Composable () -> Unit = {
        Text("Goal")
    }

    val maxMinutesLabel: @Composable () -> Unit = {
        Text("At most (minutes)")
    }

    val noLimitLabel: @Composable () -> Unit = {
        Text("No limit")
    }

    val moveToFolderTitle: @Composable () -> Unit = {
        Text("Move to Folder")
    }

    val folderLabel: @Composable () -> Unit = {
        Text("Folder")
    }

    /**
     * "More" is the content description that accessibility services announce, since the icon shows
     * no visible text.
     */
    val moreIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.MoreVert, "More")
    }

    val renameChatTitle: @Composable () -> Unit = {
        Text("Rename Chat")
    }

    val nameLabel: @Composable () -> Unit = {
        Text("Name")
    }

    /**
     * Wraps Busy in a Box padded 14 dp horizontally and 6 dp vertically; if the caller stretches
     * the Box wider or taller than its content, TopStart keeps the message in the top-start corner
     * instead of centring it.
     */
    val loadingEarlierMessages: @Composable () -> Unit = {
        Box(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Busy("Loading earlier messages…")
        }
    }

    val connectionsItem: @Composable () -> Unit = {
        Text("Connections…")
    }

    val chatSettingsItem: @Composable () -> Unit = {
        Text("Chat Settings…")
    }

    val apiKeysForChatTitle: @Composable () -> Unit = {
        Text("API Keys for This Chat")
    }

    val apiKeysItem: @Composable () -> Unit = {
        Text("API Keys…")
    }

    val copyAsMarkdownItem: @Composable () -> Unit = {
        Text("Copy as Markdown")
    }

    val selectTextItem: @Composable () -> Unit = {
        Text("Select Text…")
    }

    val selectTextTitle: @Composable () -> Unit = {
        Text("Select Text")
    }

    val findInChatItem: @Composable () -> Unit = {
        Text("Find in Chat")
    }

    val renameItem: @Composable () -> Unit = {
        Text("Rename")
    }

    val lookItem: @Composable () -> Unit = {
        Text("Look…")
    }

    val markAsUnreadItem: @Composable () -> Unit = {
        Text("Mark as Unread")
    }

    val forkItem: @Composable () -> Unit = {
        Text("Fork")
    }

    val setGoalItem: @Composable () -> Unit = {
        Text("Set a Goal…")
    }

    val moveToFolderItem: @Composable () -> Unit = {
        Text("Move to Folder…")
    }

    val archiveItem: @Composable () -> Unit = {
        Text("Archive")
    }

    /**
     * The error colour is read from MaterialTheme when the lambda runs, so it follows whichever
     * theme encloses the call site and sets this destructive entry apart from the plain labels.
     */
    val deleteItem: @Composable () -> Unit = {
        Text("Delete…", color = MaterialTheme.colorScheme.error)
    }

    val deleteWarning: @Composable () -> Unit = {
        Text("Its history goes for good; Archive keeps it instead.")
    }

    val chatSettingsTitle: @Composable () -> Unit = {
        Text("Chat Settings")
    }

    /**
     * The icon comes from the daemon package's close; "Close" is its accessibility description, as
     * nothing textual is shown.
     */
    val closeIcon: @Composable () -> Unit = {
        Icon(close, "Close")
    }

    val nameField: @Composable () -> Unit = {
        Text("Name")
    }
}
