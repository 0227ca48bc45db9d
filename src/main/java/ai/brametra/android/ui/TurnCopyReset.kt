/*
 * Clears the copied flag after a two-second delay, returning at once if already clear.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class TurnCopyReset(private val copied: MutableState<Boolean>) {
    suspend fun reset() {
        if (!copied.value) return; delay(2000); copied.value = false
    }
}
