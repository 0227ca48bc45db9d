package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.MainActivityModelLambdas
import ai.brametra.android.model.NotificationMute
import ai.brametra.android.model.Seams
import android.text.format.DateFormat
import java.time.ZoneId
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.Server
import ai.brametra.android.model.Vpn
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.snapshots.SnapshotStateSet
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.TranscriptItem
import ai.brametra.android.daemon.TranscriptRow
import ai.brametra.android.daemon.plainText
import ai.brametra.android.model.ChatFind
import ai.brametra.android.model.close
import ai.brametra.android.model.stopDictating
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import ai.brametra.android.model.Dictation
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberCoroutineScope
import ai.brametra.android.daemon.Content
import android.content.Context
import android.net.Uri
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** The chat's top bar: back, title, find, stop while it works, and the chat's menu (its items the first commit's [ChatScreenSingletons]: API Keys…, Chat Settings… and Repeat… open the dialogs of [onDialog], Copy as Markdown copies [chatMarkdown]); the find bar while find is open. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatBar(
    find: ChatFind,
    ui: ChatUi,
    text: String,
    menuOpen: MutableState<Boolean>,
    actions: ChatActions,
    onBack: () -> Unit,
    onStop: () -> Unit,
    onRename: () -> Unit,
    onDialog: (String) -> Unit,
    onClose: () -> Unit,
    onToggleMute: () -> Unit,
    onSwitchSession: (String) -> Unit,
) {
    if (find.isOpen) {
        FindBar(find)
        return
    }
    TopAppBar(
        { Text(ui.info.title?.ifEmpty { null } ?: text, maxLines = 1) },
        navigationIcon = { AppBarIcon(Icons.AutoMirrored.Filled.ArrowBack, "Back", onBack) },
        actions = {
            IconButton(find::open) { Icon(Icons.Filled.Search, "Find") }
            if (ui.info.working) IconButton(onStop) { Icon(Icons.Filled.Stop, "Stop") }
            Box {
                // Mute…, or while muted when it ends: the mute menu offers the choices (MainActivityModelLambdas
                // kind 2, after MuteViewsKt$$ExternalSyntheticLambda2 closes it), or Unmute ([onToggleMute]).
                val context = LocalContext.current
                val model = (context.applicationContext as HewyApp).model
                val until = model.mute.until.collectAsStateWithLifecycle().value
                val muteLabel = Seams.label(until, System.currentTimeMillis(), ZoneId.systemDefault(), DateFormat.is24HourFormat(context))
                val muteMenu = remember { mutableStateOf(false) }
                val clipboard = LocalClipboard.current
                val scope = rememberCoroutineScope()
                @Suppress("UNCHECKED_CAST")
                QrCodes.MuteMenu(
                    muteMenu.value, muteLabel != null, { muteMenu.value = false },
                    remember(model) { `MuteViewsKt$$ExternalSyntheticLambda2`(MainActivityModelLambdas(model, 2), muteMenu, 0) as (NotificationMute.Choice) -> Unit },
                    { muteMenu.value = false; onToggleMute() }, muteLabel,
                )
                IconButton({ menuOpen.value = true }, content = ChatScreenSingletons.moreIcon)
                HewyMenu(menuOpen.value, { menuOpen.value = false }) {
                    DropdownMenuItem(ChatScreenSingletons.renameItem, { menuOpen.value = false; onRename() })
                    DropdownMenuItem({ Text("Working folder") }, { menuOpen.value = false; onDialog("folder") })
                    DropdownMenuItem(ChatScreenSingletons.setGoalItem, { menuOpen.value = false; onDialog("goal") })
                    DropdownMenuItem(ChatScreenSingletons.repeatLabel, { menuOpen.value = false; onDialog("repeat") })
                    DropdownMenuItem({ Text("Connect to Another Chat…") }, { menuOpen.value = false; onDialog("connect") })
                    DropdownMenuItem(ChatScreenSingletons.connectionsItem, { menuOpen.value = false; onDialog("connections") })
                    DropdownMenuItem(ChatScreenSingletons.apiKeysItem, { menuOpen.value = false; onDialog("keys") })
                    DropdownMenuItem(ChatScreenSingletons.chatSettingsItem, { menuOpen.value = false; onDialog("settings") })
                    DropdownMenuItem(ChatScreenSingletons.copyAsMarkdownItem, { menuOpen.value = false; scope.launch { copyText(clipboard, chatMarkdown(ui)) } })
                    DropdownMenuItem({ Text(muteLabel ?: "Mute…") }, { menuOpen.value = false; muteMenu.value = true })
                    DropdownMenuItem(ChatScreenSingletons.markAsUnreadItem, { menuOpen.value = false; actions.markUnread(); onClose() })
                    // The fork opens as the chat shown next.
                    DropdownMenuItem(ChatScreenSingletons.forkItem, { menuOpen.value = false; actions.fork { forked -> onSwitchSession(forked.id) } })
                    DropdownMenuItem(ChatScreenSingletons.archiveItem, { menuOpen.value = false; actions.archive(); onClose() })
                    DropdownMenuItem(ChatScreenSingletons.deleteItem, { menuOpen.value = false; onDialog("delete") })
                }
            }
        },
        colors = appTopBarColors(),
    )
}

