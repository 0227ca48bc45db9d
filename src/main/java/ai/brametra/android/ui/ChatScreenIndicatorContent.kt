/*
 * Shows either a down-arrow icon or a context-usage percentage, chosen by classId.
 */
package ai.brametra.android.ui

import ai.brametra.android.ui.AppIcons.keyboardArrowDown

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class ChatScreenIndicatorContent(
    private val count: Int,
    private val classId: Byte,
) {
    @Composable
    operator fun invoke() {
        when (classId.toInt()) {
            // The description reads "3 new replies" for a count of 3, and "Scroll to the end" when
            // the count is zero or less.
            0 -> Icon(
                imageVector = keyboardArrowDown,
                contentDescription = if (count > 0) "$count new replies" else "Scroll to the end",
            )
            else -> Text("${count}% of context used")
        }
    }
}
