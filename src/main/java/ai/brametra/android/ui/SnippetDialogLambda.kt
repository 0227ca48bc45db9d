/*
 * Renders one of four dialog or screen bodies, chosen by kind, casting its three untyped values to
 * the types that body needs. Each kind must come with matching values, or composition fails with a
 * ClassCastException.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.LinkRequest
import androidx.compose.runtime.Composable
import kotlinx.serialization.json.JsonObject

/** Dialog and screen content — snippet editor, link request card, connections screen or schedule editor. */
internal class SnippetDialogLambda(private val first: Any?, private val second: Any?, private val function: Any?, private val kind: Byte) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only kind 0 accepts a null second value, as the snippet is nullable there. Every value
        // above 2 falls to the schedule editor.
        when (kind.toInt()) {
            0 -> SnippetEditor(first as ai.brametra.android.model.AppModel, second as ai.brametra.android.model.Snippet?, function as () -> Unit)
            1 -> RequestCard(first as ai.brametra.android.model.AppModel, second as LinkRequest, function as (String, String) -> Unit)
            2 -> ConnectionsScreen(first as ai.brametra.android.model.AppModel, second as Pair<String, String>?, function as () -> Unit)
            else -> ScheduleEditor(first as ai.brametra.android.model.ServerConnection, second as JsonObject?, function as () -> Unit)
        }
    }
}
