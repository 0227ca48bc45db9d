/*
 * Lays out the master password inputs in a column, each bound to caller-owned state so every edit
 * lands in the MutableState the parent reads back. In change mode a second input and an optional
 * message appear; otherwise only a note that a new code replaces the old one shows. Error and busy
 * come in as read-only State, so the caller drives them and the section recomposes when they
 * change.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Master password fields; in change mode it also asks for the new password. */
@Composable
fun AccountBillingSecretSection(
    isChange: Boolean,
    message: String?,
    password: MutableState<String>,
    newPassword: MutableState<String>,
    error: State<String?>,
    busy: State<Boolean>
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        if (!isChange) {
            Text(
                "A new code replaces the old one.",
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The lambda writes each keystroke straight into password, so the caller's state is the
        // only copy of the typed text.
        Secret(password.value, "Master password") { password.value = it }
        if (isChange) {
            Secret(newPassword.value, "New master password") { newPassword.value = it }
            message?.let {
                // The message gets its first character upper-cased and a period added, so
                // "password too short" shows as "Password too short.".
                Text(
                    it.replaceFirstChar { c -> c.uppercase() } + ".",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // A null error shows nothing.
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        if (busy.value) Busy("Working…")
    }
}
