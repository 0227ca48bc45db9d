/*
 * Sets the shared active flag to false when the lifecycle pauses or the effect is disposed.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult

private class InactiveOnPauseResult(
    val active: MutableState<Boolean>,
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
        active.value = false
    }
}
