/*
 * Runs one session step picked by a byte tag. The steps are: collect agent updates, refresh config
 * defaults, finish replay after one second, wait for history, flush a batch after a pause that
 * depends on the backlog, or attach.
 */
package ai.brametra.android.daemon

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

class SessionModelBlock(
    private val model: SessionModel,
    private val classId: Byte,
) {
    suspend fun run() {
        when (classId) {
            0.toByte() -> model.connection.agents.collect(SessionModelCollector(0, model))
            1.toByte() -> model.config.refreshDefaults()
            2.toByte() -> {
                delay(1000L)
                model.finishReplay()
            }
            // Suspends until the history has arrived.
            3.toByte() -> model._ui.first { !it.awaitingHistory }
            4.toByte() -> {
                val backlog = model.events.state.items.size
                // A backlog over 400 items, such as 401, waits 200 ms; 400 or fewer wait 120 ms.
                delay(if (backlog > 400) 200L else 120L)
                model.flushBatch()
            }
            else -> model.attach()
        }
    }
}
