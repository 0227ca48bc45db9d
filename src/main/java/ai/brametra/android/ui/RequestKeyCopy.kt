package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.sync.ManagedKey
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

private const val REQUEST_TIMEOUT_MS = 600_000L
private const val POLL_INTERVAL_MS = 2_000L

/** Where a key request stands. */
internal sealed interface KeyCopy {
    data object Asking : KeyCopy
    data class Waiting(val remainingMs: Long) : KeyCopy
    data object Copied : KeyCopy
    data class Ended(val message: String) : KeyCopy
}

/**
 * Ask another device for a key this account already holds.
 *
 * The reply is polled every two seconds for up to ten minutes and imported as soon
 * as it arrives; if none comes in time the pending request is withdrawn.
 */
@Suppress("PropertyName", "FunctionName")
internal suspend fun requestKeyCopy(
    model: AppModel,
    key: ManagedKey,
    holder: String,
    phase: MutableState<KeyCopy>,
    requestId: MutableState<String?>,
) {
    try {
        phase.value = KeyCopy.Asking
        val id = model.sync.requestKey(key.fingerprint)
        requestId.value = id

        // 600_000 ms is ten minutes; with a 2 s delay between polls that allows roughly 300 polls
        // before the loop gives up.
        val deadline = System.currentTimeMillis() + REQUEST_TIMEOUT_MS
        var polled = 0
        while (true) {
            val remaining = deadline - System.currentTimeMillis()
            if (remaining <= 0) break
            // Remaining time is recomputed on every pass, so Waiting counts down in 2 s steps
            // rather than staying at the start value.
            phase.value = KeyCopy.Waiting(remaining)
            val reply = try {
                model.sync.account?.receiveKey(id)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that cancelling the coroutine is never reported to
                // the user as a failed request.
                throw e
            } catch (e: Exception) {
                model.sync.withdrawKeyRequest(id)
                requestId.value = null
                phase.value = KeyCopy.Ended(PlainError.message(null, e))
                return
            }
            if (reply != null) {
                requestId.value = null // delivered; nothing of it needs withdrawing
                model.keys.importKey(reply, null, key.name)
                model.loginsChanged()
                phase.value = KeyCopy.Copied
                return
            }
            // Sync again every second poll.
            if (++polled % 2 == 0) model.sync.syncNow()
            delay(POLL_INTERVAL_MS)
        }
        // Timed out: withdraw the request that is still pending.
        requestId.value?.let { model.sync.withdrawKeyRequest(it) }
        // Cleared after withdrawing so no later step sees the request as still pending.
        requestId.value = null
        phase.value = KeyCopy.Ended("$holder didn't send it within 10 minutes.")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        phase.value = KeyCopy.Ended(PlainError.message(null, e))
    }
}
