package ai.brametra.android.daemon

import ai.brametra.android.model.AgentSwitch
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.DefaultKeyOrder
import ai.brametra.android.model.ModelNeed
import ai.brametra.android.model.KeyOption
import ai.brametra.android.model.KeyProviders
import ai.brametra.android.model.ModelLines
import ai.brametra.android.model.ModelNeeds
import ai.brametra.android.model.ModelPick
import ai.brametra.android.model.SwitchOffer
import ai.brametra.android.under

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

/**
 * Picks model, key and agent changes for one chat, shows each change at once and lets only the
 * latest request settle the view.
 */
class ChatConfig(val scope: CoroutineScope, val env: Env) {
    /*
     * Host interface that ChatConfig uses for server calls, session state, key handling and change
     * notices. isDraft, applyDraft and serverKeys have defaults, so an implementation that overrides
     * none of them is never a draft.
     */
    interface Env {
        suspend fun call(method: String, params: JsonObject): JsonObject
        val sessionId: String
        val info: SessionInfo
        val agents: List<AgentInfo>
        val library: List<ApiKey>
        fun summary(result: JsonObject)
        fun remember(option: ConfigOption, agent: String, value: String)
        /**
         * runConfigure checks this first, and when it is true applyDraft runs in place of any server
         * call.
         */
        fun isDraft(): Boolean = false
        fun applyDraft(
            look: (SessionInfo) -> SessionInfo,
            agent: String?,
            keys: Map<String, String>?,
            config: Map<String, String>,
        ) {}

        suspend fun defaultKeyNames(): Set<String>

        suspend fun ensureKeys(keys: Map<String, String>)
        fun keysSent(keys: Map<String, String>)

        suspend fun serverKeys(): Set<String>? = null

        val keyChoices: Map<String, String>

        val keyDefaults: Map<String, String>

        fun message(e: Exception): String

        fun changed()
    }

    /** The prompt or outcome shown for the latest model change. */
    var line: ModelLine? = null

    /** How the chat looks while the latest [configure] is in flight. */
    var looks: ((SessionInfo) -> SessionInfo)? = null

    /** Counts [configure] calls, so only the newest one settles the view. */
    var configuring = 0

    /** The keys the daemon holds, or null when they can't be fetched. */
    suspend fun held(): Set<String>? = try {
        env.serverKeys()
    } catch (error: CancellationException) {
        // Cancellation is rethrown so a cancelled scope still stops; only other failures become
        // null.
        throw error
    } catch (_: Exception) {
        null
    }

    /** Key names the server has defaults for; stays null until a fetch succeeds. */
    var serverDefaults: Set<String>? = null

    suspend fun refreshDefaults() {
        // A failed fetch keeps the previous value, so after a success the set never goes back to
        // null.
        runCatching { env.defaultKeyNames() }.onSuccess { serverDefaults = it }
    }

    fun useKey(option: KeyOption) {
        val pick = (line as? ModelLine.Choose)?.pick
        // A null pick means the Choose line came from [addProvider], so the key is only added,
        // with no model pending.
        if (pick == null) {
            sendProviderKey(option)
        } else {
            scope.launch { decide(pick, option) }
        }
    }

    fun addProvider(env: String): Boolean = when (val pick = providerPick(env)) {
        is ModelPick.Use -> { sendProviderKey(pick.key); true }
        is ModelPick.Choose -> {
            line = ModelLine.Choose(null, pick.keys)
            this.env.changed()
            true
        }
        else -> false
    }

    /** What adding [env]'s key to opencode would take: an existing key or plan, a choice, or a new key. */
    fun providerPick(env: String): ModelPick {
        // Only the first env of each need is matched; with no match the provider just needs a new
        // key.
        val need = ModelNeeds.OPENCODE.firstOrNull { (_, need) -> need.envs.first() == env }?.second
            ?: return ModelPick.AddKey(env)
        val info = this.env.agents.firstOrNull { it.id == "opencode" }
        return pick(need, emptyMap(), emptySet(), this.env.library, info?.plan, false, this.env.keyDefaults)
    }

    /** Providers opencode could add that none of [rows] already come from, each with whether it
     *  is usable without a new key. */
    fun providerRows(agent: String, rows: List<ConfigChoice>): List<Pair<String, Boolean>> {
        // Only opencode can add providers, so other agents get no rows.
        if (agent != "opencode") return emptyList()
        return ModelNeeds.OPENCODE
            .filter { (prefix, _) -> rows.none { it.value.startsWith(prefix) } }
            .map { (_, need) -> need.envs.first() }
            .map { env -> env to (providerPick(env) !is ModelPick.AddKey) }
            .sortedBy { !it.second }
    }

