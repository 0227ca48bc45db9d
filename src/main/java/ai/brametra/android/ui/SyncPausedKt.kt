package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch

val SYNC_PAUSED_RED = Color(0xFFE5484D)

/**
 * Shows the "sync paused" card while [needsUnlock] is true. [onUnlock] is invoked with the
 * entered password and returns an error message, or null on success.
 */
@Composable
fun SyncPausedBanner(needsUnlock: Boolean, onUnlock: suspend (String) -> String?) {
    // Returning early means the banner's padding takes no space while sync is running.
    if (!needsUnlock) return
    Box(Modifier.padding(horizontal = 16.dp, vertical = 8.dp).testTag("sync-paused")) {
        SyncPausedCard(onUnlock)
    }
}

/**
 * "Sync paused" card with an inline password box, so recovery is a single "enter password →
 * Unlock" step. Password, busy flag and error are held in the card's own state.
 */
@Composable
fun SyncPausedCard(onUnlock: suspend (String) -> String?) {
    // This scope belongs to the composition, so an attempt still running is cancelled when the
    // card leaves the screen.
    val scope = rememberCoroutineScope()
    // Held with plain remember, so the typed password is dropped when the card leaves composition
    // or the activity is recreated.
    val password = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }

    // Starts an unlock attempt unless one is already running or no password was entered.
    fun go() {
        if (busy.value || password.value.isEmpty()) return
        // Set before launching so a second tap or keyboard action is rejected even before the
        // coroutine starts.
        busy.value = true
        error.value = null
        scope.launch {
            // The field is disabled while busy, so the password read here is the one that was
            // submitted. A null result clears the error and brings back the guidance text.
            error.value = onUnlock(password.value)
            busy.value = false
        }
    }

    AgentOps.Section(title = null) {
        Text(
            "Sync paused — this device isn't ready for the new password yet.",
            style = MaterialTheme.typography.titleSmall,
        )
        // An error message replaces the guidance text rather than appearing next to it.
        Text(
            error.value
                ?: "Enter the relay password to catch this device up and resume syncing. If it's still rejected, the password itself was changed — use Erase & Re-pair instead.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        BasicTextField(
            value = password.value,
            onValueChange = { password.value = it },
            enabled = !busy.value,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            visualTransformation = PasswordVisualTransformation(),
        )
        // Enabled under the same conditions that go() checks.
        Button(onClick = { go() }, enabled = password.value.isNotEmpty() && !busy.value) {
            Text(if (busy.value) "Unlocking…" else "Unlock")
        }
    }
}

/** 10dp red dot marking that sync is paused. */
@Composable
fun SyncPausedDot(modifier: Modifier = Modifier) {
    Box(
        modifier
            .size(10.dp)
            .background(SYNC_PAUSED_RED, CircleShape)
            .semantics { contentDescription = "Sync paused" }
    )
}

@Composable
fun SyncPausedBanner(model: AppModel) {
    // Collection stops while the lifecycle is below STARTED and resumes with the latest value.
    val needsUnlock by model.sync.needsUnlock.collectAsStateWithLifecycle()
    SyncPausedBanner(needsUnlock) { password -> runCatching { model.sync.unlock(password) }.exceptionOrNull()?.let { ai.brametra.android.model.PlainError.message(null, it) } }
}
