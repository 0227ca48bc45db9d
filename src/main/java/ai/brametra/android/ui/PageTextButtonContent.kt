package ai.brametra.android.ui

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * A text button whose action is built from the context, the text and the state;
 * [kind] picks which of the two actions it runs: 0 opens the address [fontScale] in another app
 * (the page's offer of a link it can't show, held in [state]), 1 shares it as a crash report.
 */
class PageTextButtonContent(
    private val filter: Context,
    private val fontScale: String,
    private val state: MutableState<String?>,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        // Both branches show "Open". The kind only picks which SafeLinksAction constructor gets
        // the arguments, and in what order.
        if (kind == 0) {
            // Keyed by context and text only, so a new state object keeps the earlier action.
            val action = remember(filter, fontScale) { SafeLinksAction(state, filter, fontScale) }
            TextButton(onClick = { action() }) {
                Text("Open")
            }
        } else {
            val action = remember(fontScale, filter) { SafeLinksAction(fontScale, filter, state) }
            TextButton(onClick = { action() }) {
                Text("Open")
            }
        }
    }
}
