package ai.brametra.android.ui

import ai.brametra.android.model.AppStatus
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.text.isBlank

/**
 * Full-screen prompt shown when an update is required. The caller supplies the update action and
 * any content to place under the button.
 */
private class RequiredUpdateView(
    private val message: String,
    private val onUpdate: () -> Unit,
    private val extraContent: @Composable () -> Unit
) {
    @Composable
    fun Content() {
        // The background covers the app beneath. Insets are applied before the 24dp padding, so the
        // margin sits inside the safe drawing area instead of overlapping system bars.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .safeDrawingPadding()
                .padding(24.dp),
            contentAlignment = Alignment.Center
        ) {
            // Caps the column at 480dp on wide screens; narrower screens use the available width.
            Column(
                modifier = Modifier.widthIn(max = 480.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Update Quill",
                    style = MaterialTheme.typography.headlineSmall,
                    textAlign = TextAlign.Center
                )
                AppStatus.Answer.Required(message, "", null)
                // Falls back to a generic explanation when the server sent no message.
                val body = if (message.isBlank()) "This version of Quill needs an update to keep working." else message
                Text(
                    text = body,
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Center
                )
                Button(onClick = onUpdate) {
                    Text("Update")
                }
                // Extra content comes last, below the button, and still gets the column's 16dp
                // spacing.
                extraContent()
            }
        }
    }

    // Recomposes through the top-level required-update composable.
    @Composable
    fun Wrapper() {
        RequiredUpdateContent(message, onUpdate, extraContent)
    }
}

/** The required-update prompt: the message, the update button and any content under it. */
@Composable
internal fun RequiredUpdateContent(message: String, onUpdate: () -> Unit, extraContent: @Composable () -> Unit) =
    RequiredUpdateView(message, onUpdate, extraContent).Content()
