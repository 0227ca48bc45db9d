package ai.brametra.android.daemon

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/** Waits one second, then finishes the replay.*/
internal suspend fun SessionModel.finishReplayAfterDelay() {
    delay(1000L)
    finishReplay()
}

/** Suspends until the UI state passes the ready check and returns that state.*/
internal suspend fun SessionModel.awaitUiReady() =
    _ui.first { it.attached && !it.awaitingHistory }

/** Waits 120 ms, or 200 ms once more than 400 items are held, then flushes
 *  the pending batch.*/
internal suspend fun SessionModel.flushAfterDelay() {
    // The threshold is strict: 401 items wait 200 ms, but exactly 400 still waits 120 ms. The size
    // is read once, before the delay.
    val big = events.state.items.size > 400
    delay(if (big) 200L else 120L)
    flushBatch()
}

/** Runs a full attach again.*/
internal suspend fun SessionModel.reattach() { attach() }
