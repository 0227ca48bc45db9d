/*
 * Builds rows for a lazy list that offers shared content to add to a chat: a summary line, a
 * tappable list item and a filter banner. The rows keep no state of their own. They read and write
 * MutableState flags owned by the caller, so changing a flag recomposes the caller's list. The
 * summary shows a busy indicator while its adding flag is on, and the filter row's Clear button
 * switches its flag off.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.ShareSummaryItem(
    inbound: String,
    adding: MutableState<Boolean>
) {
    Text(
        inbound + " to add to a chat. It waits in the chat's message box until you send it.",
        Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
    // Busy shows below the text only while the caller's adding flag is true.
    if (adding.value) Busy("Adding…")
}

@Composable
fun LazyItemScope.ShareClickItem(
    listed: String,
    adding: MutableState<Boolean>
) {
    // The transparent container lets the list's own background show through. A tap passes both the
    // listed string and the adding flag on to ShareOnClick.
    androidx.compose.material3.ListItem(
        headlineContent = { ShareHeadline() },
        Modifier.clickable { ShareOnClick(listed, adding) },
        leadingContent = { ShareLeading() },
        colors = androidx.compose.material3.ListItemDefaults.colors(
            containerColor = Color.Transparent
        ),
    )
}

@Composable
fun LazyItemScope.ShareFilterRow(
    filter: String,
    listed: MutableState<Boolean>
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            Icons.Filled.FilterList,
            contentDescription = null,
            Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        // weight(1f) gives the label all the width left over, which pushes the Clear button to the
        // end of the row.
        Text(
            "Filtered by $filter",
            Modifier
                .weight(1f)
                .padding(start = 8.dp),
            style = MaterialTheme.typography.bodyMedium,
        )
        // Clear only sets the caller's flag to false. The filter string itself is not touched
        // here.
        TextButton(onClick = { listed.value = false }) { Text("Clear") }
    }
}
