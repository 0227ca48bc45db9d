/*
 * Wraps one AgentOps.Check call in a composable function object that holds the label, checked flag
 * and change callback it replays.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.Composable

/** Recomposes [AgentOps.Check] with the same arguments. */
class CheckRestart(
    private val text: String,
    private val flag: Boolean,
    private val onChange: (Boolean) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        AgentOps.Check(text, flag, onChange)
    }
}
