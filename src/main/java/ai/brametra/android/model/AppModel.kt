package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.derived
import ai.brametra.android.key as lookKey
import ai.brametra.android.pick
import ai.brametra.android.sync.ManagedKey
import ai.brametra.android.sync.SyncJson
import ai.brametra.android.sync.SyncedServer

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer

class AppModel(val context: HewyApp) {
    val scope = MainScope()
    val store = ServerStore(java.io.File(context.filesDir, "servers.json"))
    var sleep: kotlinx.coroutines.Job? = null

    val terminalPrefs = context.getSharedPreferences("terminal", Context.MODE_PRIVATE)

    /** Defaults for new chats. */
    val chatDefaults = ChatDefaults(context)

    /** The chat's usage readout, made on first use. */
    val usage: UsageStore by lazy {
        UsageStore(context, this)
    }

    /** Secrets: saved passwords and key values. */
    val secrets = ai.brametra.android.keys.SecretStore(context)
    /** Remembered passwords, kept in [secrets]. */
    val passwords = Passwords(context, secrets)
    /** Which servers we can do what on. */
    val access = ServerAccessStore(context)
    /** Login keys. (`loginKeys`, not `keys`: SSH keys are `keys` here.) */
    val loginKeys = LoginKeys(context)
    /** The app-wide SSH-key library, read back from its prefs. */
    val keys = context.getSharedPreferences("ssh-keys", Context.MODE_PRIVATE).let { prefs ->
        val serializer = ListSerializer(ManagedKey.serializer())
        // A saved list that can't be read counts as no saved keys.
        val saved = prefs.getString("keys", null)?.let { stored ->
            runCatching { SyncJson.decodeFromString(serializer, stored) }.getOrNull()
        }
        // Nothing saved and an unreadable saved list both start with an empty list.
        ai.brametra.android.keys.SshKeyLibrary(
            keyState = MutableStateFlow(saved ?: emptyList()),
            onChange = {},
            onRemove = {},
            onHeld = {},
            secrets = secrets,
            prefs = prefs,
            deviceId = { null },
        )
    }
    /** Where relayed pushes arrive. */
    val push = Push(context, secrets)
    /** Which servers are muted. */
    val mute = NotificationMute(context)
    /** Saved API keys; their values live in [secrets]. */
    val apiKeys = ApiKeys(context, secrets)
    /** Chat connections, saved on this device. */
    val chatConnections = ChatConnections(context)
    /** The binary self-updater. */
    val updates = Updates(context)

    val appStatus = AppStatus(context)
    /** Dictation — record and transcribe. */
    val dictation = Dictation(context)
    val forwards: Forwards = Forwards(context, this)
    val openings = ChatOpenings(context)
    /** Syncs chat openings; it listens to [openings]. */
    val openingsSync = OpeningsSync(this).also { openings.listener = it }
    val browserAgent: BrowserAgent =
        BrowserAgent(
            context, openings,
            connectWarm = { connectWarm() },
            disconnectWarm = { disconnectWarm() },
        )
    /** Saved snippets, synced. */
    val snippets = Snippets(context)
    val vpn = Vpn(context, this)
    /** On-device appearance prefs. */
    val appearance = Appearance(context)
    /** Looks for chats, made on first use. */
    val looks: OtaLooks by lazy {
        OtaLooks(context, context.assets.open("pixel-wren/wren.json").use { it.readBytes().decodeToString() })
    }
    val chatLooks = ChatLooks(context)
    val shared = kotlinx.coroutines.flow.MutableStateFlow<Any?>(null)

    /** Puts connections through the relay server. */
    val relay = ConnectionRelay(context, this)

    val clientName = "Hewy Android ${context.packageManager.getPackageInfo(context.packageName, 0).versionName}"

    /** The device's own name, or its model when it has none. */
    val deviceName: String = run {
        val named = android.provider.Settings.Global.getString(
            context.contentResolver,
            android.provider.Settings.Global.DEVICE_NAME,
        )
        // A blank device name falls back to the model, just as a missing one does.
        named?.takeIf { it.isNotBlank() } ?: android.os.Build.MODEL
    }

