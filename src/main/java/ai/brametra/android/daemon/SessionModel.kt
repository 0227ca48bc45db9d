/*
 * Keeps one chat in step with the daemon and exposes it as a ChatUi state flow. attach fetches a
 * replay and buffers events in replay until they reach replayedTo, or until 8 seconds pass. Live
 * events reach received, which either adds them to that buffer or batches them. Both paths end in
 * applyAll, which skips any seq already folded and removes optimistic pending sends once the
 * daemon echoes or unqueues them. publish rebuilds the UI from the folded state and the pending
 * list, and most mutations end by calling it. User actions run as coroutines through act, sends go
 * through queue and deliver, and earlier or trimmed events are added to bySeq and folded again
 * from scratch.
 */
package ai.brametra.android.daemon

import androidx.fragment.app.FragmentActivity
import ai.brametra.android.model.KeyOption
import ai.brametra.android.model.fork as forkChat
import ai.brametra.android.model.setCompactAt
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.SwitchOffer
import android.util.Base64
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.put
import uniffi.hewy_core.CoreException
import uniffi.hewy_core.newApprovalNonce
import uniffi.hewy_core.approvalSigningMessage
import java.util.UUID
import ai.brametra.android.daemon.archive as archiveChat
import ai.brametra.android.daemon.delete as deleteChat
import ai.brametra.android.daemon.edit as editPending
import ai.brametra.android.daemon.markUnread as markChatUnread
import ai.brametra.android.daemon.rename as renameChat
import ai.brametra.android.daemon.sendNow as sendPendingNow
import ai.brametra.android.daemon.setPermissions as setChatPermissions

/// The model for one open session: the transcript, optimistic pending sends,
/// replay on attach, stranded recovery and signed approvals.
class SessionModel(val connection: ServerConnection, info: SessionInfo, val scope: CoroutineScope) : ChatActions {
  /**
   * Holds the folded state and every event keyed by seq; id and info below read and write through
   * it.
   */
  val events = SessionEvents(info)
  val _ui = MutableStateFlow(ChatUi(info = info))
  val ui: StateFlow<ChatUi> = _ui
  /**
   * Sends not yet confirmed by a user_message or unqueued event; it is always replaced with a new
   * list, and publish copies it into ChatUi.
   */
  var pending: List<PendingMessage> = emptyList()
  private val draftImageList: SnapshotStateList<Content.Image> = mutableStateListOf()
  private val draftFileList: SnapshotStateList<Content.File> = mutableStateListOf()
  override fun getDraftImages() = draftImageList
  override fun getDraftFiles() = draftFileList
  /**
   * Live events are compared with this in received; while it is MAX_VALUE, no live event can end
   * the replay early.
   */
  var replayedTo: Long = Long.MAX_VALUE   // attach nothing == loading done
  /**
   * Non-null only while an attach replay is buffering; received puts live events here instead of
   * into batch.
   */
  var replay: ArrayList<EventEnvelope>? = null
  var replayFlush: Job? = null
  /**
   * Live events waiting to be folded by flushBatch.
   */
  val batch = ArrayList<EventEnvelope>()

  var batchFlush: Job? = null
  var lastMarked = 0L
  var heldUnreadAt = 0L
  /**
   * Guards loadingEarlier against overlapping loads; earlierLoop clears it in its finally block.
   */
  var loadingEarlier = false
  /**
   * Message ids whose whole text is being fetched; add returning false stops a second fetch for
   * the same id.
   */
  val loadingWhole = LinkedHashSet<String>()
  /**
   * Approval ids already answered; respond skips any id already in the set.
   */
  val answering = LinkedHashSet<String>()
  /**
   * Created on first use; publish and summaryChanged read config.looks, so the first publish
   * creates it.
   */
  val config by lazy { ChatConfig(scope, ConfigEnv(this)) }

  val id: String get() = events.state.info.id
  var info: SessionInfo
    get() = events.state.info
    set(value) { events.state.info = value }
  /**
   * Returns at once; the operation runs in a new coroutine on scope, wrapped in SessionModelAct.
   */
  fun act(operation: suspend (SessionModel) -> Unit) { scope.launch { SessionModelAct(this@SessionModel) { operation(this@SessionModel) }.runGuarded() } }