/** The chat's messages and replies as Markdown (Copy as Markdown), each under its speaker's heading. */
fun chatMarkdown(ui: ChatUi): String = ui.rows.mapNotNull { row ->
    when (val item = (row as? TranscriptRow.Single)?.item) {
        is TranscriptItem.User -> "### You\n\n" + plainText(item.content)
        is TranscriptItem.Agent -> "### ${Seams.agentName(ui.info.agent)}\n\n" + item.text
        else -> null
    }
}.joinToString("\n\n")

/** Find in the chat: the query (typing searches, the keyboard's action goes to the next match), the count, previous, next and close. */
@Composable
fun FindBar(find: ChatFind) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        TextField(
            find.query, ChatFindBarLambda(find, 1), Modifier.weight(1f),
            placeholder = composableContent(ChatPartsLambda(24)), singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { find.next() }),
        )
        Text(find.status, Modifier.padding(horizontal = 6.dp), style = MaterialTheme.typography.labelMedium)
        IconButton(find::previous, content = composableContent(ChatPartsLambda(25)))
        IconButton(find::next, content = composableContent(ChatPartsLambda(26)))
        IconButton(find::close) { Icon(Icons.Filled.Close, "Close find") }
    }
}

/**
 * The transcript: each row as its item or its group of steps, with the find marks of the row, then the
 * messages not yet delivered. A find request scrolls to its row.
 */
@Composable
fun ChatTranscript(find: ChatFind, ui: ChatUi, actions: ChatActions, openWork: MutableSet<String>, modifier: Modifier) {
    val list = rememberLazyListState()
    val request = find.request
    LaunchedEffect(request) {
        val match = request?.second ?: return@LaunchedEffect
        if (match.inGroup) openWork += match.row
        val index = ui.rows.indexOfFirst { it.key == match.row }
        if (index >= 0) list.animateScrollToItem(index)
    }
    // A new row or message brings the list to its end.
    LaunchedEffect(ui.rows.size, ui.pending.size) {
        list.scrollToItem(maxOf(0, ui.rows.size + ui.pending.size - 1))
    }
    val expanded = remember { mutableStateMapOf<String, Boolean>() }
    val goalRunning = ui.rows.any { ((it as? TranscriptRow.Single)?.item as? TranscriptItem.Goal)?.goal?.state == "running" }
    LazyColumn(
        modifier, list,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        itemsIndexed(ui.rows, key = { _, row -> row.key }, contentType = { _, row -> row.label() }) { index, row ->
            androidx.compose.runtime.CompositionLocalProvider(LocalFindMarks provides find.marks(row.key)) {
                when (row) {
                    is TranscriptRow.Single -> ChatTranscriptItem(row, emptySet(), actions, emptyMap(), index)
                    is TranscriptRow.Work -> Work(
                        row.items,
                        expanded = expanded.filterValues { it }.keys,
                        onToggle = { id -> expanded[id] = expanded[id] != true },
                        defaultExpanded = row.key in openWork,
                        onOutputToggled = { open -> if (open) openWork += row.key else openWork -= row.key },
                        findMarksFor = { id -> find.marks(id) },
                    )
                    else -> {}
                }
            }
        }
        pendingItems(ui.pending, actions, goalRunning)
        // A message refused for the agent's missing key or sign-in waits under its connect card.
        ui.needsCredential?.let { agent -> item(key = "connect-agent") { LocalConnectCard.current(agent) } }
    }
}

