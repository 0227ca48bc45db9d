/*
 * Renders a count in Compose: as a badge inside a box, or as plain text inside a row.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class ChatScreenBadgeContent(
    private val count: Int,
    private val classId: Byte,
) {
    @Composable
    fun BoxScope.Content() {
        // Zero or negative counts draw nothing, so no empty badge appears.
        if (count > 0) Badge { Text("$count") }
    }

    @Composable
    fun RowScope.Content1() {
        Text("$count")
    }

    @Composable
    fun RowScope.Content2() {
        Text("Show all $count lines")
    }
}
