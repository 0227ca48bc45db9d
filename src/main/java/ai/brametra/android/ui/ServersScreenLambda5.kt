package ai.brametra.android.ui

import ai.brametra.android.model.JustUpdated
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Text about the just-updated version: its title for kind 0, its release notes otherwise. */
private class ServersScreenLambda5(
    private val updated: JustUpdated,
    private val kind: Byte,
) {
    @Composable
    operator fun invoke() {
        // kind is a Byte, and every value but 0, negatives included, shows the notes.
        when (kind.toInt()) {
            0 -> Text(
                "What's new in ${updated.version}",
            )
            else -> {
                // Null notes show an empty Text.
                val notes = updated.notes
                Text(
                    if (notes == null) "" else notes,
                )
            }
        }
    }
}