/**
 * The composer: the message, dictation into it, images and files attached to it (the first
 * commit's attach menu, ChatPartsDropdownItems), and send (Queue while the agent is [working]); an
 * empty message without attachments is not sent. A transcription for this chat, and a message
 * handed back ([draft]), land in the message.
 */
@Composable
fun ChatComposer(actions: ChatActions, chatId: String, dictation: Dictation, openAIKey: () -> String?, draft: String?, serverId: String?, working: Boolean) {
    var message by remember(chatId) { mutableStateOf("") }
    // A message handed back (shared into the app, or taken back from the queue) joins the message
    // once: a blank message is replaced, else a blank line parts the two.
    LaunchedEffect(draft) {
        if (draft == null) return@LaunchedEffect
        message = if (message.isBlank()) draft else message.trimEnd() + "\n\n" + draft
        actions.tookHandedBack()
    }
    val heard by dictation.text.collectAsStateWithLifecycle()
    val state by dictation.state.collectAsStateWithLifecycle()
    val startedAt by dictation.startedAt.collectAsStateWithLifecycle()
    LaunchedEffect(heard) {
        val (chat, text) = heard ?: return@LaunchedEffect
        if (chat != chatId) return@LaunchedEffect
        message = if (message.isBlank()) text else "$message $text"
        dictation._text.value = null
    }
    val context = LocalContext.current
    val explainingMic = remember { mutableStateOf(false) }
    val micRefused = remember { mutableStateOf<String?>(null) }
    // The microphone's permission, asked for once its explanation is read; the answer is
    // ChatPartsLambda19 kind 0's: dictation starts, or the refusal is said.
    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        micRefused.value = if (granted) null else "Hewy isn't allowed to use the microphone. You can change that in Settings."
        if (granted) startDictation(dictation, chatId, openAIKey, listOf("Hewy"))
    }
    // What is attached waits in the chat's draft until it is sent; the attach menu's pickers hand
    // their picks to it.
    val draftImages = actions.getDraftImages()
    val draftFiles = actions.getDraftFiles()
    val scope = rememberCoroutineScope()
    val attach: (List<Uri>) -> Unit = { picked -> scope.launch { picked.forEach { attachPicked(context, it, draftImages, draftFiles) } } }
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(), attach)
    val mediaPicker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { it?.let { uri -> attach(listOf(uri)) } }
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments(), attach)
    val attachOpen = remember { mutableStateOf(false) }
    val filesRefused = remember { mutableStateOf(false) }
    // Files go with a message from daemon 0.5.25 on (AttachFileAction's rule), else the menu says so.
    val model = (context.applicationContext as HewyApp).model
    val connection = serverId?.let { model.connection(it) }
    val host = connection?.server?.displayName ?: "the server"
    val takesFiles = atLeast(connection?.status?.collectAsStateWithLifecycle()?.value?.daemonVersion, "0.5.25")
    Column(Modifier.fillMaxWidth().padding(8.dp)) {
        val recording = state == Dictation.State.Recording
        // Until dictation is idle again, its bar offers the way on: while recording, stop and
        // transcribe; else drop the recording (stopDictating), which also lets a failure go.
        DictationViewsLambda3(
            state != Dictation.State.Idle, listOfNotNull((state as? Dictation.State.Failed)?.message, micRefused.value.takeIf { state == Dictation.State.Idle }),
            startedAt.takeIf { recording }, true, 0f,
            DictationMicPermissionAction(context, dictation, chatId, openAIKey, listOf("Hewy"), explainingMic),
            if (recording) dictation::finish else dictation::stopDictating, Modifier,
        )()
        // The server's snippets: a tapped one joins the message, once its placeholders have values.
        serverId?.let { WebFiles.SnippetBar(model, it) { text -> message = if (message.isBlank()) text.trim() else "$message ${text.trim()}" } }
        if (filesRefused.value) Note("Update $host's daemon to send files: 0.5.25 or later takes them (its page, Update).")
        if (draftImages.isNotEmpty()) ComposerAttachmentStrip(draftImages.map { it.dataUri() }, { ComposerDraft.previewDataUri = it }, false, true, Modifier.fillMaxWidth()) { draftImages.removeAt(it) }
        MessageFiles(draftFiles.map { it.name })
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box {
                IconButton({ attachOpen.value = true }) { Icon(Icons.Filled.Add, "Attach") }
                DropdownMenu(attachOpen.value, { attachOpen.value = false }) {
                    ChatPartsDropdownItems(imagePicker, context, attachOpen, mediaPicker, host, takesFiles, filePicker, attachOpen, filesRefused)(this, currentComposer, 0)
                }
            }
            OutlinedTextField(
                message, { message = it }, Modifier.weight(1f).heightIn(max = 160.dp),
                placeholder = { Text("Message") },
            )
            val attached = draftImages.isNotEmpty() || draftFiles.isNotEmpty()
            IconButton(
                {
                    if (message.isNotBlank() || attached) {
                        // As the first commit's send (QrBlockAction kind 7): files carry the images
                        // with them, images alone come next, else the text; the draft empties after.
                        when {
                            draftFiles.isNotEmpty() -> actions.sendAttached(message.trim(), draftImages.toList(), draftFiles.toList())
                            draftImages.isNotEmpty() -> actions.sendWithImages(message.trim(), draftImages.toList())
                            else -> actions.send(message.trim())
                        }
                        message = ""
                        draftImages.clear()
                        draftFiles.clear()
                    }
                },
                enabled = message.isNotBlank() || attached,
            ) { MasterKeyHeading(working) }
        }
    }
    if (explainingMic.value) AlertDialog(
        onDismissRequest = { explainingMic.value = false },
        confirmButton = { TextButton(ChatPartsPickerAction(micPermission, explainingMic, 0)) { Text("Continue") } },
        dismissButton = { TextButton({ explainingMic.value = false }) { Text("Cancel") } },
        title = composableContent(ChatPartsLambda(27)),
        text = composableContent(ChatPartsLambda(28)),
    )
}

