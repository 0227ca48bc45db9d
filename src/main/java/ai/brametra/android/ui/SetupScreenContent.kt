/*
 * Draws the setup screen for one server from state its caller owns: the agent picker, then one
 * stage picked from results and plan, then a busy line. Results outrank the plan, so after a run
 * the screen first offers phone keys that still-missing agents read, then the summary, whose
 * recheck clears results and asks for a fresh plan. With a plan and no results it lists the steps
 * as checkboxes in chosen, asks for a sudo password when a chosen administrator step needs one,
 * and hands the whole state to SetupScreenStartSetup.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AgentCredential
import ai.brametra.android.model.AgentSwitch
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import uniffi.hewy_core.DaemonRelease
import uniffi.hewy_core.SetupPlan
import uniffi.hewy_core.SetupStepResult

/**
 * Covers the unchecked cast of problem to MutableState<Any?> in the keys step below.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SetupScreenContent(
    padding: PaddingValues,
    onDone: () -> Unit,
    scope: CoroutineScope,
    server: Server?,
    connection: ServerConnection,
    chosen: SnapshotStateList<String>,
    model: AppModel,
    sessionName: String,
    problem: MutableState<String?>,
    agents: SnapshotStateList<String>,
    starting: MutableState<Boolean>,
    job: MutableState<Job?>,
    busy: MutableState<String?>,
    release: MutableState<DaemonRelease?>,
    plan: MutableState<SetupPlan?>,
    results: MutableState<List<SetupStepResult>?>,
    sudo: MutableState<String>,
) {
    // The scaffold padding is applied and then consumed, so imePadding adds only the keyboard
    // height not already covered; the final 16 dp is the screen margin inside the scroll.
    Column(
        modifier =
            Modifier.fillMaxSize().padding(padding).consumeWindowInsets(padding).imePadding().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // The banner shows whenever problem holds text, above whichever stage follows.
        problem.value?.let { ErrorBanner(it) }

        Section("Agents to set up") {
            // The picker shares agents, chosen, plan, release and job with the rest of this
            // screen, so a change made there redraws the stages below it.
            ChatsScreenAgents(scope, server, connection, starting, problem, busy, job, release, agents, chosen, plan)
        }

        val current = plan.value
        val done = results.value
        // Results take precedence over the plan. Once a run has produced results, the checklist
        // stays hidden until Check again clears them.
        // Once it ran, the phone's keys that the agents still missing one read are offered first;
        // sent or passed over, the results show with the agents still missing a credential.
        val missing = connection.agents.collectAsState().value.filter { it.installed && AgentCredential.missing(it) }
        // A phone key is kept only when at least one missing agent reads its envName; with no
        // missing agents the list is empty and the keys step is skipped.
        val keysToSend = model.apiKeys._keys.collectAsState().value.filter { key -> missing.any { key.envName in AgentSwitch.reads(it) } }
        // Starts false; the skip callback sets it to true and the send action is handed it too, so
        // the keys step stops showing once handled.
        val keysHandled = remember { mutableStateOf<Any?>(false) }
        // Branch order matters: results with unsent keys, then results alone, then an empty plan,
        // then a plan with steps; with neither plan nor results only the picker and busy line
        // show.
        if (done != null && keysToSend.isNotEmpty() && keysHandled.value != true) {
            // With no server the prompt names "this server" instead.
            SendKeysStep(keysToSend, server?.displayName ?: "this server", SetupScreenKtExternalSyntheticLambda7(scope, connection, problem as MutableState<Any?>, keysHandled)) { keysHandled.value = true }
        } else if (done != null) {
            // A fresh SetupScreenRecheck is built and called on each recheck click.
            SetupDone(done, current, missing, SetupScreenKtExternalSyntheticLambda9(model, connection, 0), onDone) {
                SetupScreenRecheck(scope, results, server, connection, agents, busy, problem, release, chosen, plan)()
            }
        } else if (current != null && current.steps.isEmpty()) {
            // A plan with no steps needs no run, so Done goes straight to onDone.
            Text("${server?.displayName} is ready: nothing to set up.", style = MaterialTheme.typography.bodyLarge)
            Button(onClick = onDone) { Text("Done") }
        } else if (current != null) {
            // Each issue in the plan gets its own "Before you start" section above the steps.
            for (issue in current.issues) Section(title = "Before you start") { MarkdownIssue(issue) }

            Text("What Set Up will do", style = MaterialTheme.typography.titleMedium)
            for (step in current.steps) {
                Row(verticalAlignment = Alignment.Top) {
                    // A box is checked exactly when the step id is in chosen.
                    val selected = step.id in chosen
                    // The daemon step needs a release to install.
                    val installable = step.id != "daemon" || release.value != null
                    // Without a release the daemon box is disabled but keeps whatever checked
                    // state chosen gives it.
                    Checkbox(
                        checked = selected,
                        onCheckedChange = { setupScreenToggleAgent(chosen, step, it) },
                        enabled = installable,
                    )
                    Column(Modifier.padding(top = 12.dp)) {
                        // Steps needing an administrator are marked in their title.
                        Text(step.title + if (step.needsAdmin) " (administrator)" else "", style = MaterialTheme.typography.bodyLarge)
                        Text(step.detail, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                        // The command is clipped to three monospace lines.
                        Text(step.command, fontFamily = FontFamily.Monospace, maxLines = 3, style = MaterialTheme.typography.labelSmall)
                    }
                }
            }

            // True when a chosen step needs an administrator.
            val restricted = current.steps.any { it.needsAdmin && it.id in chosen }
            // Only the admin modes "password" and "none" add anything here; any other mode shows
            // neither field nor note.
            if (restricted && current.admin == "password") {
                OutlinedTextField(
                    value = sudo.value,
                    onValueChange = { sudo.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Password") },
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                )
            } else if (restricted && current.admin == "none") {
                Text(
                    "This login can't use sudo: the administrator steps will show what an administrator needs to run.",
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // For example, not starting, not busy, one step chosen and it needs an administrator
            // under "password": the button stays off while sudo is empty and turns on at the first
            // typed character.
            val canStart =
                !starting.value && busy.value == null && chosen.isNotEmpty() &&
                    (!restricted || current.admin != "password" || sudo.value.isNotEmpty())
            Button(
                onClick = {
                    SetupScreenStartSetup(model, starting, job, chosen, connection, restricted, sessionName, server, busy, problem, release, agents, sudo, results)()
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = canStart,
            ) { Text("Start Setup") }
        }

        // The busy line sits last, under whichever stage is showing.
        if (busy.value != null) Busy(busy.value!!)
    }
}
