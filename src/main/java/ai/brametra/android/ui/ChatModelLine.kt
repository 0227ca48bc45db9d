package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ModelLine
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.daemon.text
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.KeyOption
import ai.brametra.android.model.KeyProviders
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

// The chat's model line (ChatUi.modelLine) and its API keys ("API Keys for This Chat"), written
// from the model layer's ModelLine and ChatActions members and the first commit's pieces that
// act on them: ChatScreenLambda16 (the line's dismiss, kind 0; a key added, kind 1) and
// ChatScreenActionsLambda kind 1 (a key picked in the keys dialog).

/** A key as the chat's lines name it: its label, and its last four characters when known. */
private fun KeyOption.named() = label + (last4?.let { " \u2026$it" } ?: "")

/**
 * The outcome of the latest model or key change, above the composer: what it used (with Undo),
 * which key to use, the key or plan a model needs, the agent a model would switch to; and its
 * dismiss. [onAddKey] asks for a new key of a variable.
 */
@Composable
fun ModelLineBar(line: ModelLine, model: SessionModel, onAddKey: (String) -> Unit, onSignIn: (AgentInfo) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
        val text = when (line) {
            is ModelLine.Using -> line.text
            is ModelLine.Note -> line.text
            is ModelLine.Choose -> "Use which key for ${line.pick?.choice?.name ?: "this chat"}?"
            is ModelLine.AddKey -> model.needs(line.pick.agent, line.pick.choice.value) ?: "${line.pick.choice.name} needs ${KeyProviders.name(line.env)} key."
            is ModelLine.Connect -> model.needs(line.pick.agent, line.pick.choice.value) ?: "${line.pick.choice.name} needs a plan or key."
            is ModelLine.Switch -> "${line.pick.choice.name} is ${line.agent.name}'s: this chat moves to it."
        }
        Text(text, style = MaterialTheme.typography.bodySmall, color = if (line is ModelLine.Note && line.refused) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant)
        FlowRow {
            when (line) {
                is ModelLine.Using -> TextButton(model::undoModel) { Text("Undo") }
                is ModelLine.Choose -> for (key in line.keys) TextButton({ model.useKey(key) }) { Text(key.named()) }
                is ModelLine.AddKey -> TextButton({ onAddKey(line.env) }) { Text("Add Key\u2026") }
                is ModelLine.Switch -> {
                    for (offer in line.offers) TextButton({ model.confirmSwitch(offer) }) { Text(offer.button) }
                    // Its plan not signed in, Connect opens the plan's sign-in ([onSignIn]) as the first commit's switch does.
                    if (line.offers.isEmpty()) TextButton({ model.connectSwitch(); if (line.agent.plan?.signedIn == false) onSignIn(line.agent) }) { Text("Connect") }
                }
                else -> {}
            }
            ChatScreenLambda16(model, 0)(currentComposer, 0)
        }
        // A pick waiting on an agent missing its credential (a switch's Connect) offers its plan's
        // sign-in and its keys, as the first commit's switch adds a key for the connection;
        // agentsChanged takes the pick once the agent is ready.
        if (line is ModelLine.Connect) ConnectAgentIfMissing((LocalContext.current.applicationContext as HewyApp).model, model.connection, model.connection.agents.collectAsStateWithLifecycle().value, line.pick.agent)
    }
}

/**
 * The keys this chat uses, by the variables its agent reads (else those it has keys for, else the
 * providers the app names): a key of the library, tapped, is used for the chat (useKey, through
 * ChatScreenActionsLambda kind 1, which closes [shown]); a variable's key can be let go (setKeys)
 * or a new one added ([onAddKey]); on an agent that adds providers, theirs too (providerRows,
 * addProvider). What the chat's model needs shows first.
 */
@Composable
fun ChatKeysDialog(app: AppModel, info: SessionInfo, model: SessionModel, shown: MutableState<Any?>, onAddKey: (String) -> Unit) {
    val library by app.apiKeys._keys.collectAsStateWithLifecycle()
    val agents by model.connection.agents.collectAsStateWithLifecycle()
    val keys = info.keys.orEmpty()
    val envs = agents.firstOrNull { it.id == info.agent }?.keys?.ifEmpty { null }
        ?: keys.keys.toList().ifEmpty { KeyProviders.PROVIDERS.map { it.env } }
    val option = info.option("model")
    AlertDialog(
        onDismissRequest = { shown.value = false },
        confirmButton = { TextButton({ shown.value = false }, content = ComposableSingletonsCommonKt.primaryButtonLabel) },
        title = ChatScreenSingletons.apiKeysForChatTitle,
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                option?.currentValue.text?.let { model.needs(info.agent, it) }?.let { Note(it) }
                for (env in envs) {
                    MenuHeader(KeyProviders.name(env))
                    for (key in library.filter { it.envName == env }) {
                        val use = KeyOption(env, key.fingerprint, key.label, key.last4)
                        Row(
                            Modifier.fillMaxWidth().clickable { ChatScreenActionsLambda(model, shown, 1)(use) },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            RadioButton(keys[env] == key.fingerprint, null)
                            Text(use.named())
                        }
                    }
                    if (env in keys) TextButton({ model.setKeys(LinkedHashMap(keys - env)) }) { Text("Don't Use a Key") }
                    TextButton({ onAddKey(env) }) { Text("Add a Key\u2026") }
                }
                option?.let { o ->
                    for ((env, _) in model.providerRows(info.agent, o.options)) {
                        TextButton({ if (!model.addProvider(env)) onAddKey(env) }) { Text("Add ${KeyProviders.name(env)}") }
                    }
                }
            }
        },
    )
}
