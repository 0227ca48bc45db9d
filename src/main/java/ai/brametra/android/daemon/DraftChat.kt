package ai.brametra.android.daemon

import ai.brametra.android.model.ChatDefault
import ai.brametra.android.model.CompactChoice
import ai.brametra.android.model.KeyOption
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ServerConnection

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/** A chat that doesn't exist yet: its session is drafted locally until the first send creates it. */
class DraftChat(
    val host: ServerConnection,
    val scope: CoroutineScope,
    private val startWith: ChatDefault,
) : ChatActions {
    /** The composer's text. */
    val text = mutableStateOf("")
    private val draftImageList = mutableStateListOf<Content.Image>()
    private val draftFileList = mutableStateListOf<Content.File>()
    override fun getDraftImages() = draftImageList
    override fun getDraftFiles() = draftFileList
    /**
     * A copy, so clearing it when the agent changes leaves the caller's defaults untouched. It
     * only supplies option values that the agent actually offers.
     */
    val draftConfig = LinkedHashMap(startWith.config)
    /** Auto-compact, seeded from the `compact_at` pref: -1 is off, 0 unset. */
    private var compact: CompactChoice = when (val at = host.app.chatDefaults.prefs.getInt("compact_at", 0)) {
        -1 -> CompactChoice.Off
        // Unset sends neither usage nor compact_at on create. Off sends compact_at as null.
        0 -> CompactChoice.Unset
        else -> CompactChoice.At(at)
    }

    /**
     * This draft id is sent as session_id in chat.create.
     */
    var sessionInfo = SessionInfo(
        id = "draft-" + UUID.randomUUID(),
        agent = startWith.agent ?: "",
        cwd = startWith.folder ?: host.home.orEmpty(),
        keys = startWith.keys.takeIf { it.isNotEmpty() },  // keys the draft will start the session with
        permissions = startWith.permissions ?: "ask",
    )
    val _ui = MutableStateFlow(ChatUi(sessionInfo))
    val ui: StateFlow<ChatUi> = _ui
    private val _repeat = MutableStateFlow<PendingMessage?>(null)
    val repeat: StateFlow<PendingMessage?> = _repeat

    // Model and config handling shared with live chats, on the draft's own environment.
    val config: ChatConfig by lazy { ChatConfig(scope, DraftChatConfigEnv(this)) }

    private val _repeatProblem = MutableStateFlow<PendingMessage?>(null)
    val repeatProblem: StateFlow<PendingMessage?> = _repeatProblem
    override fun dismissModelLine() { config.line = null; config.env.changed() }

    /** The request a successful create was made with. */
    private val _created = MutableStateFlow<CreateRequest?>(null)
    val created: StateFlow<CreateRequest?> = _created
    var waiting: CreateRequest? = null
    var creating = false

    init {
        // Starts at construction, so the agent, keys and options may still be loading when the
        // first send arrives.
        scope.launch { load() }
    }

    override fun edit(message: PendingMessage) {
        // A create in flight keeps its pending message.
        if (creating) return
        // Drops any failed create, so a later resend does nothing until a new send.
        waiting = null
        _ui.update { it.copy(pending = emptyList(), handedBack = message) }
    }
    override fun resend(message: PendingMessage) {
        // Replays the stored failed request. The passed message is not what gets sent.
        waiting?.let { create(it) }
    }
    override fun moveTo(folder: String) { sessionInfo = sessionInfo.copy(cwd = folder.trim()); publish() }
    override fun dismissError() { _ui.update { it.copy(error = null) } }
    override fun sendWithImages(text: String, images: List<Content.Image>) {
        start(text, images, emptyList(), goal = false, compactTokens = null)
    }

    override fun pickModel(option: ConfigOption, value: String, fingerprint: String) {
        config.pickModel(option, value, fingerprint)
    }
    override fun needs(value: String, fingerprint: String) = config.needs(value, fingerprint)
    override fun providerRows(value: String, head: List<ConfigChoice>) = config.providerRows(value, head)
    override fun useKey(key: KeyOption) = config.useKey(key)
    override fun undoModel() { config.undo() }
    override fun setKeys(keys: LinkedHashMap<String, String>) { config.setKeys(keys) }
    override fun tookHandedBack() { _ui.update { it.copy(handedBack = null) } }
    override fun addProvider(provider: String) = config.addProvider(provider)

    override fun send(text: String) {
        start(text, emptyList(), emptyList(), goal = false, compactTokens = null)
    }

    override fun goal(text: String, compactTokens: Int?) {
        start(text, emptyList(), emptyList(), goal = true, compactTokens)
    }

    override fun sendAttached(text: String, images: List<Content.Image>, files: List<Content.File>) {
        start(text, images, files, goal = false, compactTokens = null)
    }

    override fun setConfig(option: ConfigOption, value: String) = config.setConfig(option, value)
    override fun setPermissions(mode: String) {
        sessionInfo = sessionInfo.copy(permissions = mode); publish()
    }
    override fun setCompact(value: Int?) {
        // Null means off, matching the -1 pref rather than Unset.
        compact = if (value != null) CompactChoice.At(value) else CompactChoice.Off
        sessionInfo = sessionInfo.copy(compactAt = value); publish()
    }

    /** Seeds a new chat with this message and creates it; blank sends are ignored. */
    fun start(
        text: String, images: List<Content.Image>, files: List<Content.File>, goal: Boolean,
        compactTokens: Int?,
    ) {
        // A create in flight, or one waiting for a resend, takes no new send.
        if (creating || waiting != null) return
        // Text alone is not required: an image- or file-only send still goes through with trimmed
        // empty text.
        if (text.isBlank() && images.isEmpty() && files.isEmpty()) return
        val pending = PendingMessage(
            clientId = UUID.randomUUID().toString().lowercase(),
            text = text.trim(),
            images = images,
            files = files,
            afterSeq = 0,
        )
        // The compact budget passed to goal() travels as goalTokens.
        val seed = CreateRequest(pending, goalTokens = compactTokens, goal = goal)
        _ui.update { it.copy(pending = listOf(pending), error = null) }
        create(seed)
    }

    /** Creates the chat from [seed]; a failed attempt leaves it in `waiting` for a resend. */
    fun create(seed: CreateRequest) {
        waiting = null
        // Set before launching, so a second start before the coroutine runs is rejected.
        creating = true
        // Clears any earlier sent mark on pending messages before each attempt, including resends.
        _ui.update { it.copy(pending = it.pending.map { p -> p.copy(notSent = false) }) }
        // Snapshot taken now, so moveTo or setPermissions during the call does not change this
        // request.
        val info = sessionInfo
        scope.launch {
        val request = seed.pending
        try {
            host.call("chat.create", buildJsonObject {
                put("session_id", info.id)
                put("agent", info.agent)
                put("cwd", info.cwd)
                put("config", JsonObject(draftConfig.mapValues { JsonPrimitive(it.value) }))
                info.keys?.let { keys -> put("keys", JsonObject(keys.mapValues { JsonPrimitive(it.value) })) }
                put("permissions", info.permissions)
                // Draft files go as session tools, separate from the message's own attachments.
                if (draftFiles.isNotEmpty()) {
                    put("tools", buildJsonArray {
                        draftFiles.forEach { f ->
                            add(buildJsonObject {
                                put("name", f.name); put("content", f.data); put("media_type", f.mimeType)
                            })
                        }
                    })
                }
                put("message", buildJsonObject {
                    put("id", request.clientId)
                    // A send with only images or files trims to "", so a placeholder is sent as
                    // content.
                    put("content", request.text.ifEmpty { "(empty)" })
                    if (request.images.isNotEmpty()) put("images", buildJsonArray {
                        request.images.forEach { add(buildJsonObject { put("type", "image"); put("data", it.data); put("mime_type", it.mimeType) }) }
                    })
                    if (request.files.isNotEmpty()) put("attachments", buildJsonArray {
                        request.files.forEach { add(buildJsonObject {
                            put("name", it.name); put("content", it.data); put("media_type", it.mimeType)
                        }) }
                    })
                })
                // goal runs the prompt as /goal; goal_tokens seeds its token budget.
                if (seed.goal) put("goal", true)
                seed.goalTokens?.let { put("goal_tokens", it) }
                // At(n) sends n and Off sends null.
                if (compact != CompactChoice.Unset) {
                    val at = (compact as? CompactChoice.At)?.percent
                    put("compact_at", at?.let { JsonPrimitive(it) } ?: JsonNull)
                }
            })
            // Cleared before created is published, so observers never see a created chat still
            // marked creating.
            creating = false
            _created.value = seed
        } catch (t: Throwable) {
            creating = false
            // A rejected handoff keeps the pending message with its reason. Other errors drop it
            // and show the message.
            if (t is HandoffRejected) {
                _ui.update { it.copy(pending = it.pending.map { p -> p.copy(notSent = true) }, error = t.reason) }
            } else _ui.update { it.copy(pending = emptyList(), error = t.message) }
            // Kept for a resend.
            waiting = seed
        }
        }
    }

    // Pushes the session, as the config presents it, and the model line to the UI.
    fun publish() {
        _ui.update {
            // The session is shown as config.looks presents it, falling back to the raw session.
            it.copy(info = config.looks?.invoke(sessionInfo) ?: sessionInfo, modelLine = config.line)
        }
    }

    suspend fun load() {
        val agents = host.agents.value.filter { it.installed }
        // With no installed agent the session keeps its seeded agent and nothing is published.
        if (agents.isEmpty()) return
        // Keeps the drafted agent if installed, else the first ready one, else the first
        // installed.
        val agent = agents.find { it.id == sessionInfo.agent } ?: (agents.firstOrNull { it.ready } ?: agents.first()).also {
            draftConfig.clear()   // the drafted config belonged to another agent
            sessionInfo = sessionInfo.copy(agent = it.id, config = emptyList())
        }
        // If credentials.list fails, only plan: keys survive the filter below.
        val authed = runCatching {
            (host.call("credentials.list", JsonObject(emptyMap())).jsonObject["keys"] as? JsonArray)
                ?.mapNotNull {
                    ((it as? JsonObject)?.get("fingerprint") as? JsonPrimitive)?.content
                }?.toSet().orEmpty()
        }.getOrDefault(emptySet())
        // The draft already holds the picked keys (from the entry point); keep valid picks the agent
        // takes, prune ones whose key was removed, else the agent plan's preferred stored keys.
        // Plan-mode keys are always eligible.
        val config = sessionInfo.keys
            ?.filterValues { it.startsWith("plan:") || it in authed }
            ?.takeIf { it.isNotEmpty() }
            ?.filterKeys { key -> agent.keys?.contains(key) ?: true }
            ?.takeIf { it.isNotEmpty() }
            ?: preferredKeys(agent.plan, host.server?.storedKeyChoices ?: emptyMap()).takeIf { it.isNotEmpty() }
        // Fills cwd from the host home only when it is still empty.
        sessionInfo = sessionInfo.copy(cwd = sessionInfo.cwd.ifEmpty { host.home.orEmpty() }, keys = config)
        publish()
        // Options are loaded before config defaults are refreshed.
        loadOptions(agent.id)
        this.config.refreshDefaults()
    }

    suspend fun loadOptions(agent: String) {
        val opts = try {
            host.agentOptions(agent)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return
        }
        // Discards options fetched for an agent that was replaced meanwhile.
        if (sessionInfo.agent != agent) return
        sessionInfo = sessionInfo.copy(config = opts.map { opt ->
            val v = draftConfig[opt.id]
            // With draftConfig {model=x}, x becomes current only if offered; an unoffered value
            // leaves the option as the agent sent it.
            if (v != null && opt.options.any { it.value == v }) opt.copy(currentValue = kotlinx.serialization.json.JsonPrimitive(v)) else opt
        })
        publish()
    }
}

/** What a first send creates the chat with: its message, and whether it starts a goal with a
 *  token budget. */
data class CreateRequest(val pending: PendingMessage, val goalTokens: Int?, val goal: Boolean)

/** The daemon turned the chat's first message down; [reason] says why. */
class HandoffRejected(val reason: String) : Exception(reason)

/** The server's stored key choices for the providers [plan] replaces; with no plan, all of them. */
fun preferredKeys(plan: AgentPlan?, stored: Map<String, String>): Map<String, String> =
    if (plan == null) stored else stored.filterKeys { it in plan.replaces }
