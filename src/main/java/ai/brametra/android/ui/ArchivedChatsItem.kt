/*
 * Shows one archived chat as a row, and tapping the row opens a dropdown menu. The menu's content
 * comes from ArchivedChatsMenuItems, which is called directly with the menu's ColumnScope, the
 * current composer and 0. The open flag is local to the row and is handed to the menu items. The
 * problem, chats and deleting states belong to the caller and are passed through unchanged.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.ServerConnection
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import kotlinx.coroutines.CoroutineScope

/** A single archived-chat row with its Unarchive / Delete menu. */
@Composable
fun LazyItemScope.ArchivedChatItem(
    info: SessionInfo,
    palette: ServerPalette,
    agents: State<List<SessionInfo>>,
    scope: CoroutineScope,
    connection: ServerConnection,
    problem: MutableState<String?>,
    chats: MutableState<List<SessionInfo>>,
    deleting: MutableState<SessionInfo?>,
) {
    // Remembered for each row, so every item's menu opens on its own and stays open across
    // recompositions.
    val menu = remember { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        ChatRow(
            info, palette, agents.value, statusTint = null,
            onClick = { menu.value = true },
        )
        // Dismissing the menu only clears the flag, and no action runs.
        DropdownMenu(expanded = menu.value, onDismissRequest = { menu.value = false }) {
            // The DropdownMenu content is a ColumnScope, which the menu items take.
            ArchivedChatsMenuItems(scope, connection, info, menu, problem, chats, deleting)(this, currentComposer, 0)
        }
    }
}
