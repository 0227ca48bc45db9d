/*
 * Shows one piece of snippet text by kind: the name for 0 and 2, the command on one ellipsized
 * monospaced line for 1, and the editor title otherwise. Kinds 0 to 2 throw on a null snippet,
 * while the title shows New Snippet for null.
 */
package ai.brametra.android.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow

/** Snippet text — name, command, or the editor title. */
internal class SnippetTextLambda(private val snippet: ai.brametra.android.model.Snippet?, private val kind: Byte) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind.toInt()) {
            0 -> Text(snippet!!.name)
            1 -> Text(snippet!!.command, fontFamily = FontFamily.Monospace, overflow = TextOverflow.Ellipsis, maxLines = 1)
            2 -> Text(snippet!!.name)
            else -> Text(if (snippet == null) "New Snippet" else "Edit Snippet")
        }
    }
}
