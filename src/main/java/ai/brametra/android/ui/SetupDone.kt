package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.KeyProviders
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ServerConnection
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import uniffi.hewy_core.SetupPlan
import uniffi.hewy_core.SetupStepResult

// The end of Set Up (ChatScreenLambda88 places these last in the setup screen's column): the
// phone's keys offered to the server, then the results with the agents still missing a credential.

/** The phone's API keys that the server's agents read, sent with [onSend] or passed over. */
@Composable
fun SendKeysStep(keys: List<ApiKey>, serverName: String, onSend: (List<ApiKey>) -> Any?, onSkip: () -> Unit) {
    Text("Send Your API Keys to $serverName?", style = MaterialTheme.typography.titleMedium)
    Note("Its agents read these keys. They are sent over this connection and kept on the server.")
    keys.forEach { Text("${it.label.ifBlank { KeyProviders.name(it.envName) }} (•••• ${it.last4})") }
    Button(onClick = { onSend(keys) }, modifier = Modifier.fillMaxWidth()) { Text("Send Keys") }
    TextButton(onClick = onSkip) { Text("Not Now") }
}

/**
 * What Set Up did ([results], each titled by its step of [plan]), then each agent of [missing], still
 * without a key or sign-in, with its [actions] (its connect card, `SetupScreenKtExternalSyntheticLambda9`); Done, and Check Again when a step failed.
 */
@Composable
fun SetupDone(
    results: List<SetupStepResult>,
    plan: SetupPlan?,
    missing: List<AgentInfo>,
    actions: (AgentInfo, Composer, Int) -> Any?,
    onDone: () -> Unit,
    onCheckAgain: () -> Unit,
) {
    Text("Done", style = MaterialTheme.typography.titleMedium)
    for (result in results) {
        // Falls back to the raw step id when there is no plan or the plan lacks that step.
        val title = plan?.steps?.firstOrNull { it.id == result.id }?.title ?: result.id
        // Unknown status strings are shown unchanged.
        val status =
            when (result.status) {
                "done" -> "Done"
                "skipped" -> "Skipped"
                "needs_admin" -> "Needs an administrator"
                "blocked_by_host" -> "Not possible here"
                "password" -> "Needs the password"
                "failed" -> "Failed"
                else -> result.status
            }
        Section(title = "$title · $status") { MarkdownStepResult(result) }
    }
    missing.forEach { actions(it, currentComposer, 0) }
    Button(onClick = onDone, modifier = Modifier.fillMaxWidth()) { Text("Done") }
    // Offer another check only when a step failed for a reason other than the host.
    if (results.any { !it.ok && it.status != "blocked_by_host" }) {
        TextButton(onClick = onCheckAgain) { Text("Check again") }
    }
}

/** Sends the keys Set Up offers; a failure ends up in [error], and [done] is set either way. */
suspend fun setupSendKeys(connection: ServerConnection, keys: List<ApiKey>, error: MutableState<Any?>, done: MutableState<Any?>) {
    // runCatching catches every Throwable, CancellationException included, so a cancelled send
    // is also reported through error and done still becomes true.
    runCatching { connection.sendKeys(keys) }
        .exceptionOrNull()
        ?.let { error.value = PlainError.message(null, it) }
    done.value = true
}