    /** Applies one option to the chat and remembers it for the agent. */
    fun setConfig(option: ConfigOption, value: String) {
        val agent = env.info.agent
        configure(
            looks = { it.configured(null, null, mapOf(option.id to value)) },
            config = mapOf(option.id to value),
            after = { rememberSetting(agent, option, value) },
        )
    }

    /** Applies typed keys; on opencode, the first changed key that moves the current model
     *  carries the model along and says so when the name differs. */
    fun setKeys(typed: LinkedHashMap<String, String>) {
        val info = env.info
        val model = info.option("model")
        val saved = info.keys.orEmpty()
        val moved = if (info.agent == "opencode" && model != null)
            // Keys whose value matches the saved one are skipped; the first changed key, in typed
            // order, that holds the current model decides the move.
            typed.filterNot { saved[it.key] == it.value }.keys.firstNotNullOfOrNull { key ->
                under(key, model.currentChoice, model.options)?.let { key to it }
            }
        else null
        // A note only when the carried model has another name; same-named moves pass silently.
        val carried = moved?.takeIf { !it.second.sameName }?.let {
            ModelLine.Note("Using ${it.second.choice.name}: ${KeyProviders.name(it.first)} doesn't offer " +
                (model?.currentChoice?.name ?: "the model") + ".", false)
        }
        configure(
            looks = { it.configured(null, typed, moved?.let { m -> mapOf(model!!.id to m.second.choice.value) } ?: emptyMap()) },
            keys = { typed },
            config = moved?.let { mapOf(model!!.id to it.second.choice.value) }.orEmpty(),
            line = carried,
        )
    }

    fun keyAdded(env: String, choice: String) {
        when (val waiting = line) {
            is ModelLine.AddKey -> scope.launch {
                decide(waiting.pick, KeyOption(env, choice, KeyProviders.name(env), null))
            }
            is ModelLine.Choose -> {
                val pick = waiting.pick
                if (pick == null) sendProviderKey(KeyOption(env, choice, KeyProviders.name(env), null))
                else scope.launch { decide(pick, KeyOption(env, choice, KeyProviders.name(env), null)) }
            }
            // With no pending line, only opencode takes the new key straight away.
            else -> if (this.env.info.agent == "opencode")
                sendProviderKey(KeyOption(env, choice, KeyProviders.name(env), null))
        }
    }

    /** "Needs a ... key" (or "plan or key") when [model] can't be used with what is available. */
    fun needs(agent: String, model: String): String? {
        val need = ModelNeeds.of(agent, model) ?: return null
        val info = env.agents.firstOrNull { it.id == agent }
        val keys = env.info.keys.orEmpty()
        // Until the server defaults are known this says nothing, rather than claiming a key is
        // needed.
        val serverKeys = serverDefaults ?: return null
        val pick = pick(need, keys, serverKeys, env.library, info?.plan, info?.ready == true, env.keyDefaults)
        if (pick !is ModelPick.AddKey) return null
        // Plan ids with no entry in ModelLines.PLANS are shown as the raw id.
        var plan = need.plan?.let { ModelLines.PLANS[it] ?: it }
        val envs = need.envs
        val article: String
        val noun: String
        // Per-model needs, or needs with no plan, always ask for the first env's key.
        if (need.perModel || plan == null) {
            article = ModelLines.article(KeyProviders.name(envs.first()))
            plan = KeyProviders.name(envs.first())
            noun = " key"
        } else {
            article = ModelLines.article(plan)
            noun = " plan or key"
        }
        return "Needs $article $plan$noun"
    }

    fun pickModel(option: ConfigOption, agent: String, value: String) {
        // Picking the value already set on the current agent does nothing.
        if (agent == env.info.agent && value == option.currentValue.text) return
        val choice = option.options.find { it.value == value } ?: ConfigChoice(value, value)
        scope.launch { decide(PendingPick(agent, option, choice)) }
    }

