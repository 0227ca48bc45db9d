/*
 * Holds the model and the two-flag callback so AgentOps.LinkAsksSection can be called again with
 * them as a composable function object.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.Composable

/** Recomposes [AgentOps.LinkAsksSection] with the same arguments. */
class LinkAsksSectionRestart(
    private val model: AppModel,
    private val function: (Boolean, Boolean) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        AgentOps.LinkAsksSection(model, function)
    }
}
