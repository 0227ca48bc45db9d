package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ai.brametra.android.model.fetchVerifiedRelease
import ai.brametra.android.model.verifyRelease
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import uniffi.hewy_core.DaemonRelease
import uniffi.hewy_core.SetupIssue
import uniffi.hewy_core.SetupPlan
import uniffi.hewy_core.SetupStep
import uniffi.hewy_core.SetupStepResult

/** The setup screen's title: what it sets up. */
@Composable
fun KeysScreenTitle(server: Server?) = Text("Set Up ${server?.displayName.orEmpty()}")

/** A top bar's back arrow. */
@Composable
fun MarkdownBackIcon(onBack: () -> Unit) = IconButton(onClick = onBack) { ComposableSingletonsSetupScreenLambda0(0)() }

/**
 * Setting a server up for agents (route `server/{id}/setup`): the agents to set up, the plan the
 * server answers for them, and the results of running it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SetupScreen(model: AppModel, id: String, onBack: () -> Any?) {
    val server = model.store.onSaved.collectAsState().value.firstOrNull { it.id == id }
    val connection = model.connection(id)
    val scope = rememberCoroutineScope()
    val agents = remember { mutableStateListOf<String>() }
    val chosen = remember { mutableStateListOf<String>() }
    val problem = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf<String?>(null) }
    val starting = remember { mutableStateOf(false) }
    val job = remember { mutableStateOf<Job?>(null) }
    val release = remember { mutableStateOf<DaemonRelease?>(null) }
    val plan = remember { mutableStateOf<SetupPlan?>(null) }
    val results = remember { mutableStateOf<List<SetupStepResult>?>(null) }
    val sudo = remember { mutableStateOf("") }
    val installed = remember { mutableStateOf<SetupPlan?>(null) }
    val pending = remember { mutableStateOf<String?>(null) }
    // A finished run changes what is installed.
    LaunchedEffect(id, results.value) { AgentOps.installedSectionLoad(connection, installed) }
    // The first check runs as the screen opens, for the agents the daemon already knows.
    LaunchedEffect(id) {
        agents.addAll(connection.agents.value.map { it.id }.filter { it !in agents })
        setupScreenCheck(server, connection, agents, busy, problem, release, chosen, plan)
    }
    Scaffold(
        topBar = { SetupScreenTopBar(server) { onBack() } },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // What Hewy installed on the server, each removable.
            installed.value?.steps?.takeIf { it.isNotEmpty() && server != null }?.let { steps ->
                Section("Installed by Hewy") {
                    steps.forEach { step ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(step.title, Modifier.weight(1f))
                            InstalledRemoveButton(
                                plan.value?.admin == "password", plan.value, step, scope, connection, sudo, model, server!!,
                                pending, busy, problem, installed,
                            )
                        }
                    }
                }
            }
            SetupScreenContent(
                PaddingValues(0.dp), { onBack() }, scope, server, connection, chosen, model, server?.displayName.orEmpty(), problem, agents,
                starting, job, busy, release, plan, results, sudo,
            )
        }
    }
}

/** Asks the server for its setup plan for [agents]; every step starts chosen. */
suspend fun setupScreenCheck(
    server: Server?,
    connection: ServerConnection,
    agents: SnapshotStateList<String>,
    busy: MutableState<String?>,
    problem: MutableState<String?>,
    release: MutableState<DaemonRelease?>,
    chosen: SnapshotStateList<String>,
    plan: MutableState<SetupPlan?>,
) {
    busy.value = "Checking ${server?.displayName ?: "the server"}…"
    problem.value = null
    try {
        val checked = connection.settingUp { it.setupPlan(agents.toList(), null, null) }
        // A plan that installs the daemon needs its release, signed and for the server's platform.
        if (release.value == null && checked.steps.any { it.id == "daemon" }) {
            val platform = connection.settingUp { it.platform() }
            release.value = withContext(Dispatchers.IO) { fetchVerifiedRelease(platform) }
        }
        plan.value = checked
        chosen.clear()
        // The daemon step can be chosen only with a release to install.
        chosen.addAll(checked.steps.map { it.id }.filter { it != "daemon" || release.value != null })
    } catch (e: Exception) {
        problem.value = PlainError.message(server?.displayName, e)
    } finally {
        busy.value = null
    }
}

/** Runs the chosen steps, then connects again so the server's new state shows. */
suspend fun setupScreenChoose(
    chosen: SnapshotStateList<String>,
    connection: ServerConnection,
    needsAdmin: Boolean,
    model: AppModel,
    sessionName: String,
    server: Server?,
    busy: MutableState<String?>,
    problem: MutableState<String?>,
    release: MutableState<DaemonRelease?>,
    agents: SnapshotStateList<String>,
    sudo: MutableState<String>,
    results: MutableState<List<SetupStepResult>?>,
    starting: MutableState<Boolean>,
) {
    busy.value = "Setting up $sessionName…"
    problem.value = null
    try {
        val chosenList = chosen.toList()
        val agentsList = agents.toList()
        val current = release.value
        // A password goes along only when an administrator step was chosen and one was typed.
        val sudoPassword = sudo.value.takeIf { needsAdmin && it.isNotEmpty() }
        // The daemon goes up as the release's own binary, checked against its signed size and hash.
        val binary = if ("daemon" in chosenList && current != null) withContext(Dispatchers.IO) { verifyRelease(current) } else null
        results.value = connection.settingUp { it.runSetup(chosenList, agentsList, binary, current?.sha256, current?.version, sudoPassword) }
        server?.let { model.connection(it.id).reconnect() }
    } catch (e: Exception) {
        problem.value = PlainError.message(sessionName, e)
    } finally {
        busy.value = null
        starting.value = false
    }
}

/** The agents to set up, each a box that checks the plan again when flipped. */
@Composable
fun ChatsScreenAgents(
    scope: CoroutineScope,
    server: Server?,
    connection: ServerConnection,
    starting: MutableState<Boolean>,
    problem: MutableState<String?>,
    busy: MutableState<String?>,
    job: MutableState<Job?>,
    release: MutableState<DaemonRelease?>,
    agents: SnapshotStateList<String>,
    chosen: SnapshotStateList<String>,
    plan: MutableState<SetupPlan?>,
) {
    val known by connection.agents.collectAsState()
    if (known.isEmpty()) Note("No agents are known on this server yet.")
    known.forEach { agent ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(
                checked = agent.id in agents,
                onCheckedChange = SetupScreenToggleAgent(agents, agent.id, scope, job, server, connection, busy, problem, release, chosen, plan),
                enabled = !starting.value,
            )
            Text(agent.name + if (agent.installed) " (installed)" else "")
        }
    }
}

/** Chooses a plan step or leaves it out. */
fun setupScreenToggleAgent(chosen: SnapshotStateList<String>, step: SetupStep, checked: Boolean) {
    if (checked) { if (step.id !in chosen) chosen.add(step.id) } else chosen.remove(step.id)
}

/** Something to fix before setting up, with its hint. */
@Composable
fun MarkdownIssue(issue: SetupIssue) {
    Text(issue.message)
    issue.hint?.let { Note(it) }
}

/** What one step did, with its hint. */
@Composable
fun MarkdownStepResult(result: SetupStepResult) {
    Text(result.message)
    result.hint?.let { Note(it) }
}
