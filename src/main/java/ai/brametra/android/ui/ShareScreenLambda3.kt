/*
 * Draws one lazy-list item chosen by classId. For classId 0 it shows help text that begins with s,
 * followed by a busy indicator. For any other value it shows a TagFilterLine for s, whose callback
 * sets the state to false.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ShareScreenLambda3(
    private val s: String,
    private val state: MutableState<Boolean>,
    private val classId: Byte,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (classId.toInt()) {
            0 -> {
                Text(
                    text = "$s to add to a chat. It waits in the chat's message box until you send it.",
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp), 
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Reading state.value here means the indicator appears and disappears as the flag
                // changes.
                if (state.value) Busy("Adding…")
            }
            else -> {
                TagFilterLine(s, { state.value = false })
            }
        }
    }
}