  /// ── Lifecycle: attach, then a live tail ──
  suspend fun attach() {
    // Resets the replay: stops any pending 8-second timer, opens an empty buffer and blocks
    // received from finishing it until the response sets replayedTo.
    replayFlush?.cancel()
    replay = ArrayList()
    replayedTo = Long.MAX_VALUE
    // A model that has folded no events yet asks only for the last 300.
    val catchUp = events.state.lastSeq == 0L
    try {
      val result = connection.call("session.attach", buildJsonObject {
        put("session_id", id); put("after_seq", events.state.lastSeq)
        // Only tail depends on catchUp; light is sent on every attach.
        if (catchUp) put("tail", 300); put("light", true)
      })
      if (catchUp) {   // a fresh open fetches only the tail; older events load on demand
        val firstSeq = result["first_seq"].text?.toLongOrNull()
        // older stays false unless earlier is true and first_seq parses as a number.
        events.older = isTrue(result["earlier"]) && firstSeq != null
        events.oldestSeq = firstSeq
      }
      // Goes through summaryChanged, so a summary with a smaller lastSeq never moves the known seq
      // back.
      result["session"]?.let { summaryChanged(DaemonJson.decodeFromJsonElement<SessionInfo>(it)) }
      // A missing replayed_to becomes 0, and the check below then finishes the replay at once,
      // since an empty buffer yields 0 >= 0.
      replayedTo = result["replayed_to"].text?.toLongOrNull() ?: 0L
      _ui.update { it.copy(attached = true, error = null) }
      scope.launch { sessionLoop(id) }            // live tail starts before replay drains
      checkStranded(1_000)
      // Example: with events up to seq 120 already buffered and replayedTo 120, the replay folds
      // now. Otherwise it waits up to 8 seconds, or until received sees seq 120.
      if ((replay?.maxOfOrNull { it.seq } ?: 0L) >= replayedTo) finishReplay()
      else replayFlush = scope.launch {
        delay(8_000); finishReplay()
      }
    } catch (error: Exception) {
      // Dropping the buffer sends later live events to batch instead of a replay that will never
      // finish.
      replay = null
      _ui.update { it.copy(awaitingHistory = false, error = PlainError.message(connection.server?.displayName, error)) }
    }
  }

  /**
   * Idempotent, because the timer, received and attach may all call it. The buffer is sorted
   * because live and replayed events can arrive out of order, and applyAll skips duplicates.
   */
  fun finishReplay() {
    val reified = replay ?: return
    replay = null
    replayFlush?.cancel()
    applyAll(reified.sortedBy { it.seq })
    _ui.update { it.copy(awaitingHistory = false) }
  }

  /**
   * Clearing attached also ends sessionLoop at the next agents emission.
   */
  fun connectionLost() { replay = null
    _ui.update { it.copy(attached = false) } }

  fun flushBatch() {
    // Cancels the pending streaming flush job. The copy is taken before clear so that applyAll
    // folds a stable list.
    batchFlush?.cancel()
    if (batch.isEmpty()) return
    val items = batch.toList(); batch.clear()
    applyAll(items)
  }

  fun checkStranded(delayMs: Long) {
    // Runs only when at least one pending message is still marked queued.
    if (pending.isEmpty() || pending.none { it.queued }) return
    // The delays passed in this code, 1,000 and 1,500 ms, fit in a Short.
    scope.launch { CheckStrandedAction(delayMs.toShort(), this@SessionModel)() }
  }

  fun giveBack(item: PendingMessage) {
    // Only one message is handed back at a time; any other goes back to the queue.
    if (_ui.value.handedBack == null) _ui.update { it.copy(handedBack = item) }
    else pending = pending + item.copy(queued = false, notSent = true)
  }

  fun queue(text: String, images: List<Content.Image>, files: List<Content.File>) {
    // The lowercase client id lets applyAll match the daemon's echo. afterSeq records the last seq
    // seen at send time, for matching echoes that carry no id.
    val item = PendingMessage(
      UUID.randomUUID().toString().lowercase(), text, images, files,
      events.state.lastSeq, events.state.info.working,
    )
    pending = pending + item
    // Publishing before delivery shows the message at once, before the daemon answers.
    publish()
    scope.launch { deliver(item) }
  }