    /** Works out how to reach [pending]: apply it directly, ask for a key, or offer ways to switch
     *  agents. [autoSwitch] takes a single offer that needs no further choice right away. */
    suspend fun decide(pending: PendingPick, key: KeyOption? = null, autoSwitch: Boolean = false) {
        // One fetch before deciding, so a fresh chat can count the server's keys; if it fails, no
        // defaults are assumed.
        if (serverDefaults == null) refreshDefaults()
        val info = env.info
        val agent = pending.agent
        val saved = info.keys
        val sameAgent = agent == info.agent
        val switching = !sameAgent
        val target = env.agents.firstOrNull { it.id == agent }
        val using: KeyOption?
        val heldKeys: Set<String>?
        if (sameAgent || target == null) {
            val need = ModelNeeds.of(agent, pending.choice.value)
            // An explicit key skips the search for one.
            val picked = if (key != null) ModelPick.Use(key)
            else pick(need, saved ?: emptyMap(), serverDefaults ?: emptySet(), env.library, target?.plan,
                target != null && target.ready, env.keyDefaults)
            if (picked is ModelPick.Choose) {
                line = ModelLine.Choose(pending, picked.keys)
                env.changed()
                return
            }
            if (picked is ModelPick.AddKey) {
                // A shared need (not per model) asks to connect a plan or key; a per-model one
                // asks for that env's key.
                line = if (need != null && !need.perModel) ModelLine.Connect(pending)
                else ModelLine.AddKey(pending, picked.env)
                env.changed()
                return
            }
            using = (picked as? ModelPick.Use)?.key
            // Held keys are only fetched when a key is about to be used, and never for a draft.
            heldKeys = if (using != null && !env.isDraft()) held() else null
        } else {
            // On a switch, an explicit key goes through at once.
            if (key != null) {
                switchWith(pending, SwitchOffer(mapOf(key.env to key.choice),
                    "your ${KeyProviders.name(key.env)} key", "", true))
                return
            }
            val keys = saved ?: emptyMap()
            val defaults = serverDefaults ?: emptySet()
            val library = env.library
            val keyDefaults = env.keyDefaults
            val choices = env.keyChoices
            heldKeys = if (env.isDraft()) null else held()
            val reads = AgentSwitch.reads(target)
            val plan = target.plan
            val planChoice = plan?.let { "plan:${it.id}" }
            // Keys the chat already has that the target agent reads and can still use.
            val kept = keys.filter { (provider, choice) ->
                provider in reads &&
                    if (choice.startsWith("plan:")) choice == planChoice else heldKeys?.contains(choice) ?: true
            }
            val offers: List<SwitchOffer> = if (kept.isEmpty()) {
                // With nothing to carry over, a key choice the user made for a provider the target
                // reads comes first; plan choices are skipped here.
                val chosen = reads.firstOrNull { provider ->
                    val choice = choices[provider]
                    choice != null && !choice.startsWith("plan:")
                }
                if (chosen != null) {
                    val choice = choices.getValue(chosen)
                    val name = KeyProviders.name(chosen)
                    listOf(
                        if (choice == "server") SwitchOffer(emptyMap(), "the server's $name key", "Use $name Key")
                        else SwitchOffer(mapOf(chosen to choice), "your $name key", "Use $name Key")
                    )
                } else {
                    val planOffer = plan?.takeIf { it.signedIn }?.let { signedIn ->
                        val provider = signedIn.replaces.firstOrNull { it in reads }
                            ?: signedIn.replaces.firstOrNull() ?: reads.firstOrNull()
                        provider?.let {
                            SwitchOffer(mapOf(it to "plan:${signedIn.id}"), "your ${signedIn.name}",
                                "Use " + signedIn.name.split(' ').joinToString(" ") { word ->
                                    word.replaceFirstChar { c -> c.uppercase() }
                                })
                        }
                    }
                    // The server's key is offered before any library key.
                    val server = reads.firstOrNull { it in defaults }
                    val keyOffer = if (server != null) {
                        SwitchOffer(emptyMap(), "the server's ${KeyProviders.name(server)} key",
                            "Use ${KeyProviders.name(server)} Key")
                    } else {
                        reads.firstNotNullOfOrNull { provider ->
                            // The provider's library keys, its default key first.
                            val owned = library.filter { it.envName == provider }
                                .sortedBy { it.fingerprint != keyDefaults[provider] }
                            val name = KeyProviders.name(provider)
                            // A library key the daemon already holds is used directly; otherwise
                            // the user chooses among the provider's keys.
                            val heldKey = owned.firstOrNull { heldKeys?.contains(it.fingerprint) == true }
                            when {
                                heldKey != null -> SwitchOffer(mapOf(provider to heldKey.fingerprint),
                                    "your $name key", "Use $name Key", true)
                                // A provider with no library keys yields no offer, and the next
                                // provider is tried.
                                owned.isEmpty() -> null
                                else -> SwitchOffer(emptyMap(), "",
                                    "Use ${ModelLines.article(name)} $name Key\u2026", true,
                                    owned.map { KeyOption(provider, it.fingerprint, it.label, it.last4) })
                            }
                        }
                    }
                    listOfNotNull(planOffer, keyOffer)
                }
            } else {
                // Only the first kept key names the offer, but all kept keys go with it.
                val (provider, choice) = kept.entries.first()
                val words = when {
                    choice.startsWith("plan:") -> "your " + (plan?.name ?: "plan")
                    library.any { it.fingerprint == choice } -> "your ${KeyProviders.name(provider)} key"
                    else -> "the chat's ${KeyProviders.name(provider)} key"
                }
                listOf(SwitchOffer(kept, words, "Switch"))
            }
            // A lone offer with no further choice is taken without asking.
            if (autoSwitch && offers.size == 1 && offers.single().choosing == null) {
                switchWith(pending, offers.single())
                return
            }
            if (env.isDraft()) {
                // A draft takes the first offer that is not a library key; with none, it asks to
                // connect instead.
                val offer = offers.firstOrNull { !it.libraryKey }
                if (offer != null) {
                    switchWith(pending, offer)
                    return
                }
                line = ModelLine.Connect(pending)
                env.changed()
                return
            }
            line = ModelLine.Switch(pending, target, offers)
            env.changed()
            return
        }
        // Plan keys always stay; other keys only when the daemon still holds them (or that is unknown).
        val keys = (info.keys ?: emptyMap()).filter { (_, choice) ->
            heldKeys == null || choice.startsWith("plan:") || choice in heldKeys
        }
        val model = info.option("model")
        val undo = ConfigureUndo(
            if (switching) info.agent else null,
            if (using == null && !switching) null else keys,
            model?.let { option -> option.currentValue.text?.let { mapOf(option.id to it) } } ?: emptyMap(),
        )
        val usingLine = using?.let { used ->
            val planName = target?.plan?.name
            val text = if (used.choice.startsWith("plan:")) "Using your ${planName ?: used.label}."
            else "Using your ${KeyProviders.name(used.env)} key."
            ModelLine.Using(text, undo)
        }
        configure(
            looks = {
                it.configured(if (switching) pending.agent else null, null,
                    mapOf(pending.option.id to pending.choice.value))
            },
            agent = if (switching) pending.agent else null,
            keys = {
                when {
                    using != null -> keys + (using.env to using.choice)
                    // A switch without a new key still resends the filtered keys, dropping ones
                    // the daemon no longer holds.
                    switching -> keys
                    else -> null
                }
            },
            config = mapOf(pending.option.id to pending.choice.value),
            line = usingLine,
            after = { rememberPick(pending) },
        )
    }

