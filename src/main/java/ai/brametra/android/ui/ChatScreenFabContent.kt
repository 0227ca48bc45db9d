/*
 * Draws a small floating action button whose icon comes from ChatScreenIndicatorContent in its
 * arrow form, with the count feeding the icon's accessibility text.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class ChatScreenFabContent(
    private val state: MutableState<Any?>,
    private val state1: MutableState<Any?>,
    private val count: Int,
) {
    @Composable
    fun BoxScope.Content() {
        // Keyed on both states, so the click handler is rebuilt only when either state object
        // changes.
        val onClick = remember(state, state1) {
            KeysScreenAction(
                state,
                state1,
                9,
            )
        }
        SmallFloatingActionButton(onClick = onClick) {
            ChatScreenIndicatorContent(count, 0)()
        }
    }
}
