/*
 * Lets AgentCursorOverlay be passed as a parameterless composable, forwarding the captured box
 * scope, model, page item and control string each time it is invoked.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PageItem
import androidx.compose.runtime.Composable

class AgentCursorOverlayLambda(
    private val scope: androidx.compose.foundation.layout.BoxWithConstraintsScope,
    private val model: AppModel,
    private val item: PageItem,
    private val control: String,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        scope.AgentCursorOverlay(model, item, control)
    }
}
