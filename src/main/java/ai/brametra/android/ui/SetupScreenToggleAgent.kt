/*
 * Handler for an agent checkbox: it adds or removes the agent name in agents, then replaces any
 * running check with a new setupScreenCheck launch kept in job, so only the latest set of agents
 * is being checked.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import uniffi.hewy_core.DaemonRelease
import uniffi.hewy_core.SetupPlan

class SetupScreenToggleAgent(
    private val agents: SnapshotStateList<String>,
    private val agent: String,
    private val scope: CoroutineScope,
    private val job: MutableState<Job?>,
    private val server: Server?,
    private val connection: ServerConnection,
    private val busy: MutableState<String?>,
    private val problem: MutableState<String?>,
    private val release: MutableState<DaemonRelease?>,
    private val chosen: SnapshotStateList<String>,
    private val plan: MutableState<SetupPlan?>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (checked) agents.add(agent) else agents.remove(agent)
        // One check at a time: a flip cancels the running one.
        job.value?.cancel()
        // Storing the new Job is what lets the next toggle, or Start Setup, cancel this check.
        job.value =
            scope.launch {
                setupScreenCheck(server, connection, agents, busy, problem, release, chosen, plan)
            }
    }
}
