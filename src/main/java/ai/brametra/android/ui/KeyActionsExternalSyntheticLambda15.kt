/*
 * Draws one dialog TextButton chosen by classId, each with its own content. For 0 to 2 the click
 * goes straight to onClick; for any other value onClick and state are wrapped in a remembered
 * handler, and the button is always enabled.
 */
package ai.brametra.android.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Dialog buttons; the first three are disabled while state is true.
class KeyActionsExternalSyntheticLambda15(private val onClick: () -> Unit, private val state: MutableState<Boolean>, private val classId:Byte) {
    @Composable
    operator fun invoke() {
        when(this.classId.toInt()) {
            0 -> {
                var z = !this.state.value
                TextButton(onClick = onClick, enabled = z, content = confirmButtonContent)
            }
            1 -> {
                var z = !this.state.value
                TextButton(onClick = onClick, enabled = z, content = submitButtonContent)
            }
            2 -> {
                var z = !this.state.value
                TextButton(onClick = onClick, enabled = z, content = { AccountScreenExternalSyntheticLambda5(0)() })
            }
            else -> {
                var function = this.onClick
                // remember is keyed on onClick only, so the wrapper is rebuilt when a different
                // callback arrives, not when state changes.
                function = androidx.compose.runtime.remember(function) {
                    MuteViewsExternalSyntheticLambda3(function, state, 22)
                }
                TextButton(onClick = function, content = chatButtonContent)
            }
        }
    }
}
