/*
 * Renders a schedule row's text, with two layouts chosen by kind. Kind 0 shows frequency and
 * agent, then a small line with the next and last run. Any other kind shows the working folder,
 * the running program and an ended marker.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.text
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import kotlinx.serialization.json.JsonObject
import java.time.Instant
import java.util.Locale

/** The row of text displayed by [ScheduleRow]. */
internal class ScheduleRowTexts(
    private val schedule: JsonObject,
    private val enabled: Boolean,
    private val kind: Int,
) {
    @Composable operator fun invoke() {
    when (kind) {
        0 -> Column {
            // The first character is title-cased, so a phrase "daily" would become "Daily".
            val frequency = QrCodes.phrase(schedule["every"] as? JsonObject)
                .replaceFirstChar { it.titlecase(Locale.ROOT) }
            // A missing agent leaves an empty value after the separator, giving for example "Daily
            // · ".
            val detail = "$frequency · ${schedule["agent"]?.text ?: ""}"
            Text(detail)
            // Next run is only shown while enabled.
            val next = schedule["next_run_at"]?.text
                ?.takeIf { enabled }
                ?.let { runCatching { Instant.parse(it) }.getOrNull() }
                ?.let { "Next ${AgentOps.relativeTime(it.toString())}" }
            // Present whenever last_result has text, regardless of enabled; for example "ok"
            // becomes "Last: ok".
            val last = schedule["last_result"]?.text?.let { "Last: $it" }
            // Missing parts are dropped, and when neither is present no second Text is emitted at
            // all.
            listOfNotNull(next, last).joinToString(" · ").takeIf { it.isNotEmpty() }?.let {
                Text(it, style = MaterialTheme.typography.bodySmall)
            }
        }
        else -> {
            // Live state: the program while busy, plus "Ended" with its exit code once it has ended.
            val busy = (if (schedule["busy"]?.text == "on") schedule["program"]?.text else null)
            val ended = if (enabled) {
                "Ended" + (schedule["exit_code"]?.text?.let { " ($it)" } ?: "")
            } else null
            // Null parts are skipped, so with only cwd "/srv" the line reads just "/srv".
            Text(listOfNotNull(schedule["cwd"]?.text, busy, ended).joinToString(" · "))
        }
    }
    }
}
