/*
 * Lets AgentControl be passed where a parameterless composable is expected, capturing its scope,
 * model, page item and other arguments at construction.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.PageItem
import androidx.compose.runtime.Composable

class AgentControlLambda(
    private val scope: androidx.compose.foundation.layout.BoxWithConstraintsScope,
    private val model: AppModel,
    private val item: PageItem,
    private val control: String,
    private val completionToken: String,
    private val reducerFor: String,
    private val onClaim: BrowserAgent.Activity,
    private val onPress: Long?,
    private val onLongPress: Float,
    private val onWheel: () -> Unit,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // Arguments are passed by position, so their order must match AgentControl's parameters.
        scope.AgentControl(model, item, control, completionToken, reducerFor, onClaim, onPress, androidx.compose.ui.unit.Dp(onLongPress), onWheel)
    }
}