  suspend fun deliver(item: PendingMessage) {
    try {
      // The content array lists images first, then files, then text. Blank text is left out, and a
      // file without data is sent with an empty string.
      val result = connection.call("session.prompt", buildJsonObject {
        put("session_id", id)
        val content = ArrayList<JsonObject>()
        for (image in item.images) {
          content.add(buildJsonObject {
            put("type", "image"); put("mime_type", image.mimeType); put("data", image.data)
          })
        }
        for (file in item.files) {
          content.add(buildJsonObject {
            put("type", "file"); put("name", file.name); put("mime_type", file.mimeType)
            put("data", file.data ?: "")
          })
        }
        if (item.text.isNotBlank()) {
          content.add(buildJsonObject { put("type", "text"); put("text", item.text) })
        }
        put("content", JsonArray(content))
        put("client_id", item.clientId)
      })
      // The message counts as queued only when the daemon replies "on".
      val queued = result["queued"].text == "on"
      pending = pending.map { if (it.clientId == item.clientId) it.copy(queued = queued) else it }
    } catch (error: Exception) {
      // A failed send stays in pending, marked not sent and no longer queued, so it can be resent.
      pending = pending.map { if (it.clientId == item.clientId) it.copy(queued = false, notSent = true) else it }
      failed(error)
    }
    publish()
  }

  suspend fun failed(error: Exception) {
    val agent = events.state.info.agent
    // A missing credential for the chat's agent sets needsCredential instead of showing an error.
    if (connection.needsCredential(error, agent)) _ui.update { it.copy(needsCredential = agent) }
    else _ui.update { it.copy(error = PlainError.message(connection.server?.displayName, error)) }
  }

  suspend fun answer(approval: TranscriptItem.Approval, option: ApprovalOption) {
    val body = buildJsonObject {
      put("session_id", id); put("approval_id", approval.approvalId); put("option_id", option.id)
      val actionHash = approval.actionHash
      // A null signatureRequired counts as required; only an explicit false skips signing.
      if (actionHash != null && approval.signatureRequired != false) {
        if (!connection.approvalsSigned) {
          // error() throws before any request is sent, so the approval stays unanswered.
          error("This device isn't registered with the server's Hewy Daemon, so it can't sign approvals.")
        }
        val app = connection.app
        val key = app.approvalKey()
        val activity = app.activity.get() as? FragmentActivity ?: error("Open Hewy to approve.")
        val nonce = newApprovalNonce()
        // The signature is valid for two minutes. Example: now 1,700,000,000 seconds gives
        // expiresAt 1,700,000,120.
        val expiresAt = System.currentTimeMillis() / 1000L + 120L
        val message = approvalSigningMessage(id, approval.approvalId, option.id, actionHash, nonce, expiresAt)
        // The prompt reads "Approve" for option kinds that start with "allow" and "Decline" for
        // all others, followed by the title cut to 80 characters.
        val prompt = (if (option.kind.startsWith("allow")) "Approve" else "Decline") + ": " + approval.title.take(80)
        val signature = key.sign(activity, prompt, message)
        put("device_id", key.deviceId); put("nonce", nonce); put("expires_at", expiresAt)
        // Encoded without line breaks so the signature fits in one JSON string.
        put("signature", Base64.encodeToString(signature, Base64.NO_WRAP))
      }
    }
    try {
      connection.call("approval.respond", body)
    } catch (error: CoreException.Daemon) {
      // Error code -32002 is tolerated; any other daemon error propagates.
      if (error.code != -32002L) throw error
    }
  }

  override fun send(text: String) = queue(text, emptyList(), emptyList())

  override fun sendWithImages(text: String, images: List<Content.Image>) = queue(text, images, emptyList())

  override fun sendAttached(text: String, images: List<Content.Image>, files: List<Content.File>) =
    queue(text, images, files)

  override fun resend(item: PendingMessage) {
    // The old entry is dropped and the message is queued again under a fresh client id.
    pending = pending.filter { it.clientId != item.clientId }
    queue(item.text, item.images, item.files)
  }