/**
 * Dictation's bar: the microphone, or while it records ([startedAt] set) how long it has and ✓,
 * which stops and transcribes; while it transcribes or has failed, the close that drops the
 * recording; then [lines], what went wrong.
 */
@Composable
fun DictationBar(
    active: Boolean,
    lines: List<String>,
    startedAt: Long?,
    compact: Boolean,
    level: Float,
    onStart: () -> Unit,
    onStop: () -> Unit,
    modifier: Modifier,
) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        if (active && startedAt != null) {
            IconButton(onStop) { TranscriptionMark(true) }
            var now by remember(startedAt) { mutableStateOf(System.currentTimeMillis()) }
            // Ticks only while the seconds are shown.
            if (!compact) LaunchedEffect(startedAt) { while (true) { delay(1000); now = System.currentTimeMillis() } }
            val seconds = (now - startedAt) / 1000
            Text(if (compact) "Listening…" else "Listening… ${seconds}s", style = MaterialTheme.typography.labelMedium)
        } else if (active) {
            IconButton(onStop) { DictationCloseIcon(lines.isEmpty()) }
            if (lines.isEmpty()) Text("Transcribing…", style = MaterialTheme.typography.labelMedium)
        } else {
            IconButton(onStart) { Icon(Icons.Filled.Mic, "Dictate") }
        }
        lines.forEach { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
    }
}

