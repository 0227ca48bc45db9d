package ai.brametra.android.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected

object PaywallSemanticsLambda {
    /**
     * The receiver must be a SemanticsPropertyReceiver, or the cast throws.
     */
    class MarkSelected(val selected: Boolean) : (Any?) -> Unit {
        override fun invoke(receiver: Any?) {
            (receiver as SemanticsPropertyReceiver).selected = selected
        }
    }
    class CopyWithSelected(val selected: Boolean) : (Any?) -> Any? {
        override fun invoke(state: Any?): Any? {
            // Throws if the state is not an AddServerState. The flag is whether to save the password.
            return (state as AddServerState).copy(savePassword = selected)
        }
    }
}
