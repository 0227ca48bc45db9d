package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.delay

/** Elapsed whole seconds since [startedAt], updated every second until [still] or [reachedLimit]. */
internal suspend fun ProduceStateScope<Int>.updateElapsedSeconds(
    startedAt: Long,
    still: Boolean,
    reachedLimit: Boolean,
) {
  // Both flags are fixed for this call, so the loop ends only when the coroutine is cancelled. If
  // either flag is already set, the value is left untouched.
  while (!still && !reachedLimit) {
    // This is recomputed from the clock each tick, so delay drift does not add up. Integer
    // division truncates, so 2,999 ms gives 2.
    value = ((System.currentTimeMillis() - startedAt) / 1000).toInt()
    delay(1000)
  }
}

/** Cursor visibility: hidden unless the first flag is set; blinks every 500 ms while the second is. */
internal suspend fun blinkCursor(state: MutableState<Boolean>, input: Triple<Boolean, Boolean, *>) {
  val (on, live, _) = input
  if (!on) {
    state.value = false
    return
  }
  state.value = true
  // The cursor starts visible and first toggles after 500 ms. The loop stops only on cancellation.
  while (live) {
    delay(500)
    state.value = !state.value
  }
}