  override fun answer(question: TranscriptItem.Question, secret: Boolean) =
    act { it.answerQuestion(question, secret) }

  override fun answerForm(question: TranscriptItem.Question, values: Map<String, String>) =
    act { it.submitAnswerForm(question, values) }

  override fun respond(approval: TranscriptItem.Approval, option: ApprovalOption) {
    // One answer per approval.
    if (!answering.add(approval.approvalId)) return
    act { it.answer(approval, option) }
  }

  override fun goal(text: String, recurse: Int?) = act { it.goalLoop(text, recurse) }

  override fun setCompact(recurse: Int?) = act { it.setCompactAt(recurse) }

  /**
   * Compaction is sent as an ordinary prompt, so it joins pending like any other message.
   */
  override fun compact() = queue("/compact", emptyList(), emptyList())

  /**
   * then starts right after queueing; it does not wait for delivery or for compaction to finish.
   */
  override fun compactThenFork(then: (SessionModel) -> Unit) { compact(); scope.launch { then(this@SessionModel) } }

  override fun stop() = act { it.cancel() }

  override fun markUnread() = act { it.markChatUnread() }

  override fun sendNow(item: PendingMessage) = act { it.sendPendingNow(item) }

  override fun edit(item: PendingMessage) = act { it.editPending(item) }

  /**
   * then runs only if connection.models holds a model for the new chat id.
   */
  override fun fork(then: (SessionModel) -> Unit) = act { it.forkChat { id -> connection.models[id]?.let(then) } }

  override fun delete(then: () -> Unit) = act { it.deleteChat(then) }

  override fun archive() = act { it.archiveChat() }

  override fun pickModel(option: ConfigOption, mode: String, model: String) =
    config.pickModel(option, mode, model)

  override fun undoModel() = config.undo()

  override fun setConfig(option: ConfigOption, value: String) = config.setConfig(option, value)

  override fun providerRows(mode: String, choices: List<ConfigChoice>) =
    config.providerRows(mode, choices)

  override fun needs(mode: String, provider: String) = config.needs(mode, provider)

  override fun setKeys(keys: LinkedHashMap<String, String>) = config.setKeys(keys)

  override fun addProvider(provider: String) = config.addProvider(provider)

  override fun useKey(option: KeyOption) = config.useKey(option)

  override fun dismissModelLine() { config.line = null; config.env.changed() }

  fun confirmSwitch(offer: SwitchOffer) {
    // Acts only while the model line is a Switch. An offer that needs a choice moves to the Choose
    // step; otherwise the switch goes ahead.
    val line = config.line as? ModelLine.Switch ?: return
    val choosing = offer.choosing
    if (choosing != null) {
      config.line = ModelLine.Choose(line.pick, choosing)
      config.env.changed()
    } else config.switchWith(line.pick, offer)
  }

  fun connectSwitch() {
    val line = config.line as? ModelLine.Switch ?: return
    config.line = ModelLine.Connect(line.pick)
    config.env.changed()
  }

  override fun rename(title: String) = act { it.renameChat(title) }

  override fun moveTo(folder: String) = act { it.setCwd(folder) }

  override fun setPermissions(mode: String) = act { it.setChatPermissions(mode) }

  override fun loadEarlier() {
    // Needs a known oldest seq and older history, and no load already running.
    val before = events.oldestSeq ?: return
    if (!events.older || loadingEarlier) return
    loadingEarlier = true
    _ui.update { it.copy(loadingEarlier = true) }
    scope.launch { earlierLoop(before) }
  }

  override fun loadWhole(messageId: String) {
    val group = events.state.trimmed[messageId] ?: return
    // The seqs are copied before launching, so the loop works on the set as it was when asked.
    val seqs = group.toList()
    if (loadingWhole.add(messageId)) scope.launch { wholeLoop(seqs, messageId) }
  }

  override fun tookHandedBack() { _ui.update { it.copy(handedBack = null) } }

  override fun dismissError() { _ui.update { it.copy(error = null) } }

