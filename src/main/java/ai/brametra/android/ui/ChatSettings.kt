/*
 * Builds the chat settings screen, either inside a dialog through ChatSettings or directly through
 * ChatSettingsContent, which holds the whole scrolling layout. The SessionInfo, model, folder and
 * flags passed in are only read. Changes the user makes go out through ChatActions or the given
 * callbacks, so a new value appears only when the caller recomposes with fresh state. Local state
 * holds the edited title and each dropdown's open flag. readOnly disables the title field and
 * hides the folder button, usage and history sections, while the private helpers lay out
 * label-value rows, the top bar, usage figures and compact buttons.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ContextUsage
import ai.brametra.android.daemon.Cost
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.daemon.text
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType.Companion.KeyUp
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/** Formats the chat's creation time. */
private val created = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
    .withZone(ZoneId.systemDefault())

/** Settings dialog for a chat session, shown as a list of sections. */
@Composable
fun ChatSettings(
    info: SessionInfo, model: String, cwd: String, actions: ChatActions,
    autoCompact: Boolean, onApiKeys: () -> Unit,
    onFolder: () -> Unit, onDismiss: () -> Unit,
    readOnly: Boolean,
    others: List<AgentModels> = emptyList(),
    onSwitchSession: (String) -> Unit = {},
) {
    // The dialog uses default DialogProperties and forwards every argument unchanged; its content
    // gets the default scroll state. onSwitchSession reaches HistoryActions as the fork callback.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties()) {
        ChatSettingsContent(info, model, cwd, actions, autoCompact, onApiKeys, onFolder, onDismiss, readOnly = readOnly, others = others, onSwitchSession = onSwitchSession)
    }
}

/**
 * Takes a scrollState so a caller can own the scroll position; when hosted by ChatSettings a fresh
 * one is remembered per composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatSettingsContent(
    info: SessionInfo, model: String, cwd: String, actions: ChatActions,
    autoCompact: Boolean, onApiKeys: () -> Unit,
    onFolder: () -> Unit, onDismiss: () -> Unit,
    scrollState: ScrollState = rememberScrollState(),
    readOnly: Boolean,
    others: List<AgentModels> = emptyList(),
    onSwitchSession: (String) -> Unit = {},
) {
    // remember has no key, so the draft title is seeded once from info.title and a later rename
    // from outside does not overwrite what the user is typing; null starts as an empty draft.
    var title by remember { mutableStateOf(info.title ?: "") }

    Scaffold(
        topBar = { WithCloseButton(onClose = onDismiss, color = MaterialTheme.colorScheme.surfaceContainer) },
        content = { innerPadding ->
            Column(
                modifier = Modifier.fillMaxSize().padding(innerPadding)
                    .verticalScroll(scrollState).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Section("Chat") {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        TextField(title, { title = it }, label = { Text("Title") }, singleLine = true,
                            enabled = !readOnly,
                            modifier = Modifier.weight(1f).onKeyEvent { e ->
                                val isEnter = e.key == Key.Enter || e.key == Key.NumPadEnter
                                // Acts only on key-up of Enter or numpad Enter without Shift, so
                                // one press renames once. It returns true to consume that event
                                // even when the title is blank and nothing is sent; any other key
                                // returns false and reaches the field.
                                if (isEnter && e.type == KeyUp && !e.isShiftPressed) {
                                    if (title.isNotBlank()) actions.rename(title.trim()); true
                                } else false
                            })
                        // Save stays disabled until the draft differs from the stored title and is
                        // not blank. The comparison uses the untrimmed draft, while the rename
                        // sends the trimmed one.
                        Button({ actions.rename(title.trim()) },
                            enabled = !readOnly && title.isNotBlank() && title != info.title) { Text("Save") }
                    }
                    // Blank model or folder strings show an em dash rather than an empty cell.
                    Field("Model", model.ifBlank { "—" })
                    Field("Folder", cwd.ifBlank { "—" })
                    // An empty createdAt drops the row. Otherwise the text is parsed as an
                    // ISO-8601 instant and shown in the device zone with medium date and short
                    // time; if parsing fails, the raw string is shown instead of throwing.
                    info.createdAt.ifEmpty { null }?.let { c -> Field("Created", runCatching { created.format(Instant.parse(c)) }.getOrElse { c }) }
                }

                Section("Folder") {
                    if (!readOnly)
                        // The label reads info.cwd, while the Folder field above reads the cwd
                        // argument, so the two can differ.
                        Button(onFolder) { Text(if (info.cwd.isNullOrBlank()) "Select folder" else "Change folder") }
                    Note("Connected: ${info.cwd ?: "—"}")
                }

                // Options in category "mode" and options with no choices are dropped. The section
                // is still drawn when nothing remains, because the Permissions picker sits inside
                // it.
                info.config
                    .filter { it.category != "mode" && it.options.isNotEmpty() }
                    .let { options ->
                        Section("Agent settings") {
                            options.forEach { opt ->
                                val expandedState = remember { mutableStateOf(false) }
                                var expanded by expandedState
                                // The button shows the display name of the choice whose value
                                // matches the current value, for example value "hi" with choices
                                // [("lo","Low"),("hi","High")] shows "High". Without a match, or
                                // when the matching choice's name is null, it shows the raw value
                                // or an empty string.
                                val label = opt.options.firstOrNull { it.value == opt.currentValue.text }?.name ?: opt.currentValue.text.orEmpty()
                                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                                    Text(opt.name, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(0.4f))
                                    Box(Modifier.weight(0.6f), contentAlignment = Alignment.CenterEnd) {
                                        OutlinedButton(
                                            { expanded = true },
                                            enabled = opt.settable,
                                        ) { Text(label, maxLines = 1) }
                                        // For the model option the State object itself is passed,
                                        // not its value, so the called menu works with the same
                                        // open flag. Other options close the menu after sending
                                        // setConfig.
                                        DropdownMenu(expanded, { expanded = false }) {
                                            // The model's menu is the first commit's, with the other agents' models.
                                            if (opt.category == "model") ChatPartsMenuLambda(info.agent, opt, others, actions, expandedState)(this, currentComposer, 0)
                                            else opt.options.forEach { o ->
                                                DropdownMenuItem(
                                                    { Text(o.name ?: o.value) },
                                                    { actions.setConfig(opt, o.value); expanded = false },
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            // The permission mode, after the options (as the first commit's chat
                            // settings row, MainActivityKtExternalSyntheticLambda42 kind 15, has it).
                            Picker("Permissions", listOf("ask" to "Ask", "auto" to "Auto", "full" to "Full"), info.permissions ?: "ask", actions::setPermissions)
                        }
                    }

                // The compaction threshold control appears only when the caller passes
                // autoCompact.
                if (autoCompact) {
                    AutoCompactSetting(info.compactAt, actions::setCompact)
                }

                Section("API keys") {
                    Button(onApiKeys) { Text ("Manage Keys") }
                }

                if (!readOnly) {
                    val cost = info.cost
                    val usage = info.context
                    // The Usage section is skipped when both cost and context are null; PromptInfo
                    // then draws only the rows whose value is present.
                    if (cost != null || usage != null) {
                        val more = remember { mutableStateOf<Any?>(null) }
                        Box(contentAlignment = Alignment.TopStart) {
                            Section("Usage") {
                                PromptInfo(cost, usage)
                            }
                        }
                    }
                }

                if (!readOnly) {
                    Section("History") {
                        HistoryActions(info, actions, onSwitchSession)
                    }
                }
                val bottomSpace = 0.dp
                if (bottomSpace > 0.dp) {
                    Spacer(modifier = Modifier.height(bottomSpace))
                }
            }
        },
    )
}

/**
 * Label and value split the width 40/60 with the value right-aligned, so long values wrap inside
 * their own column.
 */
