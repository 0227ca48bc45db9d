package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/// Marks the gate as waited out after eight seconds.
internal suspend fun gatedTailWait(waited: MutableState<Boolean>) {
    // If the calling coroutine is cancelled before eight seconds pass, waited stays false.
    delay(8000)
    waited.value = true
}

/// Clears a raised flag two seconds after it went up.
internal suspend fun chatFlagClear(flag: MutableState<Boolean>) {
    // The flag is read once at entry; a flag raised during the delay is not watched.
    if (flag.value) {
        delay(2000)
        flag.value = false
    }
}

/// Clears a raised flag 800 ms after it went up.
internal suspend fun shortFlagClear(flag: MutableState<Boolean>) {
    if (flag.value) {
        delay(800)
        flag.value = false
    }
}

/// Hands the current value to the latest accessibility callback.
internal fun terminalAccessibilityNotify(callback: MutableState<(Boolean) -> Unit>, value: Boolean) {
    // Reads the state at call time, so whichever lambda was stored last receives the value.
    callback.value(value)
}
