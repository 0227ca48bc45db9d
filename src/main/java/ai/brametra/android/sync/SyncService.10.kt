package ai.brametra.android.sync

import ai.brametra.android.keys.SecretStore
import ai.brametra.android.model.AppModel
import ai.brametra.android.ui.KeyHolders
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import uniffi.hewy_core.CoreException
import uniffi.hewy_core.SyncAccountInterface
import uniffi.hewy_core.SyncDevice

/** Manages the sync account on this phone, its devices and the synced settings. */
class SyncService(
    private val app: AppModel,
    private val secrets: SecretStore,
    private val scope: CoroutineScope,
    private val confirmAfter: Short
) {
    private val _state = MutableStateFlow<AccountState>(AccountState.SignedOut)
    private val _restoring = MutableStateFlow(false)
    private val _devices = MutableStateFlow<List<SyncDevice>>(emptyList())
    private val _lastSeen = MutableStateFlow<Map<String, Long>>(emptyMap())
    private val _problem = MutableStateFlow<String?>(null)
    private val _recovered = MutableStateFlow(false)
    /** Whether the last restore failed. */
    private var restoreFailed = false
    /** Set while a removal reported by the server is being confirmed. */
    private var confirming = false

    private var account: SyncAccountInterface? = null
    private var deviceId: String? = null

    /** Reconciles the synced watched plans with the local watched map. A local change is written to
     *  the account; otherwise the account's copy, or the older single-plan row, is adopted. The result
     *  is then applied to the local watched map and the ledger is updated. */
    private suspend fun reconcileWatchedPlan(sai: SyncAccountInterface) {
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
    suspend fun recover(email: String, passphrase: String, devicePublicKey: String) {
        start(restoreFirst = false, recovering = true) {
            recoverAccount(email, passphrase, devicePublicKey)
        }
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

    suspend fun requestKey(providerId: String): String? {
        // Throws IllegalStateException when signed out.
        val a = account ?: error("Sign in to your Hewy account to copy keys.")
        val content = a.requestKey(providerId)
        val key = app.keys.key(providerId)
        val holders = key?.let {
            KeyHolders.current(it, _devices.value, deviceId, _lastSeen.value, now())
                .map { device -> device.id }
        }.orEmpty()
        // Shares the key with every device that should hold it.
        if (holders.isNotEmpty()) scope.launch { a.storeOpenings(content, holders) }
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
                FfiCoreAuthOpener { SyncCreds.open(json) }
            )) {
                is AccountOpenResult.Opened -> start(restoreFirst = true) { outcome.account }
                is AccountOpenResult.Rejected -> {
                    restoreFailed = true
                    SyncMobileLog.error("restore", "The stored account was rejected: ${outcome.detail}")
                    // A rejected account is removed so it is not retried; an indeterminate result
                    // keeps it for Retry.
                    secrets.remove("account")
                    forget("Your saved Hewy account could not be restored. Local data and keys on this phone were cleared; sign in again to sync.")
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
         * Whole seconds since the epoch; for example, 12_345 ms becomes 12.
         */
        private fun now(): Long = System.currentTimeMillis() / 1000
    }
}