/** An approval waiting on the user: what the agent asks to run, and one button per option. */
@Composable
fun ApprovalBody(approval: TranscriptItem.Approval, actions: ChatActions) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("Approval needed", color = Attention, style = MaterialTheme.typography.titleMedium)
        approval.description?.let { Text(findMarked(it, "detail"), style = MaterialTheme.typography.bodyLarge) }
        ShowAll("Command", approval.title, 40)
        for (option in approval.options) {
            val color = if (option.kind.startsWith("allow")) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error
            Button(
                { actions.respond(approval, option) },
                Modifier.fillMaxWidth().heightIn(min = 48.dp),
                colors = ButtonDefaults.buttonColors(color.copy(alpha = 0.16f), color),
            ) { Text(option.name) }
        }
        if (approval.actionHash != null && approval.signatureRequired != false) {
            Text(
                "Signed with this phone's key after your fingerprint, face or screen lock",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/** The options of a question: accept or decline a simple one, else a field per answer and send. */
@Composable
fun QuestionOptions(question: TranscriptItem.Question, actions: ChatActions) {
    Text(findMarked(question.message, "text"), style = MaterialTheme.typography.bodyLarge)
    if (question.closed != null) return
    if (question.simple) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button({ actions.answer(question, true) }) { Text("Accept") }
            OutlinedButton({ actions.answer(question, false) }) { Text("Decline") }
        }
        return
    }
    val values = remember(question.id) { mutableStateMapOf<String, String>().apply { question.fields.forEach { f -> f.default?.let { put(f.name, it) } } } }
    for (field in question.fields) {
        if (field.choices.isEmpty()) {
            OutlinedTextField(values[field.name] ?: "", { values[field.name] = it }, Modifier.fillMaxWidth(), label = { Text(field.title) })
        } else {
            Text(field.title, style = MaterialTheme.typography.labelLarge)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                field.choices.forEachIndexed { i, choice ->
                    val picked = values[field.name] == choice
                    OutlinedButton({ values[field.name] = choice }) { Text((if (picked) "✓ " else "") + field.choiceTitles[i]) }
                }
            }
        }
    }
    val ready = question.fields.none { it.required && values[it.name].isNullOrBlank() }
    Button({ actions.answerForm(question, values.toMap()) }, enabled = ready) { Text("Send") }
}

/** One step of a group: a thought, or a tool call that opens to its detail and output. */
@Composable
fun StepRow(item: TranscriptItem, expanded: Boolean, onToggle: (String) -> Unit) {
    when (item) {
        is TranscriptItem.Tool -> Column(Modifier.fillMaxWidth().clickable { onToggle(item.id) }) {
            val marks = LocalFindMarks.current
            InlineToolOutput(item, { marks }, expanded)
        }
        is TranscriptItem.Thought -> Text(
            findMarked(item.text, "text"),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        else -> {}
    }
}

/** A tool call: its title and status, and when open its detail and output. */
@Composable
fun InlineToolOutput(tool: TranscriptItem.Tool, findMarksFor: (String) -> FindMarks?, expanded: Boolean) {
    Column(Modifier.fillMaxWidth().padding(10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(findMarked(tool.title, "title"), Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge, maxLines = if (expanded) Int.MAX_VALUE else 1)
            tool.status?.let {
                Text(it, color = if (it == "failed") MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.labelSmall)
            }
        }
        if (expanded) {
            tool.detail?.let { Text(findMarked(it, "detail"), style = MaterialTheme.typography.bodySmall) }
            tool.output?.let { Text(it, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall) }
        }
    }
}

/**
 * Reads a picked [uri] into the draft: an image among [images], anything else among [files], each
 * with its content as base64, a file by the name it has on this device.
 */
private suspend fun attachPicked(context: Context, uri: Uri, images: MutableList<Content.Image>, files: MutableList<Content.File>) {
    val resolver = context.contentResolver
    val mime = resolver.getType(uri) ?: "application/octet-stream"
    val bytes = withContext(Dispatchers.IO) { resolver.openInputStream(uri)?.use { it.readBytes() } } ?: return
    val data = Base64.encodeToString(bytes, Base64.NO_WRAP)
    if (mime.startsWith("image/")) images += Content.Image(mime, data, null)
    else files += Content.File(pickedName(context, uri), mime, data, bytes.size.toLong(), null)
}

/** The files attached to a message, by name, above its bubble. */
@Composable
fun MessageFiles(names: List<String>) {
    for (name in names) Text(name, Modifier.padding(end = 4.dp, bottom = 2.dp), style = MaterialTheme.typography.labelMedium)
}

/**
 * The images of a message or a draft as a strip (a PDF, or what doesn't decode, by its caption);
 * tapping one previews it. Where it isn't [readOnly], each can be taken out ([onRemove], by index).
 */
@Composable
fun ComposerAttachmentStrip(
    dataUris: List<String>,
    onTap: (String) -> Unit,
    readOnly: Boolean,
    showPdfCaption: Boolean,
    modifier: Modifier,
    onRemove: (Int) -> Unit = {},
) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        dataUris.forEachIndexed { i, uri ->
            val pdf = uri.startsWith("data:application/pdf")
            val picture = remember(uri) { if (pdf) null else pictureOf(uri) }
            Box {
                if (picture != null) Image(picture, "Image ${i + 1}", Modifier.size(64.dp).clickable { onTap(uri) }, contentScale = ContentScale.Crop)
                else Text(
                    if (pdf && showPdfCaption) "PDF ${i + 1}" else "Image ${i + 1}",
                    Modifier.clickable { onTap(uri) }.padding(4.dp),
                    style = MaterialTheme.typography.labelMedium,
                )
                if (!readOnly) IconButton({ onRemove(i) }, Modifier.align(Alignment.TopEnd).size(24.dp)) { Icon(Icons.Filled.Close, "Remove Image ${i + 1}") }
            }
        }
    }
}

