/*
 * Shows one snippet field as list item text. Kind 0 gives the name, and any other kind gives the
 * command in a monospaced font, cut with an ellipsis after two lines.
 */
package ai.brametra.android.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow

/** List item text — the snippet's name or its command. */
internal class SnippetLabelLambda(private val snippet: ai.brametra.android.model.Snippet, private val kind: Byte) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind.toInt()) {
            0 -> Text(snippet.name)
            else -> Text(snippet.command, fontFamily = FontFamily.Monospace, overflow = TextOverflow.Ellipsis, maxLines = 2)
        }
    }
}
