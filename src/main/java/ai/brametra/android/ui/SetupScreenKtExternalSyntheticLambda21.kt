/*
 * Checkbox handler for one service id. It edits the shared selection list, then replaces the
 * running setup coroutine with a fresh one. jobState is the link between calls: each toggle
 * cancels the job stored by the previous toggle and stores its own.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Toggles a service in the selection, cancels the running setup job and launches a new one.
class SetupScreenKtExternalSyntheticLambda21(val selectedServices: SnapshotStateList<String>, val serviceId: String, val scope: CoroutineScope, val jobState: MutableState<Job?>, val server: Server, val connection: ServerConnection, val state1: MutableState<Any?>, val state2: MutableState<Any?>, val state3: MutableState<Any?>, val secondList: SnapshotStateList<Any?>, val state4: MutableState<Any?>) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        // The list allows duplicates, so checking an id that is already present adds it a second
        // time. remove drops only the first match.
        if (checked) {
            this.selectedServices.add(this.serviceId)
        } else {
            this.selectedServices.remove(this.serviceId)
        }
        // Cancelling is cooperative, so the old job stops at its next suspension point, not
        // immediately.
        val job = this.jobState.value
        if (job != null) {
            job.cancel(null)
        }
        // The block gets the selection list object itself, so the new job sees this toggle's
        // change.
        val block = `SetupScreenKt$SetupScreen$1$1`(this.server, this.connection, this.selectedServices, this.state1, this.state2, this.state3, this.secondList, this.state4, null, 1.toByte())
        // Storing the new Job is what lets the next toggle cancel it.
        @Suppress("UNCHECKED_CAST")
        this.jobState.value = this.scope.launch(block = block as suspend CoroutineScope.() -> Unit)
    }
}