@Composable private fun Field(label: String, value: String) {
    Row(verticalAlignment = Alignment.Top, modifier = Modifier.padding(vertical = 2.dp)) {
        Text(label, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(0.4f))
        Text(value, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.End, modifier = Modifier.weight(0.6f))
    }
}

/** The settings' bar: their title, and the close that dismisses them. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable private fun WithCloseButton(onClose: () -> Unit, color: Color) {
    TopAppBar(
        ChatScreenSingletons.chatSettingsTitle,
        navigationIcon = { IconButton(onClose, content = ChatScreenSingletons.closeIcon) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = color),
    )
}

/** What the chat has taken of its context, and what it has cost. */
@Composable private fun PromptInfo(cost: Cost?, usage: ContextUsage?) {
    usage?.let { Field("Context", "${tokens(it.used)} of ${tokens(it.size)} tokens") }
    // Locale.ROOT keeps the decimal point as "." whatever the device locale, e.g. amount 1.236
    // with currency "USD" shows "1.24 USD".
    cost?.let { Field("Cost", String.format(Locale.ROOT, "%.2f %s", it.amount, it.currency)) }
}

/** Compact the chat's history, or compact it and go on in a fork of it, a new chat with the summary (opened by [onFork]). */
@Composable private fun HistoryActions(info: SessionInfo, actions: ChatActions, onFork: (String) -> Unit) {
    // Both buttons are disabled while info.working is true.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The labels are the first commit's (ComposableSingletonsCommonKtExternalSyntheticLambda0 18, 19).
        OutlinedButton({ actions.compact() }, enabled = !info.working) { with(ComposableSingletonsCommonKtExternalSyntheticLambda0(18)) { Content() } }
        // After compaction the fork's result id is passed to onFork, which ChatSettings wires to
        // onSwitchSession.
        OutlinedButton({ actions.compactThenFork { it.fork { forked -> onFork(forked.id) } } }, enabled = !info.working) { with(ComposableSingletonsCommonKtExternalSyntheticLambda0(19)) { Content() } }
    }
}