  fun summaryChanged(info: SessionInfo) {
    val state = events.state
    val wasRunning = getRunning(state.info)
    val known = state.info.lastSeq
    // Keeps lastSeq from going backwards. Example: known 50 and incoming 40 stores the summary
    // with lastSeq 50.
    state.info = if (info.lastSeq < known) info.copy(lastSeq = known) else info
    _ui.update { it.copy(info = events.state.info.let { current -> config.looks?.invoke(current) ?: current }) }
    // When the chat leaves working or needs_approval, queued sends are checked 1.5 seconds later.
    if (wasRunning && !getRunning(events.state.info)) checkStranded(1_500)
  }

  /// ── The seq gate: every replay/live event funnels through here ───
  fun applyAll(envelopes: List<EventEnvelope>) {
    for (envelope in envelopes) {
      val event = envelope.event
      val seq = envelope.seq
      if (seq <= events.state.lastSeq) continue         // dup / replay overlap
      events.bySeq[seq] = envelope
      events.state.apply(envelope)
      val type = envelope.type
      if (type == "user_message") {
        val clientId = envelope.string("client_id")
        pending = if (clientId == null) {
          // Without a client id, match by text against a message queued before this event.
          val text = plainText(Content.list(event["content"])).trim()
          // Example: pending "hi" sent at afterSeq 10 matches an echo at seq 12, but a "hi" sent
          // at afterSeq 12 does not. Only that first match is removed, by identity; with no match,
          // nothing is removed.
          val match = pending.firstOrNull { it.text.trim() == text && it.afterSeq < seq }
          pending.filter { it !== match }
        } else pending.filter { it.clientId != clientId }
      } else if (type == "unqueued") {
        // A user-withdrawn message is handed back; anything else simply leaves the queue.
        val reason = envelope.string("reason") ?: "stopped"
        // A malformed unqueued event moves on to the next envelope; the continues below skip only
        // the current entry.
        val entries = event["messages"] as? JsonArray ?: continue
        for (entry in entries) {
          val obj = entry as? JsonObject ?: continue
          val clientId = obj["client_id"].text ?: continue
          val item = pending.firstOrNull { it.clientId == clientId } ?: continue
          pending = pending.filter { it.clientId != clientId }
          // Not handed back when the daemon removed it outright.
          if (obj["source"].text == "user" && reason != "removed") giveBack(item)
        }
      }
    }
    // Publishes once for the whole list, not once per event.
    publish()
  }

  /// Rebuilds the UI state, grouping tool, thought and warning items into work rows.
  fun publish() {
    // Example: User, Tool, Thought, Agent, Warning becomes Single(User), Work([Tool, Thought]),
    // Single(Agent), Work([Warning]).
    _ui.update { old ->
      val info = events.state.info.let { info -> config.looks?.invoke(info) ?: info }
      val rows = ArrayList<TranscriptRow>()
      var work = ArrayList<TranscriptItem>()
      for (item in events.state.items.toList()) {
        if (item !is TranscriptItem.Tool && item !is TranscriptItem.Thought &&
          (item !is TranscriptItem.Notice || item.kind != NoticeKind.WARNING)) {
          if (work.isNotEmpty()) {
            rows.add(TranscriptRow.Work(work))
            work = ArrayList()
          }
          rows.add(TranscriptRow.Single(item))
        } else work.add(item)
      }
      if (work.isNotEmpty()) rows.add(TranscriptRow.Work(work))
      old.copy(
        info = info,
        rows = rows,
        pending = pending,
        earlier = events.older,
        loadingEarlier = loadingEarlier,
        trimmed = events.state.trimmed.keys.toSet(),
        commands = events.state.commands,
      )
    }
  }

  companion object {
    /**
     * These types are batched for a short while; all others flush the batch at once in received.
     */
    val STREAMING = setOf("agent_message", "agent_thought", "tool_call",
      "tool_call_update", "plan", "usage")
    fun getRunning(info: SessionInfo) = info.status == "working" || info.status == "needs_approval"
  }
}

/** One chat's events: the state folded from them, each event by its sequence, and what is known of
 *  the history before the oldest one loaded. */
class SessionEvents(info: SessionInfo) {
    /**
     * Replaced as a whole by refold; callers must read it again after a refold.
     */
    var state = SessionState(info)
    /** Whether the daemon holds events older than [oldestSeq]. */
    var older = false
    var oldestSeq: Long? = null
    /**
     * bySeq is the source for refold; applyAll, earlierLoop and wholeLoop all add to it.
     */
    val bySeq = HashMap<Long, EventEnvelope>()

