/*
 * Builds the second line of a list row from a JSON object, picking a schedule or terminal summary
 * by the kind passed in. A schedule gets a readable repeat phrase joined with its agent, then a
 * small line with its next run and last result. A terminal gets its folder, its running program
 * and an end marker joined on one line.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.getText
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import java.time.Instant
import kotlinx.serialization.json.JsonObject

// Second line of a row: when a schedule runs and what it last did, or a terminal's
// folder, running program and exit.
internal class ScheduleDetailLambda(
    private val obj: JsonObject,
    private val enabled: Boolean,
    private val kind: SubjectKind,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        when (kind) {
            SubjectKind.Schedule -> ScheduleSummary(obj, enabled)
            SubjectKind.Terminal -> TerminalSummary(obj, enabled)
        }
    }
}

@Composable
private fun ScheduleSummary(obj: JsonObject, enabled: Boolean) {
    Column {
        // Falls back to "on a schedule" when "every" is missing, is not an object, or has an
        // unknown kind, which makes the when yield null. The result is then capitalized, so kind
        // "weekly" with weekday "monday" and time "08:30" gives "Every Monday at 08:30".
        val every = ((obj["every"] as? JsonObject)?.let { every ->
            val time = getText(every["time"]).orEmpty()
            getText(every["kind"]).let { repeatKind ->
                when (repeatKind) {
                    "daily" -> "daily at $time"
                    "weekdays" -> "on weekdays at $time"
                    "weekly" -> {
                        val weekday = getText(every["weekday"]).orEmpty().replaceFirstChar { it.uppercase() }
                        "every $weekday at $time"
                    }
                    "monthly" -> "monthly on day ${getText(every["day"])} at $time"
                    "hourly" -> {
                        // A missing or non-numeric minute counts as 0, so minute "5" gives "every
                        // hour at :05" while "0" or no minute gives just "every hour".
                        val minute = getText(every["minute"])?.toIntOrNull() ?: 0
                        if (minute == 0) "every hour" else "every hour at :%02d".format(minute)
                    }
                    "minutes" -> "every ${getText(every["minutes"])} minutes"
                    else -> null
                }
            }
        } ?: "on a schedule").replaceFirstChar { it.uppercase() }
        Text("$every · ${getText(obj["agent"]).orEmpty()}")
        // The next run is shown only for enabled schedules and must parse as an ISO-8601 instant;
        // unparsable text is dropped without an error.
        val next = if (enabled) getText(obj["next_run_at"])?.let {
            runCatching { Instant.parse(it) }.getOrNull()
        } else null
        // When neither the next run nor the last result exists, the empty join becomes null, so no
        // second Text is drawn.
        val runs = listOfNotNull(
            next?.let { "Next ${relativeTime(it.toString())}" },
            getText(obj["last_result"])?.let { "Last: $it" },
        ).joinToString(" · ").ifEmpty { null }
        runs?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
    }
}

@Composable
private fun TerminalSummary(obj: JsonObject, enabled: Boolean) {
    // The program is shown only while "busy" reads exactly "on"; any other value or a missing one
    // hides it.
    val running = getText(obj["program"]).takeIf { getText(obj["busy"]) == "on" }
    // When enabled is true the terminal is marked as ended, with any exit code in parentheses,
    // e.g. "Ended (1)"; null parts are dropped before joining.
    val exitCode = if (enabled) getText(obj["exit_code"]) else null
    Text(
        listOfNotNull(
            getText(obj["cwd"]),
            running,
            if (enabled) "Ended" + exitCode?.let { " ($it)" }.orEmpty() else null,
        ).joinToString(" · ")
    )
}