    /** Account sync. */
    val sync = ai.brametra.android.sync.SyncService(context, this, secrets,
        ai.brametra.android.sync.CoreAccounts)

    /** Access gate; it follows sync's restoring state. */
    val gate = AccessGate(context) {
        entitlement()
    }.also { it.restoring = sync.restoring }

    val connections = LinkedHashMap<String, ServerConnection>()

    val keyLock = kotlinx.coroutines.sync.Mutex()
    var activity: java.lang.ref.WeakReference<android.app.Activity> = java.lang.ref.WeakReference(null)
    /** The device's SSH client key, made on first use by [deviceKey]. */
    var key: ai.brametra.android.keys.DeviceKey? = null
    /** The device's approval key, made on first use by [approvalKey]. */
    var approval: ai.brametra.android.keys.ApprovalKey? = null

    /** Keys removed on this device. */
    val removedKeys: RemovedKeyStore =
        RemovedKeyStore(context)
    /** The chat composer's draft per chat. */
    val drafts = LinkedHashMap<Any, String>()

    init {
        // These hooks are set only after every store above exists; keys.onHeld replaces the empty
        // handler set at construction.
        access.onInstalled = { sync.bumpRealTables() }
        passwords.onSaved = { sync.bumpRealTables() }
        keys.onHeld = { loginsChanged() }
    }

    /** The saved terminal size, columns to rows. */
    val terminalSize: Pair<Int, Int>
        get() = terminalPrefs.getInt("cols", 80) to terminalPrefs.getInt("rows", 24)

    /** The OpenAI key's value: the default key bound to OPENAI_API_KEY,
     *  else the first one bound to it. Null when there is none. */
    fun openAIKey(): String? {
        val candidates = apiKeys._keys.value.filter { it.envName == "OPENAI_API_KEY" }
        val preferred = apiKeys.defaults.value["OPENAI_API_KEY"]
        // A default fingerprint matching none of the candidates falls through to the first
        // candidate.
        val chosen = (if (preferred != null) candidates.firstOrNull { it.fingerprint == preferred } else null)
            ?: candidates.firstOrNull()
        return chosen?.let { apiKeys.value(it.fingerprint) }
    }

    /** Whether a relay chain starting at [viaID] reaches [targetID] — or
     *  loops back on a server it already passed through. */
    fun reachesThrough(viaID: String, targetID: String): Boolean {
        val seen = mutableSetOf<String>()
        var current: String? = viaID
        while (current != null) {
            // A server already seen means the chain loops, and a loop counts as reaching the
            // target. Example: A relays through B, B through A, target C: A, B, then A again
            // returns true.
            if (current == targetID || !seen.add(current)) return true
            val server = store.server(current)
            current = server?.viaID
        }
        return false
    }

    /** A session through the relay server [viaID]. `null` means there is
     *  no relay. Throws with the reason when the relay won't carry it. */
    suspend fun relaySession(viaID: String?, targetID: String?): uniffi.hewy_core.SshSession? {
        // viaID == targetID is the relay looping back on itself — treat it as no relay at all.
        val loopback = viaID != null && viaID == targetID
        val relay = store.server(if (loopback) null else viaID) ?: return null
        // Starting from the relay, not the target: if the relay's own chain passes through the
        // target, using it as the target's relay would make a cycle.
        if (targetID != null && reachesThrough(relay.id, targetID)) {
            throw RelayProblem("${relay.displayName} is reached through this server, so it can't be its relay too.")
        }
        val connection = connection(relay.id)
        val via = connection.session(false)
        // A null session reads as a failure; needsLogin only picks which reason the message gives.
        return via ?: throw RelayProblem(
            if (connection.status.value.needsLogin)
                "${relay.displayName}, the relay, needs you to log in first."
            else "Couldn't reach the relay ${relay.displayName}."
        )
    }

    /**
     * Exactly one connection per ID, created on first ask and kept in insertion order.
     */
    fun connection(id: String): ServerConnection =
        connections.getOrPut(id) { ServerConnection(id, this, scope) }

