package ai.brametra.android.sync

import ai.brametra.android.keys.SecretStore
import ai.brametra.android.model.AppModel

import android.content.Context
import android.os.Build
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import uniffi.hewy_core.CoreException
import uniffi.hewy_core.KeyRequest
import uniffi.hewy_core.SyncAccountInterface

/**
 * Starts and stops the core's sync account, keeps its secrets and the local
 * ledger of pending changes, and watches for changes made on other devices.
 */
class SyncService(
    private val app: AppModel,
    private val secrets: SecretStore,
    private val accounts: Accounts,
) {

    private val prefs =
        app.getSharedPreferences("hewy.sync", Context.MODE_PRIVATE)

    private val dataDir: String =
        File(app.filesDir, "synced").apply { mkdirs() }.absolutePath

    private val deviceName: String =
        "${Build.MANUFACTURER} ${Build.MODEL}".trim().ifEmpty { "Android device" }

    private val scope = CoroutineScope(Dispatchers.Main)
    private var account: SyncAccountInterface? = null
    private var watcher: Job? = null

    private val _state = MutableStateFlow<AccountState>(AccountState.SignedOut)
    val state: StateFlow<AccountState> get() = _state

    private val _problem = MutableStateFlow<String?>(null)
    val problem: StateFlow<String?> get() = _problem

    private val _needsUnlock = MutableStateFlow(false)
    val needsUnlock: StateFlow<Boolean> get() = _needsUnlock

    private val pausedNotice = SyncPausedNotice()
    val showPausedNotice: StateFlow<Boolean> get() = pausedNotice.show

    private val _keyRequests = MutableStateFlow<List<KeyRequest>>(emptyList())
    val keyRequests: StateFlow<List<KeyRequest>> get() = _keyRequests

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
                val a = account ?: return@launch
                if (json == null) a.delete(kind, id) else a.put(kind, id, json)
            }
        }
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

    fun syncNow() {
        if (_state.value is AccountState.AskingToAdd) return
        scope.launch { account?.sync() }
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
                // Signed-out and locked errors start a sync instead of backing off.
                syncNow()
            } catch (_: CoreException.Locked) {
                syncNow()
            } catch (_: Exception) {
                // Successive failures wait 2, 4, 8, 16, 32, then 60 seconds for every later
                // failure.
                delay(1_000L * backoff)
                backoff = minOf(backoff * 2L, 60L)
            }
        }
    }

}
