/*
 * Builds the dropdown actions for one schedule row.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.getText
import ai.brametra.android.model.ServerConnection
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/** The row of dropdown actions. */
internal class ScheduleMenuItems(
    private val scope: CoroutineScope,
    private val connection: ServerConnection,
    private val id: String,
    private val onOpenChat: (String) -> Unit,
    private val schedule: JsonObject,
    private val menu: MutableState<Boolean>,
    private val problem: MutableState<String?>,
    private val editing: MutableState<JsonObject?>,
    private val deleting: MutableState<JsonObject?>,
) {
    /**
     * Composed inside the row's menu, which ScheduleRow shows while the shared menu state is true.
     */
    @Composable operator fun invoke() {
    DropdownMenuItem(text = { Text("Browse commands…") },
        onClick = ArchivedChatsScreenAction(menu, connection, id, onOpenChat, scope, problem))
    // Edit and Delete both use ScheduleMenuAction, which closes the menu and puts this schedule
    // into the editing or deleting state respectively.
    DropdownMenuItem(text = { Text("Edit…") }, onClick = ScheduleMenuAction(schedule, menu, editing))
    // The Last run item appears only when last_session_id yields text, and that session id is what
    // ServersContentAction receives along with onOpenChat and the menu state.
    schedule["last_session_id"]?.getText()?.let { last ->
        DropdownMenuItem(text = { Text("Last run…") }, onClick = ServersContentAction(onOpenChat, last, menu))
    }
    DropdownMenuItem(text = { Text("Delete…") }, onClick = ScheduleMenuAction(schedule, menu, deleting))
    }
}