    /** Mint this device its approval key on first use — the generation runs
     *  on Dispatchers.Default, and only the first call mints. */
    suspend fun approvalKey(): ai.brametra.android.keys.ApprovalKey =
        keyLock.withLock { approval ?: withContext(Dispatchers.Default) { loadApprovalKey() }.also { approval = it } }

    /** Mint this device its SSH key on first use — the generation runs on
     *  Dispatchers.Default, and only the first call mints. */
    suspend fun deviceKey(): ai.brametra.android.keys.DeviceKey =
        keyLock.withLock { key ?: withContext(Dispatchers.Default) { loadDeviceKey() }.also { key = it } }

    /** This device's login, built from its [deviceKey]. */
    suspend fun deviceLogin(): DeviceLogin {
        val dk = deviceKey()
        return DeviceLogin(dk.signer, dk.fingerprint, dk.publicKeyLine, dk.namedLine)
    }

    /** Takes a server from sync: saves it, connects a new one, and
     *  reconnects one whose address, user, relay or host key changed. */
    fun applySynced(server: Server) {
        val old = store.server(server.id)
        // An unchanged server is neither saved nor reconnected.
        if (old == server) return
        // The read and the save of the whole list happen under one lock, so two concurrent saves
        // can't drop each other's server.
        synchronized(store) {
            val current = store.onSaved.value
            store.save(
                if (current.any { it.id == server.id }) current.map { if (it.id == server.id) server else it }
                else current + server
            )
        }
        // A new server only connects; the changed-field check below applies to known servers
        // alone.
        if (old == null) {
            connection(server.id).connect(false)
            return
        }
        // Only these fields change how a connection is made; any other field just updates the
        // saved copy.
        if (old.host != server.host || old.port != server.port || old.user != server.user ||
            old.viaID != server.viaID || old.hostKey != server.hostKey
        ) {
            val connection = connection(server.id)
            // Cleared before the reconnect, so the new attempt starts without the old one's
            // needsYou flag.
            connection.needsYou = false
            connection.disconnect()
            connection.connect(false)
        }
    }

    /** Gives a new chat a look, picked apart from the server's other chats' looks. */
    fun chatMade(serverID: String, sessionID: String) {
        val sessionIDs = connection(serverID).sessions.value.map { it.id }
        val drawing = looks.drawing.value
        // A chat that already has a look keeps it.
        if (chatLooks._looks.value[lookKey(serverID, sessionID)] != null) return
        // Sibling chats with no stored look count by their derived look, so the pick differs from
        // what they show.
        val taken = sessionIDs.filter { it != sessionID }
            .map { id -> chatLooks._looks.value[lookKey(serverID, id)] ?: derived(id, drawing) }
            .toSet()
        chatLooks.put(lookKey(serverID, sessionID), pick(drawing, taken, Random.Default))
    }

    /** The app came to the front. */
    fun onForeground() = AppModelStartObserver(this).onStart(ProcessLifecycleOwner.get())

    /** The app went to the back. */
    fun onBackground() = AppModelStartObserver(this).onStop(ProcessLifecycleOwner.get())

    /** A network came up: every connection starts over now. */
    fun onNetworkChanged() {
        scope.launch { for (c in connections.values) c.startOver() }
    }

    /** The browser agent is at work: every saved server is kept connected, as in front. */
    fun connectWarm() {
        sleep?.cancel()
        for (server in store.onSaved.value) connection(server.id).connect(false)
    }

    /** The browser agent is done: out of the front, the connections go to sleep again. */
    fun disconnectWarm() {
        if (!ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) onBackground()
    }

    /** Back in front: a connection whose SSH session is up and whose daemon session was dropped
     *  connects again. */
    suspend fun ensureDaemon() {
        for (c in connections.values.toList()) {
            if (c.ssh != null && c.daemon == null && c.status.value.state == ConnectionState.CONNECTED) c.reconnect()
        }
    }

    /** Tells every daemon this device is connected to whether the app is in front; a daemon that
     *  can't be told is left as it is. */
    suspend fun daemonSync(traits: DeviceActivity.Traits) {
        val deviceId = approval?.deviceId ?: return
        for (c in connections.values.toList()) {
            if (c.daemon == null) continue
            runCatching {
                c.call("devices.activity", kotlinx.serialization.json.buildJsonObject {
                    put("device_id", kotlinx.serialization.json.JsonPrimitive(deviceId))
                    put("foreground", kotlinx.serialization.json.JsonPrimitive(traits.fg))
                })
            }
        }
    }

