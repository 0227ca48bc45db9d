package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObject

/** Closes the menu and stores the schedule in [target]. */
internal class ScheduleMenuAction(
    private val schedule: JsonObject,
    private val menu: MutableState<Boolean>,
    private val target: MutableState<JsonObject?>,
) : () -> Unit {
    override fun invoke() {
        // Edit and Delete both use this action and differ only in the target they fill.
        menu.value = false
        target.value = schedule
    }
}
