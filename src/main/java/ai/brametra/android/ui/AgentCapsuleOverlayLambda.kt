/*
 * Stacks the capsule view and its menu in a top-start box, with the menu's visibility held in the
 * shared menuOpen state. The capsule's show-menu callback sets it true, dismissing the menu sets
 * it false, and the menu content gets the same state along with the two toast flags.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.BrowserAgent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class AgentCapsuleOverlayLambda(
    private val capsule: AgentCapsule,
    private val density: Float,
    private val onDismiss: () -> Unit,
    private val menuOpen: MutableState<Boolean>,
    private val sh: String,
    private val detail: String,
    private val access: BrowserAgent.Access,
    private val list: BrowserAgent,
    private val adapter: String,
    private val row: String,
    private val showFailureToast: MutableState<Boolean>,
    private val action: BrowserAgent.AskPolicy,
    private val showActionToast: MutableState<Boolean>,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        androidx.compose.foundation.layout.Box(modifier = androidx.compose.ui.Modifier, contentAlignment = androidx.compose.ui.Alignment.TopStart) {
            // Keyed on capsule, so the callback keeps its identity until a different capsule
            // arrives.
            val onShowMenu = remember(capsule) { { menuOpen.value = true } }
            AgentCapsuleView(capsule = capsule, modifier = androidx.compose.ui.Modifier, density = density, onShowMenu = onShowMenu, onDismiss = onDismiss)
            AgentOps.HewyMenu(
                expanded = menuOpen.value,
                onDismiss = remember { { menuOpen.value = false } },
                content = {
                    AgentMenuContentLambda(sh, detail, access, list, adapter, row, menuOpen, showFailureToast, action, showActionToast).invoke()
                },
            )
        }
    }
}
