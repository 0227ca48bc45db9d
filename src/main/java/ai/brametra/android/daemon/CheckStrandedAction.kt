package ai.brametra.android.daemon

import kotlinx.coroutines.delay

/**
 * After the delay, if the session is not running and has nothing queued,
 * the queued pending prompts are taken out of the pending list and given
 * back.
 */
internal class CheckStrandedAction(
    private val after: Short,
    private val model: SessionModel,
) {
    suspend operator fun invoke() {
        // The delay is in milliseconds, so a Short caps it near 32.8 seconds, and a negative value
        // does not wait.
        delay(after.toLong())
        val info = model.info
        if (SessionModel.getRunning(info) || info.queuedPrompts != 0) return
        val stranded = model.pending.filter { it.queued }
        if (stranded.isEmpty()) return
        model.pending = model.pending.filterNot { it.queued }
        for (prompt in stranded) model.giveBack(prompt)
        // This runs only when something was given back.
        model.publish()
    }
}