    /** Adds [option]'s key to the chat, moving the current model under that provider when it can. */
    fun sendProviderKey(option: KeyOption) {
        val typed = option.choice
        val info = env.info
        val saved = info.keys ?: emptyMap()
        val provider = option.env
        var like = option.label
        // A copy of the saved keys, so the saved map is left alone; the provider's entry is set or
        // replaced.
        val keys = if (saved.isEmpty()) mapOf(provider to typed)
            else LinkedHashMap(saved).also { it[provider] = typed }
        val model = info.option("model")
        val moved = model?.let { under(provider, it.currentChoice, it.options) }
        val current = if (moved != null) {
            model!!.currentValue.text?.let { mapOf(model.id to it) } ?: emptyMap()
        } else emptyMap()
        val undo = ConfigureUndo(null, saved, current)
        val text = if (moved != null) {
            // Plan keys keep their label; other keys are named by provider.
            val end = if (typed.startsWith("plan:")) "." else {
                like = KeyProviders.name(provider)
                " key."
            }
            "Using your $like$end"
        } else "Added your ${if (!typed.startsWith("plan:")) KeyProviders.name(provider) + " key" else like} to this chat. Its models show here once OpenCode starts again."
        configure(
            looks = { it.configured(null, keys, moved?.let { m -> mapOf(model!!.id to m.choice.value) } ?: emptyMap()) },
            keys = { keys },
            config = moved?.let { mapOf(model!!.id to it.choice.value) }.orEmpty(),
            line = ModelLine.Using(text, undo),
        )
    }

