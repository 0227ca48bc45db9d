/*
 * Shows one schedule's on/off switch next to an overflow button that opens its action menu. The
 * switch sends changes through ScheduleToggleHandler, and the menu holds ScheduleMenuItems. The
 * menu, editing, deleting and problem states are owned by the caller and shared with those
 * helpers, so the menu is opened here and closed by the items or by dismissal.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/** Per-schedule enable switch and actions menu. */
@Composable
internal fun ScheduleRow(
    scope: CoroutineScope,
    connection: ServerConnection,
    id: String,
    onOpenChat: (String) -> Unit,
    schedule: JsonObject,
    enabled: Boolean,
    editing: MutableState<JsonObject?>,
    deleting: MutableState<JsonObject?>,
    problem: MutableState<String?>,
    menu: MutableState<Boolean>,
) = Row(verticalAlignment = Alignment.CenterVertically) {
    // The switch reads the caller's enabled value rather than local state, so it shows whatever
    // value the caller passes in while the update runs.
    Switch(checked = enabled, onCheckedChange = ScheduleToggleHandler(connection, id, scope, problem))
    Box {
        // Opening only sets the shared flag; HewyMenu's dismiss callback and the menu items set it
        // back to false.
        IconButton(onClick = { menu.value = true }) { Icon(Icons.Default.MoreVert, null) }
        AgentOps.HewyMenu(menu.value, { menu.value = false }) {
            // A new ScheduleMenuItems is constructed on each composition and invoked immediately
            // with the trailing ().
            ScheduleMenuItems(scope, connection, id, onOpenChat, schedule, menu, problem, editing, deleting)()
        }
    }
}
