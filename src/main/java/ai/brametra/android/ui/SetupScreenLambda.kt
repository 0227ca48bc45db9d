/*
 * Draws one small piece of Compose UI picked by a byte code, mostly button and dialog labels for a
 * setup flow. The constructor fixes the code. Each invocation from composition widens it to Int
 * and runs one `when` branch, so an instance always draws the same content. Several codes produce
 * identical text, and any unlisted code falls back to a Cancel label.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Shared composable slot contents; classId selects which one is drawn.
public class SetupScreenLambda(private val classId: Byte) {
    /**
     * Must run inside composition, since branches read MaterialTheme and emit Text.
     */
    @Composable
    public operator fun invoke(scope: Any) {
        // Byte widening keeps the sign, so a negative code such as -1 matches no listed branch and
        // lands in else.
        when (classId.toInt()) {
            0 -> {
                Text(text = "Done")
            }
            1 -> {
                // Reads the theme's error color at composition time, so the Sign Out label follows
                // the active color scheme.
                val colorScheme = MaterialTheme.colorScheme
                Text(text = "Sign Out", color = colorScheme.error)
            }
            2 -> {
                Text(text = "Cancel")
            }
            3 -> {
                Text(text = "Change\u2026")
            }
            4 -> {
                val colorScheme = MaterialTheme.colorScheme
                Text(text = "Cancel", color = colorScheme.onSurface)
            }
            5 -> {
                Text(text = "Done")
            }
            6 -> {
                Text(text = "Cancel")
            }
            7 -> {
                Text(text = "Open the Sign-In Page")
            }
            8 -> {
                Text(text = "Delete")
            }
            9 -> {
                Text(text = "Cancel")
            }
            10 -> {
                Text(text = "OK")
            }
            11 -> {
                val typography = MaterialTheme.typography
                val typography_headlineMedium = typography.headlineMedium
                val colorScheme = MaterialTheme.colorScheme
                val colorScheme_onSurface = colorScheme.onSurface
                // The semantics block flags this text as a heading for accessibility services,
                // while mergeDescendants = false leaves its own node unmerged.
                val ui = Modifier
                    .padding(start = 32.dp, top = 14.dp, end = 16.dp, bottom = 2.dp)
                    .semantics(mergeDescendants = false, { heading() })
                // Explicit color and fontWeight override the matching values inside the
                // headlineMedium style.
                Text(text = "Hewy", modifier = ui, color = colorScheme_onSurface, fontWeight = FontWeight.Bold, style = typography_headlineMedium)
            }
            12 -> {
                GroupHeader(text = "Needs you")
            }
            13 -> {
                Text(text = "Show All")
            }
            14 -> {
                Text(text = "Allow Hewy to Install Updates")
            }
            15 -> {
                Text(text = "Cancel")
            }
            // Code 16 emits nothing, leaving the slot empty.
            16 -> {
            }
            17 -> {
                Text(text = "Sign In Again")
            }
            18 -> {
                Text(text = "Sign In\u2026")
            }
            19 -> {
                Text(text = "Set Up")
            }
            20 -> {
                Text(text = "Update Now")
            }
            21 -> {
                Text(text = "Cancel")
            }
            22 -> {
                Text(text = "Done")
            }
            23 -> {
                Text(text = "Check Again")
            }
            24 -> {
                Text(text = "Don't Send Any")
            }
            25 -> {
                Text(text = "Continue")
            }
            26 -> {
                Text(text = "OK")
            }
            27 -> {
                Text(text = "Save")
            }
            28 -> {
                Text(text = "Cancel")
            }
            else -> {
                // Covers codes 29 through 127 and all negative codes.
                Text(text = "Cancel")
            }
        }
    }
}
