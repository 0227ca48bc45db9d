/*
 * Click handler for Start Setup: it marks the screen as starting, cancels any check still held in
 * job, and launches setupScreenChoose in the app model's scope with all the screen state it needs.
 * needsAdmin is captured when the handler is built, from whether a chosen step needs an
 * administrator.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import uniffi.hewy_core.DaemonRelease
import uniffi.hewy_core.SetupStepResult

class SetupScreenStartSetup(
    private val model: AppModel,
    private val starting: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val chosen: SnapshotStateList<String>,
    private val connection: ServerConnection,
    private val needsAdmin: Boolean,
    private val sessionName: String,
    private val server: Server?,
    private val busy: MutableState<String?>,
    private val problem: MutableState<String?>,
    private val release: MutableState<DaemonRelease?>,
    private val agents: SnapshotStateList<String>,
    private val sudo: MutableState<String>,
    private val results: MutableState<List<SetupStepResult>?>,
) : () -> Unit {
    override fun invoke() {
        // Disable the button and stop any pending check before starting.
        starting.value = true
        // A check started by an agent toggle would otherwise keep running next to the setup.
        job.value?.cancel()
        model.scope.launch {
            setupScreenChoose(chosen, connection, needsAdmin, model, sessionName, server, busy, problem, release, agents, sudo, results, starting)
        }
    }
}