    /** Moves the chat to [pick] with [offer]'s keys. */
    fun switchWith(pick: PendingPick, offer: SwitchOffer) {
        val info = env.info
        val model = info.option("model")
        val undo = ConfigureUndo(
            info.agent,
            info.keys ?: emptyMap(),
            model?.let { option -> option.currentValue.text?.let { mapOf(option.id to it) } } ?: emptyMap(),
        )
        // Only offers marked as library keys show a Using line with undo.
        val using = if (offer.libraryKey) {
            ModelLine.Using("Using ${offer.words}.".replaceFirstChar { it.uppercase(Locale.ROOT) }, undo)
        } else null
        configure(
            looks = { it.configured(pick.agent, offer.keys, mapOf(pick.option.id to pick.choice.value)) },
            agent = pick.agent,
            keys = { offer.keys },
            config = mapOf(pick.option.id to pick.choice.value),
            line = using,
            after = { switchWith(offer, pick) },
        )
    }

    fun undo() {
        // Undo only exists while the Using line is shown.
        val undo = (line as? ModelLine.Using)?.undo ?: return
        configure(
            looks = { it.configured(undo.agent, undo.keys, undo.config) },
            agent = undo.agent,
            keys = { undo.keys },
            config = undo.config,
            after = { restoreKeys(undo) },
        )
    }

    /** Retries a pick that waited for its agent once that agent is ready. */
    fun agentsChanged() {
        // Only picks waiting on Connect are retried, and only once their agent is ready.
        val pending = line as? ModelLine.Connect ?: return
        val agent = env.agents.firstOrNull { it.id == pending.pick.agent }
        if (agent == null || !agent.ready) return
        scope.launch { decide(pending.pick, autoSwitch = true) }
    }

    /** Shows [looks] and [line] right away, then sends the change; only the newest call settles the view. */
    fun configure(
        looks: (SessionInfo) -> SessionInfo,
        agent: String? = null,
        keys: suspend () -> Map<String, String>? = { null },
        config: Map<String, String>,
        line: ModelLine? = null,
        after: suspend () -> Unit = {},
    ) {
        // Each call takes a new number; a reply whose number is no longer current leaves the view
        // to the newer call.
        val generation = ++configuring
        this.looks = looks
        this.line = line
        env.changed()
        scope.launch { runConfigure(looks, agent, keys, config, generation, after) }
    }
}

fun pick(
    need: ModelNeed?,
    server: Map<String, String>,
    local: Set<String>,
    keys: List<ApiKey>,
    plan: AgentPlan?,
    perModel: Boolean,
    envRanks: Map<String, String>,
): ModelPick {
    // Resolution order: nothing needed, then the need already met, then a signed-in plan key, then
    // ranked stored keys, and finally a prompt to add a key. need.envs must be non-empty wherever
    // first() is reached.
    need ?: return ModelPick.Ready
    // A need that isn't per-model is met when no env has a server value.
    if (!need.perModel && perModel && need.envs.all { server[it] == null }) return ModelPick.Ready
    // Met by any env with a local key, a non-plan server value, or this plan's own value.
    if (need.envs.any { env ->
            when (val scp = server[env]) {
                // With no server value, the env counts only when a local key exists. A "plan:"
                // value counts only for this need's own plan.
                null -> env in local
                else -> !scp.startsWith("plan:") || scp == "plan:${need.plan}"
            }
        }
    ) return ModelPick.Ready

    // A plan this device is signed into supplies the key itself, preferring
    // an env the plan replaces.
    val signedPlan = plan?.takeIf { it.signedIn && it.id == need.plan }
    // Uses the first env the plan replaces that this need also lists, falling back to the need's
    // first env.
    val planKeyEnv = signedPlan
        ?.let { it.replaces.firstOrNull { envName -> envName in need.envs } ?: need.envs.first() }
    val planOption = signedPlan?.let {
        KeyOption(
            env = planKeyEnv ?: return@let null,
            choice = "plan:${it.id}",
            label = it.name.ifBlank { "Plan" },
            last4 = null,
        )
    }
    if (planOption != null) return ModelPick.Use(planOption)
    // Candidates are grouped in need.envs order. Within an env, the env's default key comes first.
    val ranked = need.envs.flatMap { env ->
        keys.filter { it.envName == env }
            .sortedWith(DefaultKeyOrder(envRanks, env))
            .map { key ->
                KeyOption(
                    env = env,
                    choice = key.fingerprint,
                    label = key.label,
                    last4 = key.last4,
                )
            }
    }
    if (ranked.isNotEmpty()) return ModelPick.Choose(ranked)
    return ModelPick.AddKey(need.envs.first())
}