    /** Folds every event held again, in sequence order, into a fresh state with the same summary. */
    fun refold() {
        // Refolding from the sorted keys puts older loaded events before newer ones, whatever
        // order they arrived in.
        val next = SessionState(state.info)
        for (seq in bySeq.keys.sorted()) next.apply(bySeq.getValue(seq))
        // The summary is the daemon's, so the refold doesn't replay it.
        next.info = state.info
        state = next
    }
}

/** Takes one live event: held for the replay while it runs, otherwise batched, and streaming
 *  events are flushed a moment later so a fast reply folds in a few passes. */
fun SessionModel.received(envelope: EventEnvelope) {
    replay?.let { held ->
        held.add(envelope)
        // Example: with replayedTo 200, a live event at seq 200 is added to the buffer and ends
        // the replay, folding everything held.
        if (envelope.seq >= replayedTo) finishReplay()
        return
    }
    batch.add(envelope)
    if (envelope.type in SessionModel.STREAMING) {
        // Only one streaming flush job runs at a time. A later non-streaming event flushes
        // everything at once and cancels that job.
        if (batchFlush?.isActive != true) batchFlush = scope.launch { SessionModelBlock(this@received, 4).run() }
    } else {
        flushBatch()
    }
}

/** While chat [id] stays attached, follows the server's agents: the config retries a pick that
 *  waited for its agent, and messages held for a missing credential go again once it is there. */
internal suspend fun SessionModel.sessionLoop(id: String) {
    // Stops when the chat is detached or this model's id no longer matches id.
    connection.agents.takeWhile { _ui.value.attached && this.id == id }.collect(SessionModelCollector(0, this))
}

/** Loads the events before [before] and folds the chat again with them. */
internal suspend fun SessionModel.earlierLoop(before: Long) {
    try {
        val result = connection.call("session.events", buildJsonObject {
            put("session_id", id); put("before_seq", before); put("limit", 300)
        })
        // Elements that are not JSON objects are skipped.
        val loaded = (result["events"] as? JsonArray)?.mapNotNull { (it as? JsonObject)?.let(::decodeEvent) }.orEmpty()
        loaded.forEach { events.bySeq[it.seq] = it }
        // When nothing loads, oldestSeq stays the same and older becomes false, which ends further
        // loadEarlier calls.
        events.oldestSeq = loaded.minOfOrNull { it.seq } ?: events.oldestSeq
        events.older = isTrue(result["earlier"]) && loaded.isNotEmpty()
        events.refold()
    } catch (e: Exception) {
        failed(e)
    } finally {
        // Runs even on failure, so a later loadEarlier can try again.
        loadingEarlier = false
        publish()
    }
}

/** Loads the whole text of the events [seqs] that the daemon trimmed for [messageId]. */
internal suspend fun SessionModel.wholeLoop(seqs: List<Long>, messageId: String) {
    try {
        val result = connection.call("session.events", buildJsonObject {
            put("session_id", id); put("seqs", JsonArray(seqs.map(::JsonPrimitive))); put("whole", true)
        })
        (result["events"] as? JsonArray)?.mapNotNull { (it as? JsonObject)?.let(::decodeEvent) }
            ?.forEach { events.bySeq[it.seq] = it }
        events.refold()
        // Removed after the refold, so publish no longer lists messageId among the trimmed ids.
        events.state.trimmed.remove(messageId)
    } catch (e: Exception) {
        failed(e)
    } finally {
        // Cleared in finally, so a failed fetch can be asked for again.
        loadingWhole.remove(messageId)
        publish()
    }
}

/** Starts a goal: the agent works on [text] until it is met, for at most [maxMinutes] when given. */
internal suspend fun SessionModel.goalLoop(text: String, maxMinutes: Int?) {
    val result = connection.call("session.goal", buildJsonObject {
        put("session_id", id); put("text", text)
        // max_minutes is omitted when no limit is given; the returned summary, if any, goes
        // through summaryChanged.
        maxMinutes?.let { put("max_minutes", it) }
    })
    result["session"]?.let(::decodeSession)?.let(::summaryChanged)
}
