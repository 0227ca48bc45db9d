/*
 * Renders text content chosen by classId. With id 0 it shows a three-paragraph tunnel notice in a
 * Column and puts the server name from text into each paragraph. Any other id shows text as a
 * single Text.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

/**
 * Shared text content; [classId] 0 shows the tunnel notice for the server named [text], the rest show [text] alone.
 */
class VpnSectionLambda6(
    private val text: String,
    private val classId: Byte,
) {
    @Composable
    operator fun invoke() {
        when (classId.toInt()) {
            0 -> {
                // Paragraphs are 10dp apart and aligned to the start edge, which follows layout
                // direction.
                Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
                    // The name appears twice here; with text "box1" this reads "…traffic to box1
                    // over SSH, and box1 sends it on."
                    Text("The tunnel sends this phone's traffic to " + text + " over SSH, and " + text + " sends it on. It's your server: you chose it, and you can turn the tunnel off at any time.")
                    Text("Quillmoor collects nothing from it. No record of the sites you visit or of your traffic is kept, and none of it goes to Quillmoor, quillmoor.example or anyone else.")
                    // Only this last paragraph is dimmed, using onSurfaceVariant from the current
                    // MaterialTheme.
                    Text(text + " itself, and the networks it uses, can see where your connections go, as with anything a server sends.", color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }

            else -> Text(text)
        }
    }
}
