/*
 * Shows a row's title line by kind: a schedule's name, clipped to one line with an ellipsis, or a
 * terminal's title. "Schedule" or "Terminal" is shown when the field is missing.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.getText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import kotlinx.serialization.json.JsonObject

// Title line of a row: a schedule's name, or a terminal's title.
internal class ScheduleTextLambda(
    private val kind: SubjectKind,
    private val obj: JsonObject,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        when (kind) {
            SubjectKind.Schedule -> Text(
                getText(obj["name"]) ?: "Schedule",
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The terminal title has no line limit, so a long title wraps.
            SubjectKind.Terminal -> Text(getText(obj["title"]) ?: "Terminal")
        }
    }
}
