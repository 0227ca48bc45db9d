/*
 * Bridges the schedule switch to the server update in a coroutine.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Forwards the switch change to [ScheduleEnableUpdater.setEnabled], run through `act` with [problem]. */
internal class ScheduleToggleHandler(
    private val connection: ServerConnection,
    private val id: String,
    private val scope: CoroutineScope,
    private val problem: MutableState<String?>,
) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        // Each change starts its own coroutine; the update runs inside act, which also receives
        // the shared problem state.
        scope.launch { act(problem) { ScheduleEnableUpdater.setEnabled(connection, id, on) } }
    }
}
