package ai.brametra.android.ui

import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.daemon.DraftChat
import ai.brametra.android.model.ServerConnection
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

/**
 * The new chat of route `server/{id}/draft`: a [DraftChat] on the server's chat defaults, kept
 * while the route is on the back stack.
 */
class NewChatViewModel(val connection: ServerConnection) : ViewModel() {
    val chat = DraftChat(connection, viewModelScope, connection.app.chatDefaults.get(connection.serverID))

    /** Starts the chat with [agent]; the options of the agent before it are dropped. */
    fun choose(agent: String) = chat.config.configure({ it.copy(agent = agent) }, agent = agent, config = emptyMap())

    /** Picks [value] for one of the agent's options (its model, ...). */
    fun set(option: ConfigOption, value: String) = chat.setConfig(option, value)
}

/** The route's compiled-level call: the new chat form, then [onOpen] with the created chat's id. */
fun NewChatScreen(model: NewChatViewModel, connection: ServerConnection, onBack: () -> Unit, onOpen: (Any?) -> Any?, composer: Composer, changed: Int) =
    callComposable(composer, changed) { NewChat(model, connection, onBack, onOpen) }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NewChat(model: NewChatViewModel, connection: ServerConnection, onBack: () -> Unit, onOpen: (Any?) -> Any?) {
    val chat = model.chat
    val ui by chat.ui.collectAsState()
    val created by chat.created.collectAsState()
    val agents by connection.agents.collectAsState()
    // The first send created the chat: it opens in place of the draft.
    LaunchedEffect(created) { if (created != null) onOpen(chat.sessionInfo.id) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("New Chat") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            val installed = agents.filter { it.installed }
            Choice(
                { `NewChatScreenKt$$ExternalSyntheticLambda3`(installed.firstOrNull { it.id == ui.info.agent }, 0).invoke(currentComposer, 1) },
                installed, { `NewChatScreenKt$$ExternalSyntheticLambda3`(it, 2).invoke(currentComposer, 1) }, { model.choose(it.id) },
            )
            // The agent's options with choices: the model, the thought level, ...
            ui.info.config.filter { it.options.isNotEmpty() }.forEach { option ->
                Choice(
                    { Text(option.name + ": " + (option.currentChoice?.name ?: "")) },
                    option.options, { Text(it.name) }, { `NewChatScreenKt$$ExternalSyntheticLambda14`(model, option, 0).invoke(it.value) },
                )
            }
            // What was typed stays in the field; the draft keeps it trimmed.
            var folder by remember { mutableStateOf<String?>(null) }
            OutlinedTextField(folder ?: ui.info.cwd, { folder = it; chat.moveTo(it) }, Modifier.fillMaxWidth(), label = { Text("Folder") }, singleLine = true)
            OutlinedTextField(chat.text.value, { chat.text.value = it }, Modifier.fillMaxWidth(), label = { Text("First message") }, minLines = 3)
            val starting = ui.pending.isNotEmpty() && ui.error == null
            Button(onClick = { chat.send(chat.text.value) }, enabled = !starting && chat.text.value.isNotBlank()) {
                Text(if (starting) "Starting…" else "Start Chat")
            }
            ui.error?.let { ErrorBanner(it) }
        }
    }
}

/** A button showing [current] that opens a menu of [items], each shown by [label]; [onPick] takes the one tapped. */
@Composable
private fun <T> Choice(current: @Composable () -> Unit, items: List<T>, label: @Composable (T) -> Unit, onPick: (T) -> Unit) {
    var open by remember { mutableStateOf(false) }
    Box {
        OutlinedButton(onClick = { open = true }, enabled = items.isNotEmpty()) { current() }
        DropdownMenu(open, { open = false }) {
            items.forEach { item -> DropdownMenuItem(text = { label(item) }, onClick = { open = false; onPick(item) }) }
        }
    }
}
