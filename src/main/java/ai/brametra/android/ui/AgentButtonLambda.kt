/*
 * Draws a text button whose click closes the menu bound to expanded by setting it false. The
 * onPress byte picks the variant: 0 gives an untagged button with one label, and any other value
 * gives a button with a different label and a test tag.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.BrowserAgent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.testTag

class AgentButtonLambda(
    private val item: BrowserAgent,
    private val onClaim: String,
    private val anchor: String,
    private val expanded: MutableState<Boolean>,
    private val onPress: Byte,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        when (onPress.toInt()) {
            0 -> {
                // Keyed on item, onClaim and anchor only; expanded is captured, not a key.
                val onDismiss = remember(item, onClaim, anchor) { { expanded.value = false } }
                androidx.compose.material3.TextButton(
                    onClick = onDismiss,
                    modifier = androidx.compose.ui.Modifier,
                    content = ComposableSingletonsCommonKt.`lambda$1621609562`,
                )
            }

            else -> {
                val onDismiss = remember(item, onClaim, anchor) { { expanded.value = false } }
                androidx.compose.material3.TextButton(
                    onClick = onDismiss,
                    modifier = androidx.compose.ui.Modifier.testTag("let-it-drive-anywhere"),
                    content = ComposableSingletonsCommonKt.`_lambda$_1188827197`,
                )
            }
        }
    }
}