    /** Sends each connected server the default API keys its key library doesn't hold yet. */
    fun syncKeysEverywhere() {
        val defaults = apiKeys.defaults.value
        for (c in connections.values.toList()) {
            if (c.daemon != null) scope.launch { runCatching { c.ensureLibraryKeys(defaults) } }
        }
    }

    /** A web checkout came back: the gate is checked again, and polled a while after a subscribe. */
    suspend fun billingReturned(billing: BillingReturn) = gate.returned(billing)

    /** Makes this device's SSH key now, so the first connect doesn't wait for it. */
    suspend fun mintDeviceKey() {
        deviceKey()
    }

    fun loginsChanged() {
        // A copy of the values is taken first, so the map can change while triggers run.
        connections.values.toList().forEach { it.loginTrigger(LoginRetry.Trigger.CHANGED) }
    }

    /** Drops a server that sync removed, with its connection, password and access. */
    fun removeSynced(id: String) {
        forwards.connectionGone(id, "Stopped: its server was removed.")
        connections.remove(id)?.disconnect()
        store.remove(id)
        passwords.secrets.remove("password:$id")
        access.prefs.edit().remove(id).apply()
    }

    /** Saves an edited server, sends it to sync, and reconnects it when
     *  its address, user, relay or host key changed. */
    fun update(server: Server) {
        val old = store.server(server.id)
        synchronized(store) {
            val current = store.onSaved.value
            // An unknown ID isn't added to the local list, but it is still sent to sync below.
            if (current.any { it.id == server.id }) {
                store.save(current.map { if (it.id == server.id) server else it })
            }
        }
        sync.send("server", server.id, SyncJson.encodeToString(SyncedServer.serializer(), SyncedServer(server)))
        if (old != null && (old.host != server.host || old.port != server.port || old.user != server.user ||
                old.viaID != server.viaID || old.hostKey != server.hostKey)
        ) {
            val connection = connection(server.id)
            connection.disconnect()
            connection.connect(true)
        }
    }

    /** Removes everything the account synced onto this device. SSH keys
     *  still held stay. */
    fun wipeAccountData() {
        // Taking these out of the map first means removeSynced finds no connection for them; they
        // are disconnected once, in the launched coroutine.
        val closing = store.onSaved.value.mapNotNull { connections.remove(it.id) }
        scope.launch { closing.forEach { it.disconnect() } }
        // Every ID list is read before any removal, since each removal changes the flows these
        // come from.
        val serverIDs = store.onSaved.value.map { it.id }
        val apiKeyIDs = apiKeys._keys.value.map { it.fingerprint }
        val snippetIDs = snippets.all.value.map { it.id }
        val forwardIDs = forwards.saved.value.map { it.id }
        val chatConnectionIDs = chatConnections.onSaved.value.map { it.id }
        val keyIDs = keys.keys.value.map { it.fingerprint }
        // Held keys are found before anything is removed; only keys outside this set are dropped.
        val held = keys.held()
        val lookIDs = chatLooks.looks.value.keys
        val unheldKeyIDs = keyIDs.filter { it !in held }
        // A list copy, so removing looks doesn't touch the key set being iterated.
        val lookIDList = lookIDs.toList()
        serverIDs.forEach { removeSynced(it) }
        apiKeyIDs.forEach { apiKeys.removeSynced(it) }
        // The flow's value is read once; removals replace it but not the map this loop walks.
        for (id in removedKeys.all.value.keys) {
            removedKeys.removeSynced(id)
        }
        snippetIDs.forEach { snippets.removeSynced(it) }
        forwardIDs.forEach { forwards.removeSynced(it) }
        chatConnectionIDs.forEach { chatConnections.removeSynced(it) }
        unheldKeyIDs.forEach { keys.removeSynced(it) }
        lookIDList.forEach { chatLooks.removeSynced(it) }
    }
}
