package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.AgentOutdated
import ai.brametra.android.model.AgentCredential
import ai.brametra.android.model.AgentSwitch
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.KeyOption
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.PlanChoice
import ai.brametra.android.model.PlanLimit
import ai.brametra.android.model.Seams
import ai.brametra.android.model.ServerConnection
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

/**
 * The server's agents on its info screen (`MarkdownLambda33` kind 4 places it after the settings):
 * each installed agent's row, the sign-in to its plan, the dialog that removes it, and a failed
 * action's message.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun QrCodes.AgentsSection(model: AppModel, connection: ServerConnection) {
    val agents by connection.agents.collectAsState()
    val installed = agents.filter { it.installed }
    if (installed.isEmpty()) return
    val scope = rememberCoroutineScope()
    val problem = remember { mutableStateOf<Any?>(null) }
    val signingIn = remember { mutableStateOf<Any?>(null) }
    val removing = remember { mutableStateOf<AgentInfo?>(null) }
    // The keys the server holds, read again whenever its agents change or an action of the section ends.
    val held = remember { mutableStateOf<ServerConnection.KeyList?>(null) }
    LaunchedEffect(agents, agentActionsEnded.intValue) { held.value = runCatching { connection.keyList() }.getOrNull() }
    val choose = remember(connection, scope) { SetupScreenKtExternalSyntheticLambda7(connection, scope, problem, signingIn) }
    AgentOps.Section("Agents") {
        installed.forEach { info ->
            AgentRow(model, connection, info, held.value, scope, problem, signingIn, choose as (ServerKeyOption) -> Any?, AgentInfoSelect(info, removing, 0))
        }
        (problem.value as String?)?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
    (signingIn.value as AgentInfo?)?.let { PlanSignIn(connection, it) { signingIn.value = null } }
    removing.value?.let { info ->
        AlertDialog(
            onDismissRequest = { removing.value = null },
            title = { AgentInfoTitle(info, 1)(currentComposer, 0) },
            text = { Text("Its chats stay; it can be set up again.") },
            confirmButton = {
                TextButton(onClick = {
                    removing.value = null
                    QrCodes.`AgentsSection$after`(scope, connection, problem) { connection.uninstallAgent(info.id); connection.refresh() }
                }) { Text("Remove") }
            },
            dismissButton = { TextButton(onClick = { removing.value = null }) { Text("Cancel") } },
        )
    }
}

/** How many actions of an agents section have ended: the section reads the server's keys again after each. */
private val agentActionsEnded = mutableIntStateOf(0)

/**
 * Runs an action of the agents section: a failure is said under the agents (in [problem]).
 */
fun QrCodes.`AgentsSection$after`(scope: CoroutineScope, connection: ServerConnection, problem: MutableState<Any?>, action: suspend () -> Unit) =
    scope.launch {
        problem.value = null
        try {
            action()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            problem.value = PlainError.message(connection.server?.displayName, e)
        } finally {
            agentActionsEnded.intValue++
        }
    }

/**
 * One agent: its version and whether it can work (its key or its plan), an update when one is out,
 * the sign-in to or out of its plan, the key each of its variables uses, and its removal.
 */
@Composable
fun AgentRow(
    model: AppModel,
    connection: ServerConnection,
    info: AgentInfo,
    held: ServerConnection.KeyList?,
    scope: CoroutineScope,
    problem: MutableState<Any?>,
    signingIn: MutableState<Any?>,
    choose: (ServerKeyOption) -> Any?,
    onRemove: () -> Unit,
) {
    val plan = info.plan
    val state = when {
        AgentCredential.missing(info) -> "Needs an API key or a sign-in"
        plan?.signedIn == true -> "Signed in with ${plan.name}"
        else -> info.reason ?: "Ready"
    }
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        ListItem(
            headlineContent = { Text(info.name) },
            supportingContent = { Text(listOfNotNull(info.version, state).joinToString(" · ")) },
        )
        // An update offered stays until dismissed, so its card says when it is done.
        var offered by remember(info.id) { mutableStateOf(info.update) }
        LaunchedEffect(info.update) { info.update?.let { offered = it } }
        val update = offered
        if (update != null) {
            AgentUpdate(
                remember(update) { AgentOutdated(info.id, info.version, info.tested, update, update, null) },
                "${info.name} $update is out",
                null,
                { outdated, report ->
                    try {
                        report(AgentUpdateState.Done(connection.updateAgent(info.id, outdated?.updateTo)))
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        report(AgentUpdateState.Failed(PlainError.message(connection.server?.displayName, e)))
                    }
                },
                { offered = null },
            )
        }
        // Each variable the agent reads takes a key from this phone, its plan, or the server's own.
        val keys by model.apiKeys._keys.collectAsState()
        AgentSwitch.reads(info).forEach { env ->
            val onServer = held?.keys.orEmpty().filter { it.name == env }.map { it.fingerprint }
            // The keys the server holds for it that this phone doesn't.
            val extras = onServer.filter { fp -> keys.none { it.fingerprint == fp } }
            val options = listOfNotNull<ServerKeyOption>(ServerKeyOption.NoKey(env, null), plan?.let { ServerKeyOption.Plan(env, info) }) +
                keys.filter { it.envName == env }.map { ServerKeyOption.Key(env, it, it.fingerprint in onServer) } +
                listOfNotNull(ServerKeyOption.ServersKey(env).takeIf { extras.isNotEmpty() })
            val chosen = connection.server?.storedKeyChoices?.get(env)
            val selected = when {
                plan?.signedIn == true && chosen == "plan:${plan.id}" -> options.firstOrNull { it is ServerKeyOption.Plan }
                else -> options.firstOrNull { it is ServerKeyOption.Key && it.here } ?: options.firstOrNull { it is ServerKeyOption.ServersKey }
            } ?: options.first()
            Picker(keyTitle(env), options.indices.map { it.toString() to options[it].title }, options.indexOf(selected).toString()) {
                choose(options[it.toInt()])
            }
            // Each of them removed there (kind 1).
            extras.forEach { fp ->
                val extra = ServerExtraKey(env, fp, keyTitle(env), "The Server's Key")
                ListItem(
                    headlineContent = { Text("${extra.name}: ${extra.title}") },
                    supportingContent = { Text(extra.fingerprint) },
                    trailingContent = {
                        TextButton(onClick = { ServerSectionCallback(connection, scope, problem, 1)(extra) }, Modifier.testTag("server-extra-remove-$fp")) { Text("Remove") }
                    },
                )
            }
        }
        Row {
            if (plan != null) {
                OutlinedButton(onClick = {
                    if (plan.signedIn) QrCodes.`AgentsSection$after`(scope, connection, problem) { connection.logout(info.id) }
                    else signingIn.value = info
                }) { ServerSectionsLambda26(plan, if (plan.signedIn) 0 else 1).invoke(this, currentComposer, 0) }
            }
            TextButton(onClick = onRemove) { Text("Remove…") }
        }
    }
}

