package ai.brametra.android.sync

import ai.brametra.android.daemon.runKind
import ai.brametra.android.keys.SecretStore
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.Server
import ai.brametra.android.model.isSameServer
import android.content.SharedPreferences
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import uniffi.hewy_core.CoreException
import uniffi.hewy_core.KeyRequest
import uniffi.hewy_core.SyncAccount
import uniffi.hewy_core.SyncAccountInterface
import java.util.Locale

class SyncService {
    var account: SyncAccountInterface? = null
    var createAnswer: CompletableDeferred<Boolean>? = null
    var deviceId: String? = null
    val app: AppModel
    val secrets: SecretStore
    val scope: CoroutineScope
    val prefs: SharedPreferences
    val _state: MutableStateFlow<AccountState>
    val _devices: MutableStateFlow<List<Any>>
    val _lastSeen: MutableStateFlow<Long?>
    val _lastSynced: MutableStateFlow<Long?>
    val _problem: MutableStateFlow<String?>
    val _needsUnlock: MutableStateFlow<Boolean>
    val pausedNotice: SyncPausedNotice
    val _keyRequests: MutableStateFlow<List<KeyRequest>>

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
        start(true, false) { SyncAccount.create(email, password) }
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
        runKind(name, block) { handle(it) }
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
}
