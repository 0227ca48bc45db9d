/*
 * Shows a one-time dialog after an app update. It reads the update from the model's updates and
 * renders the dialog's title and notes through one small composable class, selected by a kind
 * byte.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.JustUpdated
import ai.brametra.android.model.Updates
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** Text about the just-updated version: its title for kind 0, its release notes otherwise. */
private class ServersScreenLambda5(
    private val updated: JustUpdated,
    private val kind: Byte,
) {
    @Composable
    operator fun invoke() {
        // Any kind other than 0 shows the notes. Missing notes render as empty text rather than
        // removing the text slot.
        when (kind.toInt()) {
            0 -> Text(
                "What's new in ${updated.version}",
            )
            else -> {
                val notes = updated.notes
                Text(
                    if (notes == null) "" else notes,
                )
            }
        }
    }
}

/** On the first start of a newer build, its version and notes ([Updates.justUpdated]), once. */
@Composable
fun JustUpdatedNotes(model: AppModel) {
    val updated = remember { mutableStateOf<JustUpdated?>(null) }
    // The effect is keyed on model, so the lookup reruns only when a different model is passed,
    // not on every recomposition.
    LaunchedEffect(model) { updated.value = model.updates.justUpdated() }
    // While the value is null, nothing is drawn. Dismissing the dialog or pressing OK sets it back
    // to null, which closes it.
    val shown = updated.value ?: return
    AlertDialog(
        onDismissRequest = { updated.value = null },
        title = { ServersScreenLambda5(shown, 0)() },
        text = { ServersScreenLambda5(shown, 1)() },
        confirmButton = { TextButton(onClick = { updated.value = null }) { Text("OK") } },
    )
}
