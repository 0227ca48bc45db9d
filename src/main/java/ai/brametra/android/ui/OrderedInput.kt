package ai.brametra.android.ui

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * One coroutine drains a channel and writes sequentially. Writers enqueue chunks; the channel preserves
 * enqueue order, so writes happen in that order and chunks never interleave.
 */
internal class OrderedInput(
    scope: CoroutineScope,
    /** Invoked on the drain coroutine when a write fails. */
    private val onFailed: (Exception) -> Unit = {},
    private val write: suspend (ByteArray) -> Unit,
) {
    val queue = Channel<ByteArray>(Channel.UNLIMITED)

    init {
        scope.launch {
            try {
                for (first in queue) {
                    // Coalesce everything already queued behind the first chunk into a single write.
                    var batch = first
                    // Stops at the first empty poll, so a chunk enqueued after this point goes
                    // into the next write; queued [1,2] and [3] become one write of [1,2,3].
                    while (true) batch += queue.tryReceive().getOrNull() ?: break
                    write(batch)
                }
            } catch (e: CancellationException) {
                // Rethrown so scope cancellation is not reported as a write failure.
                throw e
            } catch (e: Exception) {
                // A failed write: close the channel so no more input is accepted, then report the failure.
                queue.cancel()
                onFailed.invoke(e)
            }
        }
    }
}
