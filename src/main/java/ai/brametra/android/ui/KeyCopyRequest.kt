package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.sync.ManagedKey

import androidx.compose.runtime.MutableState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay

/**
 * Ask a device that holds [key] to send us its copy, and wait here for up to
 * ten minutes until it arrives, importing it once it does.
 */
internal suspend fun keyCopyRequest(
  model: AppModel,
  key: ManagedKey,
  holder: String,
  phase: MutableState<KeyCopy>,
  pending: MutableState<String?>,
) {
  phase.value = KeyCopy.Asking
  try {
    val request = model.sync.requestKey(key.fingerprint)
    pending.value = request
    // 600,000 ms is ten minutes, counted from after requestKey returns.
    val deadline = System.currentTimeMillis() + 600_000L
    var polls = 0
    while (true) {
      val remaining = deadline - System.currentTimeMillis()
      if (remaining <= 0) {
        pending.value?.let { model.sync.withdrawKeyRequest(it) }
        pending.value = null
        phase.value = KeyCopy.Ended("$holder didn't send it within 10 minutes.")
        return
      }
      phase.value = KeyCopy.Waiting(remaining)
      // A failure while receiving also drops the pending request.
      val secret = try {
        // With no account this yields null, so the loop keeps polling until the deadline rather
        // than failing.
        model.sync.account?.receiveKey(request)
      } catch (e: CancellationException) {
        throw e
      } catch (e: Exception) {
        pending.value?.let { model.sync.withdrawKeyRequest(it) }
        pending.value = null
        phase.value = KeyCopy.Ended(PlainError.message(null, e))
        return
      }
      if (secret != null) {
        pending.value = null
        model.keys.importKey(secret, null, key.name)
        // Having just received the key, no connection is waiting on it any more.
        model.connections.values.forEach { it.needsYou = false }
        phase.value = KeyCopy.Copied
        return
      }
      polls += 1
      // Catch up with the inbox on every other poll.
      if (polls % 2 == 0) model.sync.syncNow()
      delay(2_000)
    }
  } catch (e: CancellationException) {
    throw e
  } catch (e: Exception) {
    phase.value = KeyCopy.Ended(PlainError.message(null, e))
  }
}
