package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.AppStatus
import ai.brametra.android.model.UpdateState
import ai.brametra.android.model.dismissSuggestion
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The update banners at the top of the server list (the first commit's banner stack,
// ServersScreenKtExternalSyntheticLambda86: UpdateBanner, then AppStatusBanner).

/**
 * The update the update server published, while it is newer and not dismissed, drawn by
 * [UpdateBannerRowContent]: Update starts it, Allow opens the permission to install apps, Cancel
 * dismisses this version (ServersScreenLambda33).
 */
@Composable
fun UpdateBanner(model: AppModel) {
    val updates = model.updates
    val state by updates.state.collectAsStateWithLifecycle()
    val dismissed by updates.dismissedCode.collectAsStateWithLifecycle()
    val update = when (val s = state) {
        UpdateState.None -> null
        is UpdateState.Available -> s.update
        is UpdateState.Downloading -> s.update
        is UpdateState.Installing -> s.update
        is UpdateState.NeedsPermission -> s.update
        is UpdateState.Failed -> s.update
    } ?: return
    // A dismissed version stays hidden until a download or install of it runs.
    if (update.versionCode == dismissed && state !is UpdateState.Downloading && state !is UpdateState.Installing) return
    val context = LocalContext.current
    val notesExpanded = remember(update) { mutableStateOf(false) }
    UpdateBannerRowContent(
        state, update, MaterialTheme.colorScheme.primary, notesExpanded,
        onRetry = ServersScreenLambda33(updates, update, 0),
        onAllow = { runCatching { context.startActivity(updates.permissionIntent()) } },
        onCancel = ServersScreenLambda33(updates, update, 1),
    )
}

/** The status server's suggested update, until it is dismissed: its message, Apply and Dismiss. */
@Composable
fun AppStatusBanner(model: AppModel) {
    val answer by model.appStatus.answer.collectAsStateWithLifecycle()
    val dismissed by model.appStatus.dismissed.collectAsStateWithLifecycle()
    val suggested = answer as? AppStatus.Answer.Suggested ?: return
    // A dismissal is kept under the message and address it was given for.
    if (dismissed == "${suggested.message}\n${suggested.url}") return
    Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(suggested.message, style = MaterialTheme.typography.bodyMedium)
        SuggestedAnswerButtons(rememberCoroutineScope(), model, suggested, LocalContext.current)
    }
}

@Composable
internal fun SuggestedAnswerButtons(
    scope: CoroutineScope,
    model: AppModel,
    suggested: AppStatus.Answer.Suggested,
    context: Context,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The suggestion is applied in a coroutine. Dismiss clears the status directly.
        Button(onClick = { scope.launch { applySuggestedUpdate(model, suggested, context) } }) { Text("Apply") }
        TextButton(onClick = model.appStatus::dismissSuggestion) { Text("Dismiss") }
    }
}
