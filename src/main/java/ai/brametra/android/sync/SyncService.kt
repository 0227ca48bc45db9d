package ai.brametra.android.sync

import ai.brametra.android.HewyApp
import ai.brametra.android.keys.SecretStore
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionState
import android.content.Context
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import uniffi.hewy_core.SyncAccountInterface

class SyncService(
    context: HewyApp,
    private val app: AppModel,
    private val secrets: SecretStore,
    private val accounts: Accounts,
) {
    private val scope = app.scope
    private val prefs =
        context.getSharedPreferences("sync", Context.MODE_PRIVATE)

    private val dataDir =
        File(context.filesDir, "sync").apply { mkdirs() }.path

    private val _state = MutableStateFlow<AccountState>(AccountState.SignedOut)

    val state: StateFlow<AccountState> = _state
    /**
     * This starts as true only when the secret store already lists an "account" entry.
     */
    private val _restoring = MutableStateFlow(secrets.names("account").contains("account"))
    /** True while an account kept in the secret store is being restored. */
    val restoring: StateFlow<Boolean> = _restoring

    private val _devices = MutableStateFlow<List<SyncDeviceSnapshot>>(emptyList())
    val devices: StateFlow<List<SyncDeviceSnapshot>> = _devices

    private val _lastSeen = MutableStateFlow<Long?>(null)
    val lastSeen: StateFlow<Long?> = _lastSeen

    private val _kindErrors = MutableStateFlow<Map<String, String?>>(emptyMap())


    private val _lastSynced = MutableStateFlow<Long?>(null)
    val lastSynced: StateFlow<Long?> = _lastSynced

    private val _logLength = MutableStateFlow<Long?>(null)

    internal val _lastPut = MutableStateFlow<Map<String, Long?>>(emptyMap())


    private val _putErrors = MutableStateFlow<Map<String, String?>>(emptyMap())

    private val _problem = MutableStateFlow<String?>(null)

    val problem: StateFlow<String?> = _problem

    private val _needsUnlock = MutableStateFlow(false)
    val needsUnlock: StateFlow<Boolean> = _needsUnlock


    /**
     * The notice follows needsUnlock for as long as app.scope runs.
     */
    val pausedNotice: SyncPausedNotice =
        SyncPausedNotice(context).also { notice ->
            scope.launch { needsUnlock.collect { notice.update(it) } }
        }

    private val _keyRequests = MutableStateFlow<List<KeyRequestInfo>>(emptyList())
    val keyRequests: StateFlow<List<KeyRequestInfo>> = _keyRequests

    private val _focusedKeyRequest = MutableStateFlow<String?>(null)
    val focusedKeyRequest: StateFlow<String?> = _focusedKeyRequest

    private var account: SyncAccountInterface? = null

    private var deviceId: String? = null

    private var restoreFailed = false

    private var confirming = false
    private val confirmAfter: Short = 5000
    /** Completed with false when the pending add is cancelled. */
    private var createAnswer: CompletableDeferred<Boolean>? = null

    private var watcher: Job? = null

    private val syncLock = Mutex()
    private val outbox = Mutex()

    val deviceName: String = app.deviceName

    private val _newRecoveryCode = MutableStateFlow<String?>(null)
    val newRecoveryCode: StateFlow<String?> = _newRecoveryCode

    private val _recovered = MutableStateFlow(false)
    val recovered: StateFlow<Boolean> = _recovered

    /**
     * Entries are sorted by SSH key id so the same map always encodes to the same JSON whatever
     * its iteration order.
     */
    fun defaultsJson(defaults: Map<String, String>): String =
        SyncJson.encodeToString(
            KeyDefaultsSetting.serializer(),
            KeyDefaultsSetting(
                defaults.map { (sshKeyId, pwEntryId) ->
                    KeyDefault(sshKeyId = sshKeyId, passwordEntryId = pwEntryId)
                }.sortedBy { it.sshKeyId },
            ),
        )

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
        setLedger(Ledger())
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
                        link.connect(foreground = false)?.let { it.sessions.ok?.map { s -> s.id }?.toSet() }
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
}
