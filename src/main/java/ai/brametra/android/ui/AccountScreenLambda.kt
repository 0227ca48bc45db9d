/*
 * Draws one fixed piece of account-screen UI, chosen by the byte passed at construction, and can
 * be used wherever a `@Composable (Any?) -> Unit` content slot is expected. Each instance holds
 * only its id, so a given instance draws the same content every time. Some ids share a label, such
 * as ids 6 and 7, or ids 23, 26 and 28, so callers tell the cases apart by id rather than by text.
 * Any id without its own branch shows the "Update" label.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Content lambdas of the account screen's buttons and list, chosen by [classId]. */
class AccountScreenLambda(
    val classId: Byte
) : @Composable (Any?) -> Unit {
    @Composable
    override fun invoke(
        scope: Any?
    ) {
        // Ids match by exact Byte value, and a Byte spans -128 to 127, so an id such as 29 or -1
        // reaches the else branch.
        when (classId) {
            0.toByte() -> Text(
                text = "Sign In",
            )
            1.toByte() -> Text(
                text = "Check for Updates",
            )
            2.toByte() -> Text(
                text = "OK",
            )
            3.toByte() -> Text(
                text = "Sign In…",
            )
            4.toByte() -> Text(
                text = "Add This Device with a QR Code…",
            )
            5.toByte() -> Text(
                text = "Create Account…",
            )
            6.toByte() -> Text(
                text = "Forgot Password? Use Recovery Code…",
            )
            7.toByte() -> Text(
                text = "Forgot Password? Use Recovery Code…",
            )
            8.toByte() -> Text(
                text = "Back",
            )
            9.toByte() -> Text(
                text = "New Code",
            )
            10.toByte() -> Text(
                text = "Back",
            )
            11.toByte() -> Text(
                text = "Sync Now",
            )
            12.toByte() -> Text(
                text = "Remove…",
            )
            13.toByte() -> Text(
                text = "Make a New Recovery Code…",
            )
            14.toByte() -> Text(
                text = "Log In",
            )
            15.toByte() -> Text(
                text = "Install Key",
            )
            16.toByte() -> Text(
                text = "The Key Is Already Installed",
            )
            17.toByte() -> Text(
                text = "Done",
            )
            18.toByte() -> Text(
                text = "Continue",
            )
            19.toByte() -> Text(
                text = "Show Me How",
            )
            20.toByte() -> Text(
                text = "It Matches",
            )
            21.toByte() -> Text(
                text = "Log In",
            )
            22.toByte() -> Text(
                text = "Add Them",
            )
            23.toByte() -> Text(
                text = "Cancel",
            )
            // The other branches each draw a single label, but id 24 draws an empty-list message:
            // a full-width column padded 32 dp left and right and 24 dp top and bottom, with its
            // text centered.
            24.toByte() -> Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The color and type style come from the current MaterialTheme, so this message
                // follows the theme.
                Text(
                    text = "No API keys yet. Agents on your servers can use a plan you sign in to, or a key added here.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // Id 25 colors its label with the theme's error color, which sets this removal action
            // apart from the plain labels.
            25.toByte() -> Text(
                text = "Remove",
                color = MaterialTheme.colorScheme.error,
            )
            26.toByte() -> Text(
                text = "Cancel",
            )
            27.toByte() -> Text(
                text = "Add",
            )
            28.toByte() -> Text(
                text = "Cancel",
            )
            else -> Text(
                text = "Update",
            )
        }
    }
}
