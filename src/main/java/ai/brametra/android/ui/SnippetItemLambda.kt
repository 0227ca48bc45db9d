/*
 * Draws the row at one index of a lazy list, with kind choosing between a snippet row and a server
 * row in a grouped list. The untyped slots carry different things per kind. For snippets they hold
 * the shared editing state and the app model. For servers the same slots hold a list read only for
 * its size and the click callback. The row's text and actions come from the other snippet lambda
 * classes.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.Server
import ai.brametra.android.model.Snippet
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** One lazy list item — a snippet row, or a server session row inside a group. */
internal class SnippetItemLambda(private val items: List<*>, private val editingState: Any?, private val app: Any?, private val kind: Byte) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(impl: LazyItemScope, index: Int) {
        when (kind.toInt()) {
            0 -> {
                val snippet = items[index] as ai.brametra.android.model.Snippet
                val state = editingState as MutableState<Snippet?>
                val model = app as ai.brametra.android.model.AppModel
                // Each row keeps its own menu-open flag across recompositions and hands it to the
                // trailing actions menu.
                val state1 = remember { mutableStateOf(false) }
                val modifier = Modifier.clickable { state.value = snippet }
                ListItem(
                    { SnippetLabelLambda(snippet, 0)() },
                    modifier,
                    supportingContent = { SnippetLabelLambda(snippet, 1)() },
                    trailingContent = { SnippetRowLambda(model, snippet, state, state1, 0)() })
            }
            else -> {
                val pair = (items as java.util.ArrayList<kotlin.Pair<Server, ai.brametra.android.daemon.SessionInfo?>>)[index]
                val first = pair.first
                val second = pair.second
                // First and last come from the index. With three servers, index 0 is first and
                // index 2 is last, and a lone server is both. A null display name shows as empty
                // text.
                InGroup(index == 0, index == (editingState as java.util.ArrayList<*>).size - 1) {
                    ListItem(
                        { Text(first.displayName ?: "") },
                        Modifier.clickable { (app as (Server, SessionInfo?) -> Unit)(first, second) }
                    )
                }
            }
        }
    }
}