/** The title a variable's key goes by: "OpenAI key" for OPENAI_API_KEY. */
private fun keyTitle(env: String) = "${ai.brametra.android.model.KeyProviders.name(env)} key"

/**
 * Signs [info] in to its plan with a device code (`signIn`): the link to open and the code to
 * enter there, then whether it signed in. Closing it first gives the sign-in up.
 */
@Composable
fun PlanSignIn(connection: ServerConnection, info: AgentInfo, onDone: () -> Unit) {
    val message = remember { mutableStateOf<String?>(null) }
    val done = remember { mutableStateOf(false) }
    val url = remember { mutableStateOf<String?>(null) }
    val code = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    LaunchedEffect(info.id) { signIn(connection, info, message, done, url, code) }
    AlertDialog(
        onDismissRequest = {},
        title = { AgentInfoTitle(info, 0)(currentComposer, 0) },
        text = {
            Column {
                message.value?.let { Text(it) }
                url.value?.let { link ->
                    TextButton(onClick = { AgentOps.openCustomTab(context, link) }) { Text(link) }
                }
                code.value?.let { CopyableLine(it) }
                if (!done.value) Busy("Waiting for the sign-in…")
            }
        },
        confirmButton = {
            TextButton(onClick = {
                if (!done.value) scope.launch(NonCancellable) { connection.loginCancel(info.id) }
                onDone()
            }) { Text(if (done.value) "Done" else "Cancel") }
        },
    )
}

/** For callers that reach it through the shared holder (the chat's agent switch). */
@Composable
fun QrCodes.PlanSignIn(connection: ServerConnection, info: AgentInfo, onDone: () -> Unit) =
    ai.brametra.android.ui.PlanSignIn(connection, info, onDone)

/**
 * The key choice of the connect card: the phone's keys the agent reads ([names]), each sent to
 * [serverName] when tapped, or another key to add.
 */
@Composable
fun ChooseKeys(
    names: List<KeyOption>,
    serverName: String,
    onChange: Boolean,
    onManage: () -> Unit,
    onShare: (KeyOption) -> Unit,
    onDismiss: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(if (onChange) "Change the Key on $serverName" else "Send a Key to $serverName", style = MaterialTheme.typography.titleMedium)
        names.forEach { option ->
            ListItem(
                headlineContent = { Text(option.label.ifBlank { "Key" }) },
                supportingContent = { option.last4?.let { Text("•••• $it") } },
                modifier = Modifier.clickable { onShare(option) },
            )
        }
        TextButton(onClick = onManage) { Text("Add Another Key…") }
        TextButton(onClick = onDismiss) { Text("Cancel") }
    }
}

/**
 * The plans' use on the server's info (`MarkdownLambda33` kind 4 places it after the agents): each
 * signed-in plan's windows with the share used, as `agents.limits` reports them.
 */
@Composable
fun QrCodes.UsageSection(connection: ServerConnection) {
    val agents by connection.agents.collectAsState()
    val signedIn = agents.filter { it.plan?.signedIn == true && it.plan.limits == true }
    if (signedIn.isEmpty()) return
    var limits by remember { mutableStateOf<Map<AgentInfo, List<PlanLimit>>>(emptyMap()) }
    LaunchedEffect(signedIn) { limits = signedIn.associateWith { runCatching { loadPlanLimits(connection, it) }.getOrDefault(emptyList()) } }
    AgentOps.Section("Usage") {
        limits.forEach { (info, rows) ->
            rows.forEach { limit ->
                listOfNotNull(limit.primary?.let { Seams.windowName(it, "Session") to it }, limit.secondary?.let { Seams.windowName(it, "Week") to it })
                    .forEach { (name, window) -> Text("${limit.name ?: info.plan!!.name} · $name: ${PlanChoice.percent(window.usedPercent)} used") }
            }
        }
    }
}
