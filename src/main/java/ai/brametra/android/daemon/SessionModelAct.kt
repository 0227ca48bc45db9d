package ai.brametra.android.daemon

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class SessionModelAct(
    private val model: SessionModel,
    private val work: suspend () -> Unit,
) {

    /**
     * Runs the work inline; any failure other than cancellation is handed to the
     * model's `failed`.
     */
    suspend fun runGuarded() {
        try {
            work()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller still stops instead of reporting it as a
            // failure.
            throw e
        } catch (e: Exception) {
            model.failed(e)
        }
    }

    /**
     * Waits up to 30 s for the session to catch up, then until it is no longer
     * reconnecting, and forks the work.
     */
    suspend fun runForked() {
        // A timeout here is not an error: after 30 s the reconnect wait and fork still run.
        withTimeoutOrNull(30000L) { SessionModelBlock(model, 3).run() }
        model._ui.first { it.attached }
        model.scope.launch { work() }
    }
}
