/*
 * Drives a blink flag: off while inactive, steadily on while active, and toggled every 500ms once
 * the limit is reached, until its coroutine is cancelled.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun blink(blinking: MutableState<Boolean>, state: Triple<Boolean, Boolean, *>) {
    val (active, reachedLimit, _) = state
    if (active.not()) {
        blinking.value = false
        return
    }

    blinking.value = true
    if (reachedLimit.not()) return

    while (true) {
        delay(500L)
        blinking.value = blinking.value.not()
    }
}
