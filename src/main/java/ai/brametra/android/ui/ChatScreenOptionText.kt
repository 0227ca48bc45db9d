/*
 * Renders one part of a ConfigOption row: its label when classId is 0, otherwise a check mark for
 * an enabled option.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.daemon.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class ChatScreenOptionText(
    private val option: ConfigOption,
    private val classId: Byte,
) {
    @Composable
    operator fun invoke() {
        when (classId.toInt()) {
            0 -> Text(text = if (option.id == "fast") "Fast mode" else option.name)
            else -> {
                val current = option.currentValue.text
                // Compared case-insensitively; a null or other value renders nothing.
                if (current?.lowercase() == "on") Text(text = "✓")
            }
        }
    }
}
