/*
 * Renders a fixed piece of Compose content chosen by a byte id. The id is set once in the
 * constructor, so every composition of the same instance draws the same branch. Most branches are
 * single button labels, and destructive actions use the theme's error color. Two branches differ:
 * id 3 draws a padded explanatory paragraph, and id 17 draws an icon followed by a label.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Shared composable content for buttons and list items, picked by [classId].
 * The scope is a row scope for every id except 3, which is a lazy item scope.
 */
class OldKeysLambda(private val classId: Byte) {

    @Composable
    fun invoke(scope: Any) {
        // Several ids share a label, such as Cancel at 6, 9, 11, 13, 15, 22 and 25, so a caller
        // picks its content by id and not by text.
        when (classId) {
            0.toByte() -> Text("Remove", color = MaterialTheme.colorScheme.error)
            1.toByte() -> Text("Mute…")
            2.toByte() -> Text("Remove from Servers…")
            // The padding and the bodySmall, onSurfaceVariant styling make this read as a
            // secondary caption inside the list rather than as an action label.
            3.toByte() -> Text(
                "Made in the hardware of devices that were reset or removed " +
                    "from your account. Their private keys no longer exist " +
                    "anywhere, so nothing can log in with them.",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )

            4.toByte() -> Text("Done")
            5.toByte() -> Text("Remove", color = MaterialTheme.colorScheme.error)
            6.toByte() -> Text("Cancel")
            7.toByte() -> Text("Remove Anyway", color = MaterialTheme.colorScheme.error)
            8.toByte() -> Text("Sign In")
            9.toByte() -> Text("Cancel")
            10.toByte() -> Text("Let It Drive")
            11.toByte() -> Text("Cancel")
            12.toByte() -> Text("Let It Drive Anywhere")
            13.toByte() -> Text("Cancel")
            14.toByte() -> Text("Don't Ask")
            15.toByte() -> Text("Cancel")
            16.toByte() -> Text("Done")
            // The icon and text are emitted one after the other, so in a row they sit side by
            // side. The icon has no content description because the Stop text next to it already
            // names the action.
            17.toByte() -> {
                Icon(
                    imageVector = Icons.Filled.Stop,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                )
                Text(
                    "Stop",
                    modifier = Modifier.padding(start = 4.dp),
                    style = MaterialTheme.typography.labelLarge,
                )
            }

            18.toByte() -> Text("Try Again")
            19.toByte() -> Text("Turn On")
            20.toByte() -> Text("Try Again")
            21.toByte() -> Text("Open")
            22.toByte() -> Text("Cancel")
            23.toByte() -> Text("Forget…", color = MaterialTheme.colorScheme.error)
            24.toByte() -> Text("Forget", color = MaterialTheme.colorScheme.error)
            25.toByte() -> Text("Cancel")
            26.toByte() -> Text("Restore Subscription", fontWeight = FontWeight.SemiBold)
            // Ids 27 and 28 use bodySmall, so these two labels render smaller than the rest. Any
            // other byte value, including negatives and values above 28, reaches the else branch
            // and shows Done.
            27.toByte() -> Text(
                "Terms of Service",
                style = MaterialTheme.typography.bodySmall,
            )

            28.toByte() -> Text(
                "Privacy Policy",
                style = MaterialTheme.typography.bodySmall,
            )

            else -> Text("Done")
        }
    }
}
