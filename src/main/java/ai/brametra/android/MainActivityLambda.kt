/*
 * Composable helpers and callback factories for the main activity's screens: each one takes the
 * state holders and callbacks it needs as parameters, then renders a piece of UI or wires a click
 * to a model or connection call. State is shared only through the State and MutableState objects
 * the caller passes in. A click here changes one of those holders, and the caller's composables
 * see the change on recomposition. Many buttons run a fixed sequence: act on the model or
 * connection first, then close the surrounding dialog through an open flag or a dismiss callback.
 * ProvideChatLocals must wrap AppContent so that descendants reading the chat composition locals
 * get the values passed to it.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.CheckCircle
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.daemon.text
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.AppStatus
import ai.brametra.android.model.LinkAsk
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.ServerSettings
import ai.brametra.android.model.Snippet
import ai.brametra.android.sync.ManagedKey
import ai.brametra.android.ui.ChatWrens
import ai.brametra.android.ui.ConnectionsScreen
import ai.brametra.android.ui.KeyCopy
import ai.brametra.android.ui.KeyCopyText
import ai.brametra.android.ui.KeyRequestCard
import ai.brametra.android.ui.LocalChatWrens
import ai.brametra.android.ui.LocalPeerChats
import ai.brametra.android.ui.NamedChat
import ai.brametra.android.ui.PeerChat
import ai.brametra.android.ui.RemoteLoginChecks
import ai.brametra.android.ui.SettingRow
import ai.brametra.android.ui.Step
import ai.brametra.android.ui.seenAgo
import ai.brametra.android.ui.unfold
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.hewy_core.KeyRequest

/**
 * Shared by the check icon and the "Remote Login is on" text so both use the same green.
 */
private val LoginOnGreen = Color(0xFF34A853)

/** Provides the chat wrens and the peer-chat renderer to the app content. */
@Composable
internal fun ProvideChatLocals(
    wrens: ChatWrens,
    peerChats: @Composable (PeerChat) -> Unit,
    model: AppModel,
    activity: MainActivity,
) {
    // The locals are bound before AppContent is composed, so every composable under AppContent
    // that reads LocalChatWrens or LocalPeerChats gets these values.
    CompositionLocalProvider(LocalChatWrens provides wrens, LocalPeerChats provides peerChats) {
        activity.AppContent(model)
    }
}

/** Full-screen image; pinch and drag move it, a tap closes it. */
@Composable
internal fun LightboxContent(
    onDismiss: () -> Unit,
    scale: MutableState<Float>,
    offset: MutableState<Offset>,
    bitmap: ImageBitmap,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.Black, RectangleShape)
            .pointerInput(Unit) {
                // Zoom is a per-event factor, so scale compounds: events of 1.1 and then 1.2 give
                // 1.32 times the starting scale. Pan adds up, so two drags of (10, 0) move the
                // image 20 px right.
                detectTransformGestures { _, pan, zoom, _ ->
                    scale.value *= zoom
                    offset.value += pan
                }
            }
            .clickable(onClick = onDismiss),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            bitmap,
            "Image",
            Modifier
                .fillMaxWidth()
                .graphicsLayer {
                    // The transform is applied in the graphics layer, so changes to scale and
                    // offset redraw the image without measuring it again.
                    scaleX = scale.value
                    scaleY = scale.value
                    translationX = offset.value.x
                    translationY = offset.value.y
                },
        )
    }
}

/**
 * The button is disabled for empty or whitespace-only text. submit receives the state holders
 * themselves rather than their values, so it can read and change all three.
 */
@Composable
internal fun SubmitTextButton(
    actions: ChatActions,
    text: MutableState<String>,
    open: MutableState<Boolean>,
    sending: MutableState<Boolean>,
) {
    TextButton(
        onClick = { actions.submit(open, text, sending) },
        enabled = text.value.isNotBlank(),
    ) { Text("Send") }
}

/**
 * The items are applied before the dialog closes and before onDone runs.
 */
@Composable
internal fun ApplySessionButton(
    model: SessionModel,
    items: List<*>,
    onDone: () -> Unit,
    open: MutableState<Boolean>,
) {
    TextButton(onClick = {
        model.apply(items)
        open.value = false
        onDone()
    }) { Text("Apply") }
}

