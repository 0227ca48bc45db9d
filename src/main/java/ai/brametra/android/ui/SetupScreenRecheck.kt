/*
 * Click handler for the setup summary that returns the screen to the checklist and starts a fresh
 * check in scope. Clearing results first is what makes SetupScreenContent leave the summary, while
 * setupScreenCheck is given the agents, choices and plan state to work from.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.hewy_core.DaemonRelease
import uniffi.hewy_core.SetupPlan
import uniffi.hewy_core.SetupStepResult

class SetupScreenRecheck(
    private val scope: CoroutineScope,
    private val results: MutableState<List<SetupStepResult>?>,
    private val server: Server?,
    private val connection: ServerConnection,
    private val agents: SnapshotStateList<String>,
    private val busy: MutableState<String?>,
    private val problem: MutableState<String?>,
    private val release: MutableState<DaemonRelease?>,
    private val chosen: SnapshotStateList<String>,
    private val plan: MutableState<SetupPlan?>,
) : () -> Unit {
    override fun invoke() {
        // Send the person back to the checklist, to check again or fix a choice.
        results.value = null
        // This launch is not stored in job, so a later agent toggle or Start Setup cannot cancel
        // it.
        scope.launch { setupScreenCheck(server, connection, agents, busy, problem, release, chosen, plan) }
    }
}
