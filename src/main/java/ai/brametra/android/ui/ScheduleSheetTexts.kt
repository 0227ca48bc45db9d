/*
 * Supplies the text for a schedule sheet by kind.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.getText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import kotlinx.serialization.json.JsonObject

/** The row of text displayed by [ScheduleSheets]. */
internal class ScheduleSheetTexts(private val schedule: JsonObject?, private val kind: Int) {
    @Composable operator fun invoke() {
    when (kind) {
        // Kind 0 is the title; a null schedule means a new one.
        0 -> Text(if (schedule == null) "New Schedule" else "Edit Schedule")
        // Kind 1 asks for delete confirmation, using "this schedule" when there is no name.
        1 -> Text("Delete ${schedule?.get("name")?.getText() ?: "this schedule"}?")
        else -> QrCodes.LimitBars(schedule)
    }
    }
}
