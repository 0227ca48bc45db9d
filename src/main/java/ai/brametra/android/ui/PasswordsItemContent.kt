/*
 * Renders one row of a lazy list by casting the shared items list and the extra value to the types
 * that the kind byte selects. The caller must keep the types matched: for kind 0 the list holds
 * SavedPasswordRow and the extra value is a MutableState, for kind 1 the list holds String pairs
 * and the extra value is a String callback, and for any other kind the list holds JsonObject and
 * the extra value is a JsonObject callback. Each branch reads items[idx], so idx must lie within
 * the list.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.text
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.`ButtonKt$Button$2$1`
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.serialization.json.JsonObject

// Lazy list item content, chosen by kind: a saved password with its trailing action (0),
// a clickable navigation row (1) or a clickable schedule entry that knows whether it has ended (2).
internal class PasswordsItemContent(
    private val items: List<*>,
    private val forgetting: Any?,
    private val kind: Byte,
) {

    @Composable
    operator fun invoke(item: LazyItemScope, idx: Int) {
        when (kind.toInt()) {
            0 -> {
                val row = items[idx] as SavedPasswordRow
                // The same state object is handed to the trailing content for every row, so all
                // rows share one slot for the row being forgotten.
                val state = forgetting as MutableState<SavedPasswordRow?>
                ListItem(
                    headlineContent = { PasswordsRowText(row, 0.toByte())() },
                    supportingContent = { PasswordsRowText(row, 1.toByte())() },
                    trailingContent = { `ButtonKt$Button$2$1`(row, state, 3.toByte())() },
                )
            }
            1 -> {
                val onNavigate = forgetting as (String) -> Unit
                // The first pair element is the shown title and the second is the route passed to
                // the navigation callback.
                val (title, route) = items[idx] as Pair<String, String>
                // A transparent container lets the parent's background show behind the row instead
                // of the list item's default fill.
                val colors = ListItemDefaults.colors(containerColor = Color.Transparent)
                val leadingContent = ComposableSingletonsCommon.rowLeadingContent
                // Keyed on both the callback and the route, so the click handler is kept across
                // recompositions and rebuilt only when either one changes.
                val onClick = remember(onNavigate, route) { KeysScreenLambda(onNavigate, route, 2.toByte()) }
                val modifier = Modifier
                    .clickable(
                        onClick = onClick,
                    )
                ListItem(
                    headlineContent = { FolderPickerLambda(title, 0.toByte())() },
                    modifier = modifier,
                    leadingContent = leadingContent,
                    colors = colors,
                )
            }
            else -> {
                val onClick = forgetting as (JsonObject) -> Unit
                val entry = items[idx] as JsonObject
                // ended is true only when the status text equals exactly "ended", so any other or
                // missing status counts as not ended, and it shapes only the supporting line.
                val ended = entry["status"].text == "ended"
                val onEntryClick = remember(onClick, entry) { KeysScreenLambda(onClick, entry, 5.toByte()) }
                val modifier = Modifier
                    .clickable(
                        onClick = onEntryClick,
                    )
                ListItem(
                    headlineContent = { SchedulesItemLambda1(entry, 1.toByte())() },
                    modifier = modifier,
                    supportingContent = { SchedulesItemLambda2(entry, ended, 1.toByte())() },
                )
            }
        }
    }
}