/** One dropdown per environment variable the agent reads, choosing where its API key comes from. */
@Composable
internal fun AgentKeyChoices(
    envNames: List<String>,
    info: AgentInfo?,
    keys: State<List<ApiKey>>,
    choices: MutableState<Map<String, String?>>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        if (envNames.isEmpty()) {
            Text((info?.name ?: "This agent") + " doesn't use API keys here.")
        }
        for (envName in envNames) {
            // The remember runs inside the loop, so each environment variable gets its own
            // expanded flag, tied to its position in envNames.
            val expanded = remember { mutableStateOf(false) }
            // Server default first, then the agent's plan if it covers this variable, then matching stored keys
            val options = buildList<Pair<String?, String>> {
                // The null value is the default. If choices has no entry for a name, the lookup
                // below yields null and matches this option.
                add(null to "The server's default")
                val plan = info?.plan?.takeIf { it.replaces.contains(envName) }
                if (plan != null) {
                    // A plan with id "pro" and name "Pro" gives the value "plan:pro" and the label
                    // "Your Pro". It is only offered when the plan's replaces list contains this
                    // variable.
                    add("plan:" + plan.id to "Your " + plan.name)
                }
                for (key in keys.value.filter { it.envName == envName }) {
                    // The key's fingerprint is the stored choice. A key labelled "Work" whose
                    // last4 is "a1b2" shows as "Work (…a1b2)".
                    add(key.fingerprint to key.label + " (\u2026" + key.last4 + ")")
                }
            }
            Box {
                OutlinedButton(onClick = { expanded.value = true }, modifier = Modifier.fillMaxWidth()) {
                    val chosen = choices.value[envName]
                    // If the stored choice matches no option, for example a key that is no longer
                    // in the list, the label falls back to the first option, the server's default.
                    Text(envName + ": " + (options.firstOrNull { it.first == chosen } ?: options.first()).second)
                }
                DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                    for ((value, label) in options) {
                        DropdownMenuItem(
                            text = { Text(label) },
                            onClick = {
                                choices.value = choices.value + (envName to value)
                                expanded.value = false
                            },
                        )
                    }
                }
            }
        }
        Text(
            "The agent restarts between turns to use them, and keeps the conversation.",
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/** A chat asking to message another chat, with its first lines and the answer buttons. */
@Composable
internal fun LinkAskBody(from: PeerChat, ask: LinkAsk, to: PeerChat, onAnswer: (Boolean) -> Unit) {
    NamedChat(from, ask.fromTitle)
    Text(
        "wants to message",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
    NamedChat(to, ask.toTitle)
    val text = ask.message["text"].text
    Text(
        (text ?: "").lines().take(8).joinToString("\n"),
        style = MaterialTheme.typography.bodyMedium,
    )
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // onAnswer gets true for Allow and false for Deny.
        Button(onClick = { onAnswer(true) }) { Text("Allow") }
        OutlinedButton(onClick = { onAnswer(false) }) { Text("Deny") }
    }
}

@Composable
internal fun ConfirmPickButton(
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
    picked: State<String?>,
    busy: State<String?>,
) {
    // OK is enabled only when something is picked and busy is null. The pick is confirmed before
    // the dialog is dismissed.
    TextButton(
        onClick = {
            picked.value?.let(onConfirm)
            onDismiss()
        },
        enabled = picked.value != null && busy.value == null,
    ) { Text("OK") }
}

@Composable
internal fun DeleteKeyButton(model: AppModel, key: ManagedKey, onDeleted: () -> Unit, onDismiss: () -> Unit) {
    // The key is deleted first, then onDeleted runs, and only then is the dialog dismissed.
    TextButton(onClick = {
        model.deleteKey(key)
        onDeleted()
        onDismiss()
    }) { Text("Delete") }
}

@Composable
internal fun KeyRequestActions(request: KeyRequest, user: String, context: Context, model: AppModel) {
    // Approval passes the context and user along with the request, while denial needs only the
    // request.
    KeyRequestCard(
        request.deviceName,
        user,
        { model.approveKeyRequest(context, user, request) },
        { model.denyKeyRequest(request) },
        request.requestId,
    )
}

@Composable
internal fun KeyCopyButton(
    onDone: () -> Unit,
    onCancel: () -> Unit,
    copy: State<KeyCopy>,
    attempt: MutableIntState,
) {
    // Copied offers Done. Ended offers a retry that increments attempt, a counter the caller
    // observes. Every other state offers Cancel.
    when (copy.value) {
        KeyCopy.Copied -> TextButton(onClick = onDone) { Text("Done") }
        is KeyCopy.Ended -> TextButton(onClick = { attempt.intValue++ }) { Text("Try again") }
        else -> TextButton(onClick = onCancel) { Text("Cancel") }
    }
}

@Composable
internal fun KeyCopyStatus(key: ManagedKey, code: String, seenAt: Long?, copy: State<KeyCopy>) {
    // seenAgo is only called when a last-seen time exists, otherwise the status gets null.
    KeyCopyText(key.name, code, copy.value, if (seenAt != null) seenAgo(seenAt) else null)
}

/** Walks the user through turning on Remote Login on a Mac while the host is polled. */
@Composable
internal fun RemoteLoginGuide(host: String, user: String, loginOn: State<Boolean>, status: State<String?>) {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text("Nothing at " + host + " is accepting SSH connections. If it's a Mac, Remote Login is off. On that Mac:")
        Step(1, "Open System Settings, then General \u2192 Sharing.") {}
        Step(2, "Turn on Remote Login.") {}
        Step(3, "Click \u24d8 next to Remote Login, then check two things:") { RemoteLoginChecks(user) }
        // The green confirmation replaces the spinner as soon as loginOn turns true, and the
        // spinner returns if it turns false.
        if (loginOn.value) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(CheckCircle, null, tint = LoginOnGreen)
                Text("Remote Login is on", color = LoginOnGreen)
            }
        } else {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                Text(
                    "Waiting for " + host + " to answer\u2026",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        // A non-null status replaces the default line about checking every two seconds.
        Text(
            status.value ?: "Hewy checks every two seconds and carries on by itself.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
internal fun RemoveServerButton(onDismiss: () -> Unit, model: AppModel, server: Server, open: MutableState<Boolean>) {
    // Here the dialog is dismissed before the server is removed, and the open flag is cleared
    // last.
    TextButton(onClick = {
        onDismiss()
        model.removeServer(server)
        open.value = false
    }) { Text("Remove") }
}

/** AI agent switches of one server; failures show below them. */
@Composable
internal fun AgentSettings(
    scope: CoroutineScope,
    connection: ServerConnection,
    settings: State<ServerSettings>,
    error: MutableState<String?>,
) {
    // Each switch launches a coroutine on the caller's scope. The setter's result replaces error,
    // so a null result hides the message shown below.
    SettingRow(
        "AI agents",
        if (settings.value.ai) "Chats with agents here" else "Off: terminals, files and history stay",
        settings.value.ai,
        onChange = { on -> scope.launch { error.value = connection.setAgents(on) } },
    )
    if (settings.value.ai) {
        // There are three cases: the sandbox is on, it is explicitly off, or neither holds, in
        // which case the reason is shown, or "Not available here" when there is no reason.
        val sandboxText = if (settings.value.sandboxed) {
            "Agents run in a sandbox, away from the daemon's files and keys"
        } else if (settings.value.sandboxOff) {
            "Off: agents can read and change anything this login can"
        } else {
            settings.value.sandboxReason ?: "Not available here"
        }
        // The fourth argument is true when the sandbox is on or explicitly off, and false when the
        // sandbox is neither.
        SettingRow(
            "Sandbox",
            sandboxText,
            settings.value.sandboxed,
            settings.value.sandboxed || settings.value.sandboxOff,
        ) { on -> scope.launch { error.value = connection.setSandbox(on) } }
        SettingRow(
            "Hide SSH keys from agents",
            if (settings.value.sshHidden) {
                "Agents get an empty ~/.ssh: no Git or deploys over SSH"
            } else {
                "Agents can use this login's SSH keys"
            },
            settings.value.sshHidden,
            onChange = { on -> scope.launch { error.value = connection.setHideSsh(on) } },
        )
    }
    // The error is read into a local so that the non-null check holds for the Text call.
    val message = error.value
    if (message != null) {
        Text(message, color = MaterialTheme.colorScheme.error)
    }
}

@Composable
internal fun AgentInstallButton(
    onClose: () -> Unit,
    connection: ServerConnection,
    info: AgentInfo?,
    installed: State<Boolean>,
) {
    // Once installed is true, only Close is offered. Otherwise installAgent is called from the
    // click itself, not from a coroutine, and the dialog closes right after it.
    if (installed.value) {
        TextButton(onClick = onClose) { Text("Close") }
    } else {
        TextButton(onClick = {
            connection.installAgent(info)
            onClose()
        }) { Text("Install") }
    }
}

@Composable
internal fun ServerMenuItem(onSelect: (String) -> Unit, value: String, label: String, expanded: MutableState<Boolean>) {
    // The value is passed on before the menu collapses.
    DropdownMenuItem(
        text = { Text(label) },
        onClick = {
            onSelect(value)
            expanded.value = false
        },
    )
}

/** Unfolds the chosen server in the list, then opens it. */
internal fun openServer(
    onOpen: (String, String) -> Unit,
    model: AppModel,
    preferences: SharedPreferences,
    unfolded: MutableState<Set<String>>,
): (String, String) -> Unit = { host, user ->
    unfold(model, preferences, unfolded, host)
    onOpen(host, user)
}

@Composable
internal fun SnippetRunButton(
    onRun: (String) -> Unit,
    snippet: Snippet,
    onDone: () -> Unit,
    values: SnapshotStateMap<String, String>,
) {
    // The snippet is expanded with the entered values and run, then onDone closes the form.
    TextButton(onClick = {
        onRun(snippet.expand(values))
        onDone()
    }) { Text(snippet.name) }
}

@Composable
internal fun SnippetPicker(
    snippets: List<Snippet>,
    onRun: (String) -> Unit,
    onDismiss: () -> Unit,
    selected: MutableState<Snippet?>,
) {
    Column(Modifier.verticalScroll(rememberScrollState())) {
        if (snippets.isEmpty()) {
            Text("No snippets yet: add them under Servers \u2192 Snippets.")
        }
        for (snippet in snippets) {
            ListItem(
                headlineContent = { Text(snippet.name) },
                modifier = Modifier.clickable {
                    // The snippet is remembered, so one with placeholders waits for their values;
                    // one without is run as stored. The picker closes.
                    selected.value = snippet
                    // With an empty placeholders list, the stored command is sent unchanged.
                    if (snippet.placeholders.isEmpty()) onRun(snippet.command)
                    onDismiss()
                },
                supportingContent = { Text(snippet.command, maxLines = 1) },
            )
        }
    }
}

/** Scrollable strip of extra terminal keys with a sticky Ctrl chip. */
@Composable
internal fun TerminalKeyBar(
    onKeyboard: () -> Unit,
    keys: List<Pair<String, String>>,
    ctrl: MutableState<Boolean>,
    onSend: (String) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 6.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // This button only calls onKeyboard; it sends nothing to the terminal.
        TextButton(onClick = onKeyboard) { Text("\u2328") }
        FilterChip(
            selected = ctrl.value,
            onClick = { ctrl.value = !ctrl.value },
            label = { Text("Ctrl") },
        )
        for ((label, sequence) in keys) {
            // The stored sequence is sent as it is, since Ctrl is not applied to it here. Clearing
            // ctrl afterwards makes one key press end the Ctrl state, so the caller must read ctrl
            // before or while handling onSend.
            TextButton(onClick = {
                onSend(sequence)
                ctrl.value = false
            }) { Text(label) }
        }
    }
}

/** Lays out the content and anchors the text context menu to where it was placed. */
@Composable
internal fun ContextMenuHost(
    modifier: Modifier,
    coordinates: MutableState<LayoutCoordinates?>,
    content: @Composable () -> Unit,
    provider: BasicTextContextMenuProvider,
) {
    // The coordinates are stored after each placement, so the menu anchors to the box's latest
    // position. propagateMinConstraints passes the box's minimum size on to the content.
    Box(
        modifier = modifier.onGloballyPositioned { coordinates.value = it },
        propagateMinConstraints = true,
    ) {
        content()
        // checkNotNull throws IllegalStateException if the menu asks for its anchor before the box
        // has been positioned once.
        provider.ContextMenu { checkNotNull(coordinates.value) }
    }
}
