package ai.brametra.android.sync

import ai.brametra.android.HewyApp
import ai.brametra.android.daemon.runKind
import ai.brametra.android.decodeItem
import ai.brametra.android.encodeItem
import ai.brametra.android.keys.SecretStore
import ai.brametra.android.model.AccessRecord
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ChatLooks
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.Forwards
import ai.brametra.android.model.KeyTombstone
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.SavedPassword
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerAccessStore
import ai.brametra.android.model.Snippet
import ai.brametra.android.model.Snippets
import ai.brametra.android.normalized
import ai.brametra.android.ui.KeyHolders
import ai.brametra.android.ui.WrenLook
import android.content.Context
import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import uniffi.hewy_core.CoreException
import uniffi.hewy_core.KeyRequest
import uniffi.hewy_core.SyncAccountInterface
import uniffi.hewy_core.SyncDevice
import uniffi.hewy_core.SyncItem

/**
 * Starts and stops the core's sync account, keeps its secrets and the local
 * ledger of pending changes, and watches for changes made on other devices.
 */
class SyncService(
    context: HewyApp,
    val app: AppModel,
    private val secrets: SecretStore,
    val accounts: Accounts,
) {
    private val scope = app.scope
    private val prefs =
        context.getSharedPreferences("sync", Context.MODE_PRIVATE)

    val dataDir =
        File(context.filesDir, "sync").apply { mkdirs() }.path

    val _state = MutableStateFlow<AccountState>(AccountState.SignedOut)

    val state: StateFlow<AccountState> = _state
    /**
     * This starts as true only when the secret store already lists an "account" entry.
     */
    val _restoring = MutableStateFlow(secrets.names("account").contains("account"))
    /** True while an account kept in the secret store is being restored. */
    val restoring: StateFlow<Boolean> = _restoring

    private val _devices = MutableStateFlow<List<SyncDevice>>(emptyList())
    val devices: StateFlow<List<SyncDevice>> = _devices

    private val _lastSeen = MutableStateFlow<Map<String, Long>?>(null)
    val lastSeen: StateFlow<Map<String, Long>?> = _lastSeen

    private val _kindErrors = MutableStateFlow<Map<String, String?>>(emptyMap())


    private val _lastSynced = MutableStateFlow<Long?>(null)
    val lastSynced: StateFlow<Long?> = _lastSynced

    private val _logLength = MutableStateFlow<Long?>(null)

    internal val _lastPut = MutableStateFlow<Map<String, Long?>>(emptyMap())


    private val _putErrors = MutableStateFlow<Map<String, String?>>(emptyMap())

    val _problem = MutableStateFlow<String?>(null)

    val problem: StateFlow<String?> = _problem

    val _needsUnlock = MutableStateFlow(false)
    val needsUnlock: StateFlow<Boolean> = _needsUnlock


    /**
     * The notice follows needsUnlock for as long as app.scope runs.
     */
    val pausedNotice: SyncPausedNotice =
        SyncPausedNotice(context).also { notice ->
            scope.launch { needsUnlock.collect { notice.update(it) } }
        }

    val showPausedNotice: StateFlow<Boolean> get() = pausedNotice.show

    private val _keyRequests = MutableStateFlow<List<KeyRequest>>(emptyList())
    val keyRequests: StateFlow<List<KeyRequest>> = _keyRequests

    val _focusedKeyRequest = MutableStateFlow<String?>(null)
    val focusedKeyRequest: StateFlow<String?> = _focusedKeyRequest

    var account: SyncAccountInterface? = null

    var deviceId: String? = null

    /** Whether the last restore failed. */
    var restoreFailed = false

    /** Set while a removal reported by the server is being confirmed. */
    private var confirming = false
    private val confirmAfter: Short = 5000
    /** Completed with false when the pending add is cancelled. */
    var createAnswer: CompletableDeferred<Boolean>? = null

    private var watcher: Job? = null

    private val syncLock = Mutex()
    internal val outbox = Mutex()

    /** The ledger kept in [prefs], read and written whole. */
    internal var ledger: Ledger
        @JvmName("ledgerValue") get() = getLedger()
        @JvmName("ledgerValue") set(value) = setLedger(value)

    val deviceName: String = app.deviceName

    val _newRecoveryCode = MutableStateFlow<String?>(null)
    val newRecoveryCode: StateFlow<String?> = _newRecoveryCode

    val _recovered = MutableStateFlow(false)
    val recovered: StateFlow<Boolean> = _recovered

    /**
     * Takes [account] as the current one and syncs it once. When [checkOffer] is set and
     * the account holds data that could be added here, the owner is asked first;
     * otherwise the account is saved and adopted right away.
     */
    suspend fun admit(account: SyncAccountInterface, isNew: Boolean, checkOffer: Boolean) {
        this.account = account
        // If the secrets JSON can't be parsed or has no device_id, the id stays null and admission
        // goes on.
        deviceId =
            runCatching {
                SyncJson.parseToJsonElement(account.secretsJson()).jsonObject["device_id"]?.jsonPrimitive?.content
            }.getOrNull()
        if (isNew || checkOffer) setLedger(Ledger())
        // A failed first sync doesn't stop the account from being admitted.
        try {
            account.sync()
        } catch (_: Throwable) {
        }
        val offer =
            if (!checkOffer) {
                AddOffer(0, 0, 0, 0, 0, 0)
            } else {
                offerFor(account)
            }
        // An all-zero offer means nothing needs the owner's answer. When checkOffer is false, this
        // branch is always taken.
        if (offer.servers + offer.apiKeys + offer.passwords + offer.snippets + offer.forwards + offer.sshKeys == 0) {
            save(account)
            adopt(account)
            syncNow()
        } else {
            _state.value = AccountState.AskingToAdd(account.email(), offer, isNew)
        }
    }

    fun adopt(account: SyncAccountInterface) {
        this.account = account
        deviceId =
            runCatching {
                SyncJson.parseToJsonElement(account.secretsJson()).jsonObject["device_id"]?.jsonPrimitive?.content
            }.getOrNull()
        _state.value = AccountState.SignedIn(account.email())
        _problem.value = null
        startWatching()
    }

    suspend fun cancelAdd() {
        // A pending add is cancelled by answering false. In that case the account is neither
        // signed out nor forgotten here.
        val answer = createAnswer
        if (answer != null) {
            answer.complete(false)
            return
        }
        val account = account ?: return
        // Only an account still waiting for the owner's answer is dropped, so a signed-in account
        // is left alone.
        if (_state.value !is AccountState.AskingToAdd) return
        // A failed sign-out is ignored so that forget still runs.
        try {
            account.signOut()
        } catch (_: Throwable) {
        }
        forget(null)
    }

    suspend fun changePassword(oldPassword: String, newPassword: String) {
        val account = account ?: return
        // If changePassword throws, save is skipped.
        account.changePassword(oldPassword, newPassword)
        save(account)
    }

    /**
     * Reports which `"server_id:session_id"` chats still exist on servers that are listed
     * and connected. Keys missing from a server's live sessions are checked again with a
     * probe of at most 15 seconds; chats on other servers are left out of the result.
     */
    suspend fun chatsExist(ids: ArrayList<String>): Map<String, Boolean> {
        val result = mutableMapOf<String, Boolean>()
        // Keys without a colon are grouped under the whole key as their server id.
        val byServer = ids.groupBy { it.substringBefore(':') }
        for ((serverId, keys) in byServer) {
            // Server ids are matched without regard to case.
            val server = app.store.onSaved.value.firstOrNull { it.id.equals(serverId, ignoreCase = true) }
            val link = server?.let { app.connection(it.id) } ?: continue
            if (!link.listed || link.status.value.state != ConnectionState.CONNECTED) {
                continue
            }
            val live = link.sessions.value.map { it.id }.toSet()
            // The part after the first colon is the session id, and a key with no colon is
            // compared whole. For example, "a1:s9" is looked up as "s9".
            val settled = keys.filter { it.substringAfter(':', it) !in live }
            // Chats whose session is already live are reported true without a probe.
            for (key in keys.filter { it.substringAfter(':', it) in live }) {
                result[key] = true
            }
            if (settled.isEmpty()) continue
            val probed =
                try {
                    withTimeoutOrNull(15000L) {
                        link.connect(false).join()
                        if (link.status.value.state == ConnectionState.CONNECTED) link.sessions.value.map { s -> s.id }.toSet() else null
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (_: Exception) {
                    null
                }
            // When the probe timed out or failed, the unconfirmed keys are left out of the result
            // instead of being reported as false.
            if (probed != null) {
                for (key in settled) {
                    result[key] = key.substringAfter(':', key) in probed
                }
            }
        }
        return result
    }

    /** Admits the account a pairing produced; false when there is none. */
    internal suspend fun checkPairing(pairing: suspend () -> SyncAccountInterface?): Boolean {
        // When the pairing gives no account, nothing is changed and false is returned.
        val account = pairing() ?: return false
        // A paired account is never treated as new, and its data is always checked for an offer.
        admit(account, false, true)
        return true
    }

    suspend fun create(email: String, password: String) {
        // With no remote servers and nothing synced, every local item counts as new.
        val offer = offerAgainst(emptyList()) { emptySet() }
        if (offer.servers + offer.apiKeys + offer.passwords + offer.snippets + offer.forwards + offer.sshKeys != 0) {
            // Ask before putting this device's existing items into the new account.
            val answer = CompletableDeferred<Boolean>()
            createAnswer = answer
            _state.value = AccountState.AskingToAdd(email.trim(), offer, true)
            val accepted = try {
                answer.await()
            } finally {
                createAnswer = null
            }
            // Declining leaves the device signed out and creates no account.
            if (!accepted) {
                _state.value = AccountState.SignedOut
                return
            }
        }
        start(true, false) { CreateAccount(this, email, password).run() }
    }

    suspend fun declineKeyRequest(request: KeyRequest) {
        account?.declineKeyRequest(request.requestId)
        // The request leaves the list even when no account is set.
        _keyRequests.value = _keyRequests.value - request
    }

    suspend fun deleteAccount(password: String) {
        val account = account ?: return
        account.deleteAccount(password)
        stopWatching()
        forget(null)
    }

    /**
     * The message becomes the shown problem, and null clears any earlier one.
     */
    fun forget(message: String?) {
        pausedNotice.resumed()
        account = null
        deviceId = null
        secrets.remove("account")
        setLedger(Ledger())
        _state.value = AccountState.SignedOut
        _devices.value = emptyList()
        _lastSeen.value = null
        _keyRequests.value = emptyList()
        _lastSynced.value = null
        _needsUnlock.value = false
        _problem.value = message
    }

    fun getLedger(): Ledger {
        val string = prefs.getString("ledger", null)
        if (string != null) {
            // An unreadable ledger falls back to a fresh one.
            val ledger = runCatching { SyncJson.decodeFromString(Ledger.serializer(), string) }.getOrNull()
            if (ledger != null) {
                return ledger
            }
        }
        return Ledger()
    }

    internal fun handle(e: Exception) {
        if (e is CoreException.SignedOut) {
            // SignedOut clears everything later on scope, while Locked keeps the account and only
            // asks for the master password.
            scope.launch {
                stopWatching()
                forget(null)
            }
            return
        }
        if (e is CoreException.Locked) {
            stopWatching()
            _needsUnlock.value = true
            _problem.value =
                "A device was removed from your account, so its encryption key changed. Enter your master password to continue."
            // Remember when sync was first paused, keeping an earlier time if there is one.
            val now = System.currentTimeMillis()
            val noticePrefs = pausedNotice.prefs
            if (!noticePrefs.contains("since")) {
                // Clearing "shown" makes the notice count as unseen for this pause.
                noticePrefs.edit().putLong("since", now).remove("shown").apply()
            }
            return
        }
        _problem.value = PlainError.message(null, e)
    }

    suspend fun kind(name: String, block: suspend () -> Unit) {
        runKind(name, block) { kind, error -> _kindErrors.update { it + (kind to error) } }
    }

    suspend fun makeRecoveryCode(password: String): String {
        val account = account ?: error("Not signed in.")
        val code = account.makeRecoveryCode(password)
        save(account)
        return code
    }

    /** Counts this device's items that the account doesn't hold yet, for the given remote servers
     *  and the ids [synced] reports per item kind. */
    fun offerAgainst(remote: List<Server>, synced: (String) -> Set<String>): AddOffer {
        val keys = app.keys
        val servers = app.store.onSaved.value
        val apiKeys = app.apiKeys._keys.value.map { it.fingerprint }.toSet()
        val syncedApiKeys = synced("api_key")
        val passwords = app.passwords.ids().toSet()
        val syncedPasswords = synced("password")
        val snippets = app.snippets.all.value.map { it.id }.toSet()
        val syncedSnippets = synced("snippet")
        val forwards = app.forwards.saved.value.map { it.id }.toSet()
        val syncedForwards = synced("forward")
        // Device keys and keys for which keys.holds is false are never offered.
        val sshKeys = keys.keys.value
            .filter { it.kind != "device" && keys.holds(it.fingerprint) }
            .map { it.fingerprint }
            .toSet()
        val syncedSshKeys = synced("ssh_key")

        // Ids compare case-insensitively, and Locale.ROOT keeps the uppercasing independent of the
        // device language.
        val remoteIds = remote.map { it.id.uppercase(Locale.ROOT) }.toSet()
        // Each local server id maps to the remote id of the same server, or to itself.
        val canonical = servers.associate { server ->
            val id = server.id.uppercase(Locale.ROOT)
            val target = if (id in remoteIds) {
                id
            } else {
                remote.firstOrNull { isSameServer(it, server) }?.id?.uppercase(Locale.ROOT) ?: id
            }
            id to target
        }
        // Only servers with no remote counterpart, by id or by isSameServer, count as new.
        val newServers = servers.filter {
            val id = it.id.uppercase(Locale.ROOT)
            canonical[id] == id && id !in remoteIds
        }
        val syncedPasswordIds = syncedPasswords.map { it.uppercase(Locale.ROOT) }.toSet()
        // Passwords are counted per canonical server, so two local servers matching one remote
        // server count once, and ids with no local server are dropped. Example: local A and B both
        // match remote R, and R has no synced password, so the count is 1.
        val passwordCount = passwords
            .map { it.uppercase(Locale.ROOT) }
            .mapNotNull { canonical[it] }
            .filter { it !in syncedPasswordIds }
            .toSet()
            .size
        val snippetCount = (
            snippets.map { it.uppercase(Locale.ROOT) } -
                syncedSnippets.map { it.uppercase(Locale.ROOT) }.toSet()
            ).size
        val forwardCount = (
            forwards.map { it.uppercase(Locale.ROOT) } -
                syncedForwards.map { it.uppercase(Locale.ROOT) }.toSet()
            ).size
        // SSH and API key fingerprints compare exactly, with no case folding.
        val sshKeyCount = (sshKeys - syncedSshKeys).size
        return AddOffer(
            newServers.size,
            (apiKeys - syncedApiKeys).size,
            passwordCount,
            snippetCount,
            forwardCount,
            sshKeyCount,
        )
    }

    /**
     * Build an add offer against an already-open [account]: read the account's
     * `server` rows and let [offerAgainst] check them against the ids already
     * present in each resource collection.
     */
    suspend fun offerFor(account: SyncAccountInterface): AddOffer {
        val zone = account.items("server")
        val local =
            zone
                .mapNotNull { item -> SyncReaders.server(item.id, item.dataJson) }
        val remoteResourceIds =
            listOf("api_key", "password", "snippet", "forward", "ssh_key").associateWith { col ->
                account.items(col).map { it.id }.toSet()
            }
        return offerAgainst(local) { col -> remoteResourceIds[col].orEmpty() }
    }

    /**
     * Publish the current push target (gateway, target id, secret and public key)
     * to the account. Best-effort: a failure is ignored.
     */
    suspend fun publishPushTarget(account: SyncAccountInterface) {
        val t = app.push.target.value ?: return
        kotlin.runCatching {
            account.publishPushTarget(
                t.gateway,
                t.targetId,
                t.secret,
                app.push.getPublicKeyBase64(),
            )
        }
    }

    /** A put for [baseUrl] succeeded: record its time and clear its last error. */
    fun putDone(baseUrl: String) {
        _lastPut.update { it + (baseUrl to System.currentTimeMillis()) }
        _putErrors.update { it - baseUrl }
    }

    /** A best-effort put failed; remember its error for [baseUrl]. */
    fun putFailed(baseUrl: String, serverName: String, e: Exception) {
        // A later failure replaces the earlier error for the same baseUrl; a null message leaves
        // the text after the last colon empty.
        _putErrors.update { it + (baseUrl to "$serverName: ${e.javaClass.simpleName}: ${e.message.orEmpty()}") }
    }
    /**
     * Reconcile the server access ledger with the account's `server_access`
     * collection: delete the remote rows for ledger deletes, push the local
     * record for each ledger put, apply strictly newer remote records for known
     * servers, and then reconcile `puts`/`deletes` against the rows seen remotely.
     */
    suspend fun reconcileAccess(account: SyncAccountInterface) {
        val access = app.access
        val pushed = ledger.puts["server_access"] ?: emptySet()
        val deleted = ledger.deletes["server_access"] ?: emptySet()
        // If listing the remote rows fails, deletes fall back to the ledger's own ids.
        val remoteIds =
            runCatching { account.items("server_access").map { it.id } }
                .getOrElse { emptyList() }

        // Our deletes: remove every remote row for the server, matching ids
        // case-insensitively. A failure moves on to the next deleted id.
        for (id in deleted) {
            runCatching {
                // The ledger id itself is also deleted when the listing succeeded but held no
                // matching id.
                for (rid in remoteIds.filter { it.equals(id, ignoreCase = true) }.ifEmpty { listOf(id) }) {
                    account.delete("server_access", rid)
                }
            }
        }

        // Our fresh state: the latest local record per pushed server; servers
        // without a local record are skipped.
        for (id in pushed.sorted()) {
            val rec = access.get(id) ?: continue
            account.put("server_access", id, SyncReaders.accessJson.encodeToString(AccessRecord.serializer(), rec))
        }

        // Theirs: rows not deleted here are recorded in `remote`; strictly newer
        // records for servers this device knows are applied locally.
        val remote = mutableSetOf<String>()
        // Listed again after the puts rather than reusing remoteIds, so rows just pushed here are
        // counted as seen in remote.
        for (item in account.items("server_access")) {
            val serverId = item.id
            if (serverId !in deleted) {
                remote.add(serverId)
                // Records are only applied for servers this device knows.
                app.store.server(serverId) ?: continue
                // Malformed rows are not applied.
                val theirs =
                    runCatching {
                        SyncReaders.accessJson.decodeFromString(AccessRecord.serializer(), item.dataJson)
                    }.getOrNull() ?: continue
                val ours = access.get(serverId)
                // Ties keep ours, and a missing checkedAt counts as 0, so a remote record without
                // one never replaces an existing local record.
                if (ours != null &&
                    (epochMillis(ours.checkedAt) ?: 0L) >= (epochMillis(theirs.checkedAt) ?: 0L)
                ) {
                    continue
                }
                access.put(serverId, theirs)
                // ours was read before the put, so gains compares the previous local record (null
                // for a first record) with the one just applied.
                if (ServerAccessStore.gains(ours, theirs)) {
                    access.onInstalled(serverId)
                }
            }
        }
        // Reached only when no put or listing above threw; otherwise the ledger is left as it was.
        ledger = ledger.reconciled("server_access", remote, pushed, deleted)
    }

    // Reconciles the local API keys and their per-environment defaults with the sync account.
    suspend fun reconcileApiKeys(sai: SyncAccountInterface) {
        val app = this.app
        val ledger = this.ledger
        val puts = ledger.puts["api_key"].orEmpty()
        val deletes = ledger.deletes["api_key"].orEmpty()
        val ledgerSeen = ledger.seen["api_key"].orEmpty()

        val remote: MutableMap<String, SyncedApiKey> =
            sai.items("api_key").mapNotNull { item ->
                runCatching {
                    SyncJson.decodeFromString<SyncedApiKey>(item.dataJson)
                }.getOrNull()?.let { item.id to it }
            }.toMap().toMutableMap()

        // Pending deletes leave the remote map first, so the apply loop below never restores a
        // locally deleted key.
        for (fp in deletes) {
            if (remote.remove(fp) != null) sai.delete("api_key", fp)
        }

        for (key in app.apiKeys._keys.value) {
            val fp = key.fingerprint
            val remoteEntry = remote[fp]
            // A key missing remotely counts as deleted only if the ledger saw it before; an unseen
            // key is new and gets uploaded.
            val synced = if (remoteEntry == null && fp in ledgerSeen) {
                // Synced before but gone remotely: it was deleted elsewhere.
                app.apiKeys.removeSynced(fp)
                continue
            } else if (remoteEntry != null && fp !in puts) {
                continue
            } else {
                // Without a locally stored secret there is nothing to upload, so the key is
                // skipped.
                val value = app.apiKeys.value(fp) ?: continue
                SyncedApiKey(key.label, key.envName, value, isoSeconds(key.addedAt), key.movedFrom)
            }
            sai.put("api_key", fp, SyncJson.encodeToString(synced))
            remote[fp] = synced
        }

        for ((fp, synced) in remote) {
            app.apiKeys.secrets.set("apikey:$fp", synced.value)
            // Replaces any entry with the same fingerprint instead of adding a duplicate.
            val remaining = app.apiKeys._keys.value.filterNot { it.fingerprint == fp }
            val entry = ApiKey(
                fp,
                synced.label,
                synced.envName,
                synced.value.takeLast(4),
                epochMillis(synced.addedAt) ?: 0L,
                synced.movedFrom,
            )
            app.apiKeys.save(remaining + entry, app.apiKeys.defaults.value)
        }
        this.ledger = this.ledger.reconciled("api_key", remote.keys, puts, deletes)

        val remoteDefaults =
            sai.items("setting").firstOrNull { it.id == "api_key_defaults" }
                ?.let { item ->
                    runCatching {
                        SyncJson.decodeFromString<KeyDefaultsSetting>(item.dataJson)
                    }.getOrNull()
                }
                ?.defaults?.associate { it.envName to it.fingerprint }
                .orEmpty()
        // A pending local write of the defaults wins over the remote copy.
        val defaultsPut = "api_key_defaults" in ledger.puts["setting"].orEmpty()
        val localDefaults = app.apiKeys.defaults.value
        // Map plus keeps the right-hand value, so a pending local write overrides remote per
        // environment; otherwise remote wins. Example: local {prod→A}, remote {prod→B} gives
        // prod→A with a pending put, else prod→B.
        val merged = if (defaultsPut) remoteDefaults + localDefaults
        else localDefaults + remoteDefaults
        // Drops defaults whose fingerprint is no longer among the synced keys, such as keys
        // deleted in this pass.
        val valid = merged.filterValues { it in remote }
        if (valid != remoteDefaults) {
            sai.put("setting", "api_key_defaults", defaultsJson(valid))
        }
        app.apiKeys.save(app.apiKeys._keys.value, valid)
        val defaultsSeen = this.ledger.seen["setting"].orEmpty() + "api_key_defaults"
        val defaultsPuts = if (defaultsPut) setOf("api_key_defaults") else emptySet()
        this.ledger = this.ledger.reconciled("setting", defaultsSeen, defaultsPuts, emptySet())
    }

    // Reconciles the locally saved chat connections with the sync account.
    suspend fun reconcileChatConnections(sai: SyncAccountInterface) {
        val app = this.app
        val puts = ledger.puts["chat_connection"].orEmpty()
        val deletes = ledger.deletes["chat_connection"].orEmpty()
        val ledgerSeen = ledger.seen["chat_connection"].orEmpty()

        val remote: MutableMap<String, ChatConnection> =
            sai.items("chat_connection").mapNotNull { item ->
                runCatching {
                    SyncJson.decodeFromString<ChatConnection>(item.dataJson)
                }.getOrNull()?.let { item.id to it }
            }.toMap().toMutableMap()

        for (id in deletes) {
            if (remote.remove(id) != null) sai.delete("chat_connection", id)
        }

        for (conn in app.chatConnections.onSaved.value) {
            val entry = remote[conn.id]
            when {
                entry == null -> {
                    // Uploads when the ledger never saw the id or a local write is pending;
                    // otherwise it was deleted elsewhere.
                    if (conn.id !in ledgerSeen || conn.id in puts) {
                        sai.put("chat_connection", conn.id, SyncReaders.writeChatConnection(conn))
                        remote[conn.id] = conn
                    } else {
                        app.chatConnections.removeSynced(conn.id)
                    }
                }
                conn.id in puts -> {
                    // Newer write wins; on equal timestamps the local copy is uploaded.
                    if (conn != entry && conn.updatedAt >= entry.updatedAt) {
                        sai.put("chat_connection", conn.id, SyncReaders.writeChatConnection(conn))
                        remote[conn.id] = conn
                    }
                }
                else -> Unit
            }
        }

        for (conn in remote.values) {
            if (app.chatConnections.connection(conn.id) != conn) {
                app.chatConnections.upsert(conn)
            }
        }
        ledger = ledger.reconciled("chat_connection", remote.keys, puts, deletes)
    }

    /** Per-entry reconcile for chat looks. */
    suspend fun reconcileChatLooks(sai: SyncAccountInterface) {
        var ledger = getLedger()
        val looks = app.chatLooks
        val puts = ledger.puts["chat_look"].orEmpty()
        val deletes = ledger.deletes["chat_look"].orEmpty()

        // Pending deletes go to the remote before listing, and listed items are filtered by
        // normalized id, so a deleted look is never re-applied from the remote copy.
        for (id in deletes) sai.delete("chat_look", id)
        val deletesN = deletes.map { it.normalized() }.toSet()

        val items = sai.items("chat_look")
            .filter { it.id.normalized() !in deletesN }
        val rawById = items.associate { it.id to it.dataJson }
        val raw = items.mapNotNull { item -> decodeItem(item.dataJson)?.let { item.id to it } }
        val remote: Map<String, ChatLooks.Item> = raw.toMap()
        val remoteIds = remote.keys.map { it.normalized() }.toSet()

        val putsN = puts.map { it.normalized() }.toSet()
        val local = looks.looks.value.mapValues { (id, look) -> ChatLooks.Item(look, looks.extras[id]) }
        // Never probe ids the user just re-pinned (`puts`) or that exist remotely.
        val candidates = local.keys.filter { it !in remoteIds && it !in putsN }
        // Ids missing from this result match neither branch below, so they stay local and are
        // neither uploaded nor removed.
        val exists = chatsExist(ArrayList(candidates))

        val remoteN = remote.mapKeys { (id, _) -> id.normalized() }
        val apply = mutableMapOf<String, ChatLooks.Item>()
        val remove = mutableSetOf<String>()
        for ((id, l) in local) {
            val r = remoteN[id]
            if (r != null) {
                // A look present on both sides is uploaded only if the user re-pinned it and it
                // differs.
                if (id in putsN && r != l) apply[id] = l
                continue
            }
            when {
                id in putsN -> apply[id] = l
                exists[id] == true -> apply[id] = l
                exists[id] == false -> remove += id
            }
        }
        val survivors = remoteN.filterKeys { it !in apply }
        val plan = ChatLookSync.Plan(apply, survivors + apply, remove)

        // upsert first (put -> putDone), then local removal
        for ((id, l) in plan.apply) {
            try {
                sai.put("chat_look", id, encodeItem(l.look, l.extras))
                putDone("chat_look")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other failure is recorded, then rethrown, so the local removals below never
                // run.
                putFailed("chat_look", id, e)
                throw e
            }
        }
        for (id in plan.remove) looks.removeSynced(id)
        for ((id, l) in plan.apply) {
            // Extras and the saved map change together under this lock.
            synchronized(looks) {
                val key = id.normalized()
                // store the entry locally unless it is already identical
                if (looks.looks.value[key] != l.look || looks.extras[key] != l.extras) {
                    val extras = l.extras
                    looks.extras = if (extras == null) looks.extras - key else looks.extras + (key to extras)
                    looks.save(looks.looks.value + (key to l.look))
                }
            }
        }

        ledger = getLedger()
        ledger = ledger.reconciled(
            "chat_look",
            plan.apply.keys + remote.keys,
            puts,
            deletes,
        )
        setLedger(ledger)
    }

    /** Merge saved forwards with the server's `forward` items, using the ledger's pending puts,
     *  pending deletes and seen ids to decide which side wins. */
    suspend fun reconcileForwards(sai: SyncAccountInterface) {
        val ledger = getLedger()
        val local = app.forwards
        val puts = ledger.puts["forward"] ?: emptySet()
        val deletes = ledger.deletes["forward"] ?: emptySet()
        val seen = ledger.seen["forward"] ?: emptySet()

        // Items that fail to decode are skipped.
        val merged = sai.items("forward").mapNotNull { item ->
            runCatching {
                // The item's id overrides any id in its JSON, so the map key and the row id always
                // agree.
                SyncJson.decodeFromString(SavedForward.serializer(), item.dataJson).copy(id = item.id)
            }.getOrNull()?.let { item.id to it }
        }.toMap().toMutableMap()

        // 1) Pending local deletes are sent for items the server still holds.
        for (id in deletes) {
            // Removing the id also keeps it out of step 3 and out of the keys handed to the
            // ledger.
            if (merged.remove(id) == null) continue
            sai.delete("forward", id)
        }

        // 2) Push local rows the server is missing or holds an older version of.
        for (rule in local.saved.value) {
            val theirs = merged[rule.id]
            when {
                theirs != null -> {
                    // Only a pending local edit that is at least as new overwrites the server.
                    if (rule.id in puts && rule != theirs && rule.updatedAt >= theirs.updatedAt) {
                        sai.put("forward", rule.id, Forwards.encode(rule))
                        merged[rule.id] = rule
                    }
                }
                // Synced before and now gone from the server: deleted elsewhere, drop it locally.
                rule.id in seen && rule.id !in puts -> local.removeSynced(rule.id)
                else -> {
                    // Reached when the server has no copy and the id is either unseen or has a
                    // pending put.
                    sai.put("forward", rule.id, Forwards.encode(rule))
                    merged[rule.id] = rule
                }
            }
        }

        // 3) Bring local rows in line with the merged server rows.
        for (rule in merged.values) {
            val old = local.forward(rule.id)
            if (old == rule) continue
            // Replaces by id, so the changed row moves to the end of the list.
            local.put(local.saved.value.filter { it.id != rule.id } + rule)
            // A changed forward that is currently running is restarted with the new data.
            if (old != null && local.running.containsKey(rule.id)) {
                local.restart(rule)
            }
        }

        // The ledger is read again rather than reusing the snapshot from the start.
        setLedger(getLedger().reconciled("forward", merged.keys, puts, deletes))
    }

    /** Reconcile the `server_passwords` setting, then merge saved passwords with the server's
     *  `password` items through the same ledger rules as forwards. */
    suspend fun reconcilePasswords(sai: SyncAccountInterface) {
        val ledger = getLedger()
        val local = app.passwords

        val theirs = sai.items("setting").associate { it.id to it.dataJson }
        val enabled = linkedSetOf<String>()
        if ("server_passwords" in (ledger.puts["setting"] ?: emptySet())) {
            // A pending local change of the setting is pushed to the server.
            val setting = PasswordsSetting(local.enabled)
            sai.put("setting", "server_passwords", SyncJson.encodeToString(PasswordsSetting.Companion.serializer(), setting))
            // Marks the pushed setting so the ledger records it both as held and as put.
            enabled += "server_passwords"
        } else {
            theirs["server_passwords"]?.let { data ->
                runCatching { SyncJson.decodeFromString(PasswordsSetting.Companion.serializer(), data) }.getOrNull()
            }?.let {
                // Disabling on the server clears the locally stored passwords.
                if (!it.enabled) for (id in local.ids()) local.secrets.remove("password:$id")
                local.prefs.edit().putBoolean("enabled", it.enabled).apply()
            }
        }
        // This runs before the password ledger update, which must therefore re-read the ledger.
        setLedger(getLedger().reconciled("setting", theirs.keys + enabled, enabled, emptySet()))

        val puts = ledger.puts["password"] ?: emptySet()
        val deletes = ledger.deletes["password"] ?: emptySet()
        val seen = ledger.seen["password"] ?: emptySet()
        // Items that fail to decode or clean are skipped; ids are upper-cased.
        val merged = sai.items("password").mapNotNull { item ->
            runCatching { SyncJson.decodeFromString(SavedPassword.serializer(), item.dataJson).cleaned() }
                .getOrNull()?.let { item.id.uppercase() to it }
        }.toMap().toMutableMap()

        // Pending local deletes are sent for items the server still holds.
        for (id in deletes) if (merged.remove(id) != null) sai.delete("password", id)

        for (id in local.ids()) {
            val password = local.get(id) ?: continue
            // The server copy wins unless a local put is pending; updatedAt is not compared,
            // unlike forwards.
            if (id in merged && id !in puts) continue
            // Synced before and now gone from the server: deleted elsewhere, drop it locally.
            if (id !in merged && id in seen) {
                local.secrets.remove("password:$id")
                continue
            }
            sai.put("password", id, SyncJson.encodeToString(SavedPassword.serializer(), password))
            merged[id] = password
        }

        // Store server passwords for known servers while passwords are enabled.
        for ((id, item) in merged) {
            // Ids without a known server are skipped here but still recorded in the ledger.
            if (app.store.server(id) == null) continue
            val fresh = item.cleaned()
            // An unchanged password is not rewritten, so onSaved fires only on a real change.
            if (fresh == null || !local.enabled || local.get(id) == fresh) continue
            local.secrets.set("password:$id", local.json.encodeToString(SavedPassword.serializer(), fresh))
            if (fresh.login != null) local.onSaved(id)
        }

        setLedger(getLedger().reconciled("password", merged.keys, puts, deletes))
    }

    suspend fun reconcileRemovedKeys(sai: SyncAccountInterface) {
        val ledger = this.ledger
        val store = app.removedKeys
        val puts = ledger.puts["api_key_removed"] ?: emptySet()
        val deletes = ledger.deletes["api_key_removed"] ?: emptySet()
        val seen = ledger.seen["api_key_removed"] ?: emptySet()

        val remote = LinkedHashMap(
            sai.items("api_key_removed").mapNotNull { item ->
                val tombstone = runCatching {
                    SyncJson.decodeFromString(KeyTombstone.serializer(), item.dataJson)
                }.getOrNull()
                tombstone?.let { item.id to it }
            }.toMap(),
        )

        // Local deletions are applied first so those ids are neither pushed back nor saved locally
        // further down.
        for (id in deletes) {
            if (remote.remove(id) != null) {
                sai.delete("api_key_removed", id)
            }
        }

        for ((key, value) in store.all.value) {
            if (remote[key] == null) {
                // Known remotely before, gone now and not pushed from here: it was deleted elsewhere.
                if (key in seen && key !in puts) {
                    store.removeSynced(key)
                    continue
                }
                val json = SyncJson.encodeToString(KeyTombstone.serializer(), value)
                sai.put("api_key_removed", key, json)
                remote[key] = value
            }
        }

        // Drop tombstones whose key is live again or that are older than a year.
        val liveFingerprints = app.apiKeys._keys.value.map { it.fingerprint }.toSet()
        val now = System.currentTimeMillis() / 1000L
        val expired = remote.filter { (key, tombstone) ->
            key in liveFingerprints || now - tombstone.removedAt > 31536000L
        }
        for (id in expired.keys) {
            sai.delete("api_key_removed", id)
            remote.remove(id)
            store.removeSynced(id)
        }

        for ((key, value) in remote) {
            // Checked before saving so onNew fires only for keys this pass adds, not for changed
            // ones.
            val existed = store._all.value.containsKey(key)
            if (store._all.value[key] == value) continue
            store.save(store._all.value + (key to value))
            if (!existed) {
                store.onNew()
            }
        }

        this.ledger = this.ledger.reconciled("api_key_removed", remote.keys, puts, deletes)
    }

    suspend fun reconcileServers(sai: SyncAccountInterface) {
        val store = app.store
        val items = sai.items("server")
        // The ledger is read once the account's items are in, so an edit made while they load
        // counts as a put.
        val ledger = this.ledger
        val remote = items
            .sortedWith(compareBy<SyncItem> { it.id.uppercase(Locale.ROOT) }.thenBy { it.id })
            .mapNotNull { SyncReaders.server(it.id, it.dataJson) }
            .associateBy { it.id }

        // Ledger ids are uppercased so the plan compares them without regard to case.
        val puts = (ledger.puts["server"] ?: emptySet()).map { it.uppercase(Locale.ROOT) }.toSet()
        val deletes = (ledger.deletes["server"] ?: emptySet()).map { it.uppercase(Locale.ROOT) }.toSet()
        val local = store.onSaved.value
        val seen = (ledger.seen["server"] ?: emptySet()).map { it.uppercase(Locale.ROOT) }.toSet()
        val plan = ServerMerge.Plan(local, remote, seen, puts, deletes)

        val remoteIds = items.map { it.id }
        for (id in plan.remoteDeletes) {
            // Delete every remote spelling of the id; fall back to the id itself.
            val matches = remoteIds.filter { it.equals(id, ignoreCase = true) }.ifEmpty { listOf(id) }
            for (match in matches) {
                sai.delete("server", match)
            }
        }

        for (server in plan.uploads) {
            val json = SyncJson.encodeToString(SyncedServer.serializer(), SyncedServer(server))
            sai.put("server", server.id, json)
        }

        for (server in plan.localRemovals) {
            app.removeSynced(server.id)
        }

        for ((from, to) in plan.merges) {
            val passwords = app.passwords
            val fromId = from.id
            val toId = to.id
            // Move the saved password over to the new server id.
            val password = passwords.get(fromId)
            if (password != null) {
                // The old entry is always dropped; it is copied only if the new id has no
                // password, so an existing one is kept.
                passwords.secrets.remove("password:$fromId")
                if (passwords.get(toId) == null) {
                    passwords.secrets.set(
                        "password:$toId",
                        passwords.json.encodeToString(SavedPassword.serializer(), password),
                    )
                    passwords.onChange(toId, password)
                }
            }
            app.forwards.connectionGone(fromId, "Stopped: the connection to the server closed.")
            // The connection is closed before the server entry is removed.
            app.connections.remove(fromId)?.disconnect()
            store.remove(fromId)
            app.applySynced(to)
        }

        for (server in plan.merged.values) {
            app.applySynced(server)
        }

        // The ledger gets the stored spellings of puts and deletes, not the uppercased sets.
        this.ledger = this.ledger.reconciled(
            "server",
            plan.merged.keys,
            ledger.puts["server"] ?: emptySet(),
            ledger.deletes["server"] ?: emptySet(),
        )
    }

    /** Reconcile snippets created/edited/deleted on this device with remote ones. */
    suspend fun reconcileSnippets(sai: SyncAccountInterface) {
        // Remote items that fail to decode are skipped
        val remote = sai.items("snippet").mapNotNull { item ->
            val decoded = runCatching {
                // The item id overrides any id in the payload.
                SyncJson.decodeFromString(Snippet.serializer(), item.dataJson).copy(id = item.id)
            }.getOrNull()
            decoded?.let { item.id to it }
        }.toMap().toMutableMap()
        // The ledger is read once the account's items are in, so an edit made while they load
        // counts as a put.
        val ledger = this.ledger
        val local = app.snippets
        val puts = ledger.puts["snippet"] ?: emptySet()
        val deletes = ledger.deletes["snippet"] ?: emptySet()
        val seen = ledger.seen["snippet"] ?: emptySet()

        // Deletes run first so removed ids leave the remote map and are not restored locally
        // below.
        deletes.forEach { id ->
            if (remote.remove(id) != null) sai.delete("snippet", id)
        }
        local.all.value.forEach { snippet ->
            val rem = remote[snippet.id]
            if (rem == null) {
                // Seen before, absent remotely and not edited here means it was deleted elsewhere,
                // so drop it locally. Otherwise it is new and gets uploaded.
                if (snippet.id in seen && snippet.id !in puts) local.removeSynced(snippet.id)
                else { sai.put("snippet", snippet.id, Snippets.encode(snippet)); remote[snippet.id] = snippet }
            } else if (snippet.id in puts && snippet != rem && snippet.updatedAt >= rem.updatedAt) {
                // A local edit wins when its updatedAt is equal to or newer than the remote one.
                sai.put("snippet", snippet.id, Snippets.encode(snippet))
                remote[snippet.id] = snippet
            }
        }
        remote.values.forEach { snippet ->
            if (local.all.value.firstOrNull { it.id == snippet.id } != snippet) {
                local.put(local.all.value.filter { it.id != snippet.id } + snippet)
            }
        }
        this.ledger = this.ledger.reconciled("snippet", remote.keys, puts, deletes)
    }

    suspend fun reconcileSshKeys(sai: SyncAccountInterface) {
        val me = deviceId ?: return
        val keys = app.keys
        val state = ledger
        val put = state.puts["ssh_key"] ?: emptySet()
        val deleted = state.deletes["ssh_key"] ?: emptySet()
        val baseline = state.seen["ssh_key"] ?: emptySet()

        val login = app.deviceLogin()
        val mine = ManagedKey(
            fingerprint = login.fingerprint,
            name = deviceName,
            publicLine = login.namedLine,
            algorithm = "ecdsa-sha2-nistp256",
            kind = "device",
            privateOn = listOf(me),
            createdAt = isoSeconds(prefs.getLong("device_key_at", System.currentTimeMillis()).also {
                // The first run stores the current time, so later runs reuse it and createdAt
                // stays stable.
                prefs.edit().putLong("device_key_at", it).apply()
            }),
            enclave = true,
            hardware = "android_keystore",
        )
        val remoteKeys = sai.items("ssh_key")
        // Remote keys indexed by their sync item id.
        val byFingerprint = remoteKeys
            .mapNotNull { item ->
                runCatching { SyncJson.decodeFromString<ManagedKey>(item.dataJson) }
                    .getOrNull()?.let { item.id to it }
            }
            .toMap()
            .toMutableMap()

        // Pending deletes are applied before merging so deleted keys are not re-imported below.
        // The remote delete is only sent when the remote set had the key.
        for (fingerprint in deleted) {
            byFingerprint.remove(fingerprint)?.let {
                sai.delete("ssh_key", fingerprint)
            }
        }

        val remoteMine = byFingerprint[mine.fingerprint]
        // This device is added to privateOn without duplicates, and a hardware value already
        // stored remotely is kept.
        val uploadMine = remoteMine?.copy(
            privateOn = (remoteMine.privateOn + me).distinct(),
            hardware = remoteMine.hardware ?: mine.hardware,
        ) ?: mine
        if (uploadMine != remoteMine) {
            sai.put("ssh_key", mine.fingerprint, SyncReaders.writeSshKey(uploadMine))
        }
        byFingerprint[mine.fingerprint] = uploadMine

        for (local in keys.keys.value) {
            if (local.fingerprint == mine.fingerprint) continue
            val remote = byFingerprint[local.fingerprint]
            if (remote != null) {
                // Remote wins for key fields unless the key has a pending local put.
                val resolved = if (local.fingerprint in put) local else remote
                val withMine = keys.withMe(resolved)
                if (withMine != remote) {
                    sai.put("ssh_key", local.fingerprint, SyncReaders.writeSshKey(withMine))
                }
                byFingerprint[local.fingerprint] = withMine
            } else if (local.fingerprint in baseline && !keys.holds(local.fingerprint)) {
                keys.removeSynced(local.fingerprint)
            } else {
                val withMine = keys.withMe(local)
                sai.put("ssh_key", local.fingerprint, SyncReaders.writeSshKey(withMine))
                byFingerprint[local.fingerprint] = withMine
            }
        }

        for ((fingerprint, remote) in byFingerprint) {
            if (fingerprint == mine.fingerprint) continue
            val withMe = keys.deviceId()?.let { id ->
                val presence = remote.privateOn - id
                remote.copy(privateOn = if (keys.holds(remote.fingerprint)) presence + id else presence)
            } ?: remote
            keys.upsert(withMe)
        }
        ledger = ledger.reconciled("ssh_key", byFingerprint.keys, put, deleted)

        // If fetching requests fails, no requests are shown. Only requests for keys held here are
        // kept.
        val requests = runCatching { sai.keyRequests() }.getOrDefault(emptyList())
        _keyRequests.value = requests.filter { keys.holds(it.fingerprint) }
        _devices.value = runCatching { sai.devices() }.getOrDefault(_devices.value)

        reconcileAccess(sai)
    }

    /** Reconciles the synced watched plans with the local watched map. A local change is written to
     *  the account; otherwise the account's copy, or the older single-plan row, is adopted. The result
     *  is then applied to the local watched map and the ledger is updated. */
    internal suspend fun reconcileWatchedPlan(sai: SyncAccountInterface) {
        val ledger = getLedger()
        val items = sai.items("setting")
        // A row that fails to decode is treated as absent.
        val current = items
            .firstOrNull { it.id == "usage_watched_plans" }
            ?.let { runCatching { SyncJson.decodeFromString(SyncedWatchedPlans.serializer(), it.dataJson) }.getOrNull() }
        val legacy = items
            .firstOrNull { it.id == "usage_watched_plan" }
            ?.let { runCatching { SyncJson.decodeFromString(SyncedWatchedPlan.serializer(), it.dataJson) }.getOrNull() }

        // Either id appearing among this phone's puts counts as a local change, and that change
        // wins over the account's copy.
        val localIds = ledger.puts["setting"].orEmpty().intersect(setOf("usage_watched_plans", "usage_watched_plan"))
        val local = app.usage.watched.value
        val merged = if (localIds.isNotEmpty()) {
            SyncedWatchedPlans.of(local)
        } else if (current == null) {
            // A legacy account such as "claude/pro" becomes {"claude": "claude/pro"}, and a value
            // without a slash becomes an empty map.
            legacy?.let {
                val account = it.account
                SyncedWatchedPlans.of(
                    if (account == null || '/' !in account) emptyMap()
                    else mapOf(account.substringBefore('/') to account)
                )
            } ?: SyncedWatchedPlans.of(local)
        } else {
            current
        }

        // Writes only on a difference, which also moves a legacy value into the new row.
        if (merged != current) {
            sai.put("setting", "usage_watched_plans", SyncJson.encodeToString(SyncedWatchedPlans.serializer(), merged))
        }

        val usage = app.usage
        // Rebuilds the local map from the merged fields only, so any other provider key is
        // dropped.
        usage._watched.value = buildMap {
            merged.claude?.let { put("claude", "claude/$it") }
            merged.chatgpt?.let { put("chatgpt", "chatgpt/$it") }
        }
        usage.saveWatched()
        setLedger(getLedger().reconciled("setting", getLedger().seen["setting"].orEmpty() + "usage_watched_plans", localIds, emptySet()))
    }

    /** Recovers the account on this device, then marks it as recovered. */
    suspend fun recover(email: String, code: String, newPassword: String) {
        start(false, true, SyncServiceRecoverWith(this, email, code, newPassword))
        // Set only once start() has finished.
        _recovered.value = true
    }

    /** Removes a device from the account. */
    suspend fun removeDevice(id: String, name: String) {
        val a = account ?: return
        a.removeDevice(id, name)
        save(a)
        _devices.value = a.devices()
    }

    /** Confirms that this phone was removed from the account on another device and, if so, signs
     *  out and clears the local account data. */
    internal suspend fun removedElsewhere() {
        val current = account
        // Only one confirmation runs at a time, and it runs only with an account open.
        if (current == null || confirming) return
        confirming = true
        var removed = false
        try {
            delay(confirmAfter.toLong())
            current.devices() // A SignedOut answer here confirms the removal.
        } catch (error: CancellationException) {
            // Cancellation is rethrown so that it stops the coroutine instead of counting as a
            // failed check.
            throw error
        } catch (e: CoreException.SignedOut) {
            removed = true
        } catch (e: Exception) {
            // Any other failure leaves local data in place.
        } finally {
            confirming = false
        }
        // Stops unless the removal was confirmed and the same account is still active, so an
        // account opened or recovered during the delay is never wiped.
        if (!removed || account !== current) return

        // Prefers the email already shown in the state and falls back to asking the account, which
        // may fail and give null.
        val email = (_state.value as? AccountState.SignedIn)?.email ?: try { current.email() } catch (e: Throwable) { null }
        stopWatching()
        // Best effort; failures are ignored.
        try { current.signOut() } catch (e: Throwable) { }
        app.wipeAccountData()
        // Tells the user why they were signed out.
        forget(
            if (email != null) "This phone was removed from $email on another device, so its servers and keys were cleared from it."
            else "This phone was removed from your account on another device, so its servers and keys were cleared from it."
        )
    }

    /** Requests a confirmation email for the signed-in account. Returns true when there is no account. */
    suspend fun requestEmailConfirmation(): Boolean = account?.requestEmailConfirmation() ?: true

    suspend fun requestKey(providerId: String): String {
        // Throws IllegalStateException when signed out.
        val a = account ?: error("Sign in to your Hewy account to copy keys.")
        val content = a.requestKey(providerId)
        val key = app.keys.key(providerId)
        val holders = key?.let {
            KeyHolders.current(it, _devices.value, deviceId, _lastSeen.value, now())
                .map { device -> device.id }
        }.orEmpty()
        // Shares the key with every device that should hold it.
        if (holders.isNotEmpty()) scope.launch { a.notifyKeyRequest(content, holders) }
        return content
    }

    /** Restores the account saved on this phone, if there is one. */
    fun restore() {
        restoreFailed = false
        // With no saved account there is nothing to restore and no problem to report.
        if (!secrets.names("account").contains("account")) { _restoring.value = false; return }
        // The entry is listed but cannot be read, so the user has to sign in again.
        val json = secrets.get("account") ?: run {
            _problem.value = "Hewy couldn't read the sign-in saved on this phone, so it needs you to sign in again."
            _restoring.value = false
            return
        }
        _restoring.value = true
        scope.launch {
            when (val outcome = openAccountWithFallbackResult(
                FfiCoreAuthOpener { accounts.restore(json, dataDir, deviceName, "android") }
            )) {
                is AccountOpenResult.Opened -> {
                    start(false, false) { outcome.account }
                    _restoring.value = false
                }
                is AccountOpenResult.Rejected -> {
                    restoreFailed = true
                    SyncMobileLog.error("restore", "The stored account was rejected: ${outcome.detail}")
                    // A rejected account is removed so it is not retried; an indeterminate result
                    // keeps it for Retry.
                    secrets.remove("account")
                    forget("Your saved Hewy account could not be restored. Local data and keys on this phone were cleared; sign in again to sync.")
                    _restoring.value = false
                }
                is AccountOpenResult.Indeterminate -> {
                    SyncMobileLog.error("restore", "The account could not be restored yet: ${outcome.detail}")
                    _problem.value = "Hewy couldn't reach its servers, so it could not restore your account yet. Your sign-in is still saved; Retry when you are back online."
                    _restoring.value = false
                }
            }
        }
    }

    companion object {
        /**
         * Entries are sorted by environment name so the same map always encodes to the same JSON
         * whatever its iteration order.
         */
        fun defaultsJson(defaults: Map<String, String>): String =
            SyncJson.encodeToString(
                KeyDefaultsSetting.serializer(),
                KeyDefaultsSetting(
                    defaults.map { (envName, fingerprint) ->
                        KeyDefault(envName = envName, fingerprint = fingerprint)
                    }.sortedBy { it.envName },
                ),
            )

        /** What each [SyncStep] reconciles, by step. */
        private val SYNC_KINDS = listOf(
            "server", "usage_watched_plans", "password", "api_key", "api_key_removed",
            "ssh_key", "chat_connection", "forward", "snippet", "chat_look",
        )

        /**
         * Whole seconds since the epoch; for example, 12_345 ms becomes 12.
         */
        private fun now(): Long = System.currentTimeMillis() / 1000
    }

    fun save(account: SyncAccountInterface) {
        secrets.set("account", account.secretsJson())
    }

    // --- Changes made on this device --------------------------------------------

    /** Records a change in the ledger; a null [json] marks a deletion. */
    fun send(kind: String, id: String, json: String?) {
        val ledger = getLedger()
        // A kind and id sits in puts or in deletes, never both, so the latest call wins.
        val updated = if (json == null) {
            ledger.copy(
                puts = Ledger.minus(ledger.puts, kind, id),
                deletes = Ledger.plus(ledger.deletes, kind, id),
            )
        } else {
            ledger.copy(
                puts = Ledger.plus(ledger.puts, kind, id),
                deletes = Ledger.minus(ledger.deletes, kind, id),
            )
        }
        setLedger(updated)
        // While AskingToAdd the change is only recorded in the ledger, not pushed; the ledger is
        // written either way.
        if (account != null && _state.value !is AccountState.AskingToAdd) {
            scope.launch {
                // Read account again because sign-out may have cleared it between the launch and
                // the run.
                SyncServiceSend(this@SyncService, json, kind, id).invoke(this)
            }
        }
    }

    // --- Hooks the stores call on each change (wired in HewyApp) -------------------------

    /** A saved password changed; null when it was removed. */
    fun passwordChanged(serverId: String, password: SavedPassword?) =
        send("password", serverId, password?.let { SyncJson.encodeToString(SavedPassword.serializer(), it) })

    internal fun accessChanged(serverId: String, record: AccessRecord) =
        send("server_access", serverId, SyncReaders.accessJson.encodeToString(AccessRecord.serializer(), record))

    fun keyChanged(key: ManagedKey) = send("ssh_key", key.fingerprint, SyncReaders.writeSshKey(key))

    fun keyRemoved(fingerprint: String) = send("ssh_key", fingerprint, null)

    /** A key whose secret this device doesn't hold has nothing to send. */
    fun apiKeyChanged(fingerprint: String, key: ApiKey) {
        val value = app.apiKeys.value(fingerprint) ?: return
        val synced = SyncedApiKey(key.label, key.envName, value, isoSeconds(key.addedAt), key.movedFrom)
        send("api_key", fingerprint, SyncJson.encodeToString(SyncedApiKey.serializer(), synced))
    }

    /**
     * A provider key removed here goes to the account as a delete. Its tombstone stays with the
     * removed-keys store, whose [remove] a key added again calls to clear it.
     */
    @Suppress("UNUSED_PARAMETER")
    fun apiKeyRemoved(key: ApiKey, remove: (String) -> Unit) = send("api_key", key.fingerprint, null)

    /** A key moved from one environment variable to another is sent again under its new name. */
    fun apiRefChanged(keyId: String, from: String, to: String) {
        val key = app.apiKeys._keys.value.firstOrNull { it.fingerprint == keyId } ?: return
        val value = app.apiKeys.value(keyId) ?: return
        val synced = SyncedApiKey(key.label, to, value, isoSeconds(key.addedAt), from)
        send("api_key", keyId, SyncJson.encodeToString(SyncedApiKey.serializer(), synced))
    }

    /** A tombstone changed; null when it was dropped. */
    fun removedKeyChanged(fingerprint: String, tombstone: KeyTombstone?) =
        send("api_key_removed", fingerprint, tombstone?.let { SyncJson.encodeToString(KeyTombstone.serializer(), it) })

    /** A key removed on another device: each connection drops removed keys from its server now. */
    fun removedKeyAdded() = app.connections.values.forEach { it.removeKeysNow() }

    fun chatConnectionChanged(id: String, connection: ChatConnection?) =
        send("chat_connection", id, connection?.let { SyncReaders.writeChatConnection(it) })

    fun forwardChanged(id: String, forward: SavedForward?) =
        send("forward", id, forward?.let { Forwards.encode(it) })

    fun snippetChanged(id: String, snippet: Snippet?) =
        send("snippet", id, snippet?.let { Snippets.encode(it) })

    fun chatLookChanged(tabId: String, look: WrenLook) =
        send("chat_look", tabId, encodeItem(look, app.chatLooks.extras[tabId.normalized()]))

    fun chatLookRemoved(tabId: String) = send("chat_look", tabId, null)

    fun defaultsChanged() = send("setting", "api_key_defaults", defaultsJson(app.apiKeys.defaults.value))

    /** A new push target is published to the account at once, when there is one. */
    fun pushChanged() {
        val account = account ?: return
        scope.launch { publishPushTarget(account) }
    }

    fun setLedger(ledger: Ledger) {
        prefs.edit()
            .putString("ledger", SyncJson.encodeToString(Ledger.serializer(), ledger))
            .apply()
    }

    // --- Granting access to the right phone ------------------------------------------

    suspend fun sendKey(request: KeyRequest) {
        val a = account ?: return
        val key = app.keys.privateKey(request.fingerprint)
            ?: error("This phone doesn't hold that key.")
        a.sendKey(request.requestId, key)
        // The request stays listed if sendKey throws, since removal comes only after it returns.
        _keyRequests.value = _keyRequests.value - request
    }

    suspend fun withdrawKeyRequest(requestId: String) {
        val a = account ?: return
        try {
            a.withdrawKeyRequest(requestId)
        } catch (_: Throwable) {
            // Best effort: a failed withdrawal is ignored.
        }
    }

    suspend fun signIn(username: String, password: String) {
        _state.value = AccountState.SigningIn
        try {
            val signedIn = (accounts as CoreAccounts).signIn(
                "https://server.example",
                username.trim(),
                password,
                dataDir,
                deviceName,
                "android",
            )
            admit(signedIn, false, true)
        } catch (e: Exception) {
            // On failure the state falls back to SignedOut and the caller still gets the
            // exception.
            _state.value = AccountState.SignedOut
            throw e
        }
    }

    suspend fun signOut() {
        // Stop the watcher first so it does not keep using the account while it signs out.
        stopWatching()
        val a = account
        if (a != null) {
            try {
                a.signOut()
            } catch (_: Throwable) {
                // The server may not have heard us. Forget we held the account anyway.
                app.wipeAccountData()
                forget(null)
                return
            }
        }
        app.wipeAccountData()
        forget(null)
    }

    // --- Start the sync engine ------------------------------------------------

    suspend fun start(fresh: Boolean, pull: Boolean, open: suspend () -> SyncAccountInterface) {
        _state.value = AccountState.SigningIn
        try {
            admit(open(), fresh, pull)
        } catch (e: Exception) {
            _state.value = AccountState.SignedOut
            throw e
        }
    }

    fun startWatching() {
        if (account != null && !_needsUnlock.value) {
            val w = watcher
            // Keeps a single watcher running, replacing one that has already finished.
            if (w == null || !w.isActive) {
                watcher = scope.launch { watch() }
            }
        }
    }

    fun stopWatching() {
        watcher?.cancel()
        watcher = null
    }

    /** A password or a key installation was saved here: the account catches up now. */
    fun bumpRealTables() = syncNow()

    fun syncNow() {
        if (_state.value is AccountState.AskingToAdd) return
        scope.launch {
            // One sync at a time: the account's log is pulled, then each kind is reconciled.
            syncLock.withLock {
                val a = account ?: return@launch
                try {
                    _logLength.value = a.sync().toLong()
                    // A kind that fails is noted in _kindErrors and the others still run.
                    for ((step, name) in SYNC_KINDS.withIndex()) kind(name) { SyncStep(this@SyncService, a, step).run() }
                    _lastSynced.value = System.currentTimeMillis()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    handle(e)
                }
            }
        }
    }

    suspend fun unlock(passphrase: String) {
        val a = account ?: return
        a.unlock(passphrase)
        // Saved after unlocking so the stored secrets match the unlocked account.
        save(a)
        _needsUnlock.value = false
        _problem.value = null
        pausedNotice.resumed()
        syncNow()
        startWatching()
    }

    // --- Pick up other devices' changes --------------------------------------------

    suspend fun watch() {
        // Seconds to wait after an error; doubles on each failure up to a minute,
        // and goes back to two after a successful wait.
        var backoff = 2L
        while (true) {
            // The loop ends once the account is gone or locked; unlock calls startWatching to
            // begin it again.
            val a = account ?: return
            if (_needsUnlock.value) return
            val started = System.currentTimeMillis()
            try {
                val changed = a.waitForChanges(20u)
                backoff = 2L
                if (changed) {
                    syncNow()
                } else if (System.currentTimeMillis() - started < 2_000L) {
                    // The wait came back far too early; don't spin.
                    delay(15_000L)
                }
            } catch (e: CancellationException) {
                // Rethrown so that stopWatching's cancel ends the loop instead of being counted as
                // a failure and backed off.
                throw e
            } catch (_: CoreException.SignedOut) {
                // Signed-out and locked errors start a sync, then wait before trying again.
                syncNow()
                delay(1_000L * backoff)
            } catch (_: CoreException.Locked) {
                syncNow()
                delay(1_000L * backoff)
            } catch (_: Exception) {
                // Successive failures wait 2, 4, 8, 16, 32, then 60 seconds for every later
                // failure.
                delay(1_000L * backoff)
                backoff = minOf(backoff * 2L, 60L)
            }
        }
    }

    /** Adds the device whose pairing offer (the text of its QR code) was scanned here to the account. */
    suspend fun addDevice(offer: String) {
        val a = account ?: error("Sign in to your Hewy account to add a device.")
        a.pairingProblem(offer)?.let { error(it) }
        a.addDevice(offer)
        _devices.value = a.devices()
    }
}
