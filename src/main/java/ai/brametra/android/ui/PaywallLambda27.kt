/*
 * Applies one captured boolean to whichever target classId selects: semantics properties for
 * selection and state descriptions, or a copied AddServerState. The flag is fixed at construction,
 * so each instance always applies the same value.
 */
package ai.brametra.android.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.stateDescription

/** Shared single-argument lambda capturing one flag; [classId] selects which body runs. */
class PaywallLambda27(val classId: Byte, val flag: Boolean) : (Any?) -> Any? {

	override fun invoke(obj: Any?): Any? {
		when (classId.toInt()) {
			0 -> {
				val semanticsPropertyReceiver = obj as SemanticsPropertyReceiver
				semanticsPropertyReceiver.selected = flag
				return Unit
			}
			1 -> {
				val state = obj as AddServerState
				// copy replaces only savePassword, so the other fields pass through and the old
				// state object is left as it was.
				return state.copy(savePassword = flag)
			}
			2 -> {
				val semanticsPropertyReceiver2 = obj as SemanticsPropertyReceiver
				// With flag false no state description is set, so the node carries none rather
				// than an opposite text.
				if (flag) {
					semanticsPropertyReceiver2.stateDescription = "Notifications muted"
				}
				return Unit
			}
			else -> {
				val semanticsPropertyReceiver3 = obj as SemanticsPropertyReceiver
				semanticsPropertyReceiver3.contentDescription = "Show in the list"
				semanticsPropertyReceiver3.selected = flag
				return Unit
			}
		}
	}
}