/** The picture a `data:` URI holds, or null where it holds none. */
private fun pictureOf(dataUri: String): ImageBitmap? = runCatching {
    val bytes = Base64.decode(dataUri.substringAfter("base64,"), Base64.DEFAULT)
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
}.getOrNull()

/** What the composer holds beside the text: the image being previewed. */
object ComposerDraft {
    var previewDataUri by mutableStateOf<String?>(null)
}

/** The image being previewed ([ComposerDraft.previewDataUri]), large, until it is closed. */
@Composable
fun ImagePreview() {
    val uri = ComposerDraft.previewDataUri ?: return
    val picture = remember(uri) { pictureOf(uri) }
    AlertDialog(
        onDismissRequest = { ComposerDraft.previewDataUri = null },
        confirmButton = { TextButton({ ComposerDraft.previewDataUri = null }) { Text("Close") } },
        text = { if (picture != null) Image(picture, "Preview", Modifier.fillMaxWidth(), contentScale = ContentScale.Fit) else Text("This can't be shown here.") },
    )
}

/**
 * The chat's body: the top bar with its menu (or the find bar), the transcript with the messages
 * not yet delivered, and the composer, with dictation for [dictation].
 */
@Composable
fun ChatBody(
    find: ChatFind,
    ui: ChatUi,
    vpn: Vpn?,
    server: Server?,
    text: String,
    onDialog: (String) -> Unit,
    onClose: () -> Unit,
    wrens: ChatWrens?,
    look: WrenLook,
    wrenState: WrenState,
    autoScroll: MutableState<Boolean>,
    opener: ChatOpener?,
    peers: List<SessionInfo>,
    onMention: (String) -> Unit,
    menuOpen: MutableState<Boolean>,
    actions: ChatActions,
    onOpenFolder: (String) -> Unit,
    onBack: () -> Unit,
    onCancel: () -> Unit,
    onStop: () -> Unit,
    onRename: () -> Unit,
    onLook: () -> Unit,
    footer: @Composable () -> Unit,
    suggestions: List<String>,
    draft: String?,
    isBusy: Boolean,
    dictation: Dictation,
    onToggleMute: () -> Unit,
    onCommand: (String) -> Unit,
    onPeerChat: (String) -> Unit,
    host: FindHost,
    openWork: SnapshotStateSet<String>,
    onSwitchSession: (String) -> Unit,
) {
    // The key for dictation is read at the tap, from the app's model.
    val app = (LocalContext.current.applicationContext as HewyApp).model
    CompositionLocalProvider(LocalChatOpener provides opener) {
        Scaffold(topBar = { ChatBar(find, ui, text, menuOpen, actions, onBack, onStop, onRename, onDialog, onClose, onToggleMute, onSwitchSession) }) { inset ->
            Column(Modifier.fillMaxSize().padding(inset).consumeWindowInsets(inset).windowInsetsPadding(WindowInsets.ime)) {
                ui.error?.let { error ->
                    Box(Modifier.padding(horizontal = 16.dp, vertical = 8.dp).clickable { actions.dismissError() }) { ErrorBanner(error) }
                }
                ChatTranscript(find, ui, actions, openWork, Modifier.weight(1f).fillMaxWidth())
                footer()
                ChatComposer(actions, ui.info.id, dictation, app::openAIKey, draft, server?.id, ui.info.working)
            }
        }
        ImagePreview()
    }
}
