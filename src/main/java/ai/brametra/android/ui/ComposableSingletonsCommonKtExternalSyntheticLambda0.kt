/*
 * Draws one fixed text label inside a row, such as a button's content, with the label chosen by a
 * small integer stored in each instance. Content is an extension on RowScope, so it can only be
 * called from inside a row content lambda. Several ids map to the same text: Cancel appears at ids
 * 1, 8, 14, 25 and 27, and also for any unlisted value. Only the two removal labels are tinted
 * with the theme's error color.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared button labels; classId picks which label this instance shows.
class ComposableSingletonsCommonKtExternalSyntheticLambda0(val classId: Byte) {
    /**
     * Content reads no state other than classId, so a given instance draws the same text on every
     * recomposition.
     */
    @Composable
    fun RowScope.Content() {
        // classId is widened to Int before matching. Byte is signed, so it can hold -128 to 127,
        // and any value outside 0 to 28 reaches the else branch. For example, classId 29 or -1
        // both render Cancel.
        when (classId.toInt()) {
            0 -> {
                Text(text = "Copy")
                return
            }

            1 -> {
                Text(text = "Cancel")
                return
            }

            2 -> {
                Text(text = "Save")
                return
            }

            3 -> {
                Text(text = "Change Folder…")
                return
            }

            4 -> {
                Text(text = "API Keys…")
                return
            }

            5 -> {
                Text(text = "Set Up Hewy…")
                return
            }

            6 -> {
                Text(text = "Open a Terminal")
                return
            }

            7 -> {
                Text(text = "Browse Files")
                return
            }

            8 -> {
                Text(text = "Cancel")
                return
            }

            9 -> {
                Text(text = "Allow")
                return
            }

            10 -> {
                Text(text = "Deny")
                return
            }

            11 -> {
                Text(text = "Open the Chat")
                return
            }

            12 -> {
                Text(text = "Dismiss")
                return
            }

            13 -> {
                // The error color is read from MaterialTheme.colorScheme during composition, so it
                // follows whichever theme encloses the caller.
                Text(text = "Remove", color = MaterialTheme.colorScheme.error)
                return
            }

            14 -> {
                Text(text = "Cancel")
                return
            }

            15 -> {
                Text(text = "Edit…")
                return
            }

            16 -> {
                Text(text = "Remove…", color = MaterialTheme.colorScheme.error)
                return
            }

            17 -> {
                Text(text = "Done")
                return
            }

            18 -> {
                Text(text = "Compact")
                return
            }

            19 -> {
                Text(text = "New Chat with a Summary")
                return
            }

            20 -> {
                Text(text = "Share Report")
                return
            }

            21 -> {
                Text(text = "Not Now")
                return
            }

            22 -> {
                Text(text = "Try Again")
                return
            }

            23 -> {
                Text(text = "It Matches")
                return
            }

            24 -> {
                Text(text = "Save")
                return
            }

            25 -> {
                Text(text = "Cancel")
                return
            }

            26 -> {
                Text(text = "Try Again")
                return
            }

            27 -> {
                Text(text = "Cancel")
                return
            }

            28 -> {
                Text(text = "Choose This Folder")
                return
            }

            else -> {
                // This fallback also covers negative bytes, so every possible classId shows some
                // label.
                Text(text = "Cancel")
                return
            }
        }
    }
}
