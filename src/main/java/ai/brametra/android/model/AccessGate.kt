package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.ui.openCustomTab
import android.content.Context
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import uniffi.hewy_core.CoreException

/** The access gate: cache the last confirmed entitlement so returning users
 *  aren't locked out on a flaky connection. A cached entitlement holds until
 *  its `until`, or for 30 days after it was checked. Signed out clears the
 *  gate immediately: it's an entitlement for THIS identity. */
class AccessGate(
    private val app: HewyApp,
    private val fetch: suspend () -> Entitlement?,
) {
    private val prefs = app.getSharedPreferences("access", Context.MODE_PRIVATE)
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /**
     * A missing, corrupt or incompatible stored value decodes to null, so the gate starts locked
     * instead of crashing.
     */
    private val _cached = MutableStateFlow(
        prefs.getString("entitlement", null)?.let {
            runCatching { json.decodeFromString<Entitlement>(it) }.getOrNull()
        },
    )
    val cached: StateFlow<Entitlement?> = _cached
    val _signedOut = MutableStateFlow(false)
    /** Sync's restoring state, which the gate follows. */
    var restoring: StateFlow<Boolean> = MutableStateFlow(false)

    fun unlocked(now: Long = System.currentTimeMillis() / 1000): Boolean {
        val entitlement = _cached.value ?: return false
        // Times are Unix seconds. An explicit until replaces the grace period. With checkedAt
        // 1,000,000 and no until, the gate stays open while now < 3,592,000.
        return entitlement.active && now < (entitlement.until ?: (entitlement.checkedAt + GRACE))
    }

    /** Refresh the entitlement. Failure keeps the cache. */
    suspend fun check(): Result<Entitlement?> = try {
        // Stamped here, so the grace period counts from the last successful fetch.
        val checked = fetch()?.copy(checkedAt = System.currentTimeMillis() / 1000)
        // A null entitlement means signed out, and it also clears the cache.
        _signedOut.value = checked == null
        keep(checked)
        Result.success(checked)
    } catch (error: CancellationException) {
        // Rethrown so that coroutine cancellation isn't turned into a failed Result.
        throw error
    } catch (error: CoreException.SignedOut) {
        // The gate is for THIS identity, and the account is gone.
        _signedOut.value = true
        keep(null)
        Result.failure(error)
    } catch (error: Exception) {
        // Other failures, such as network errors, leave the cache and the signed-out flag as they
        // were.
        Result.failure(error)
    }

    /** Access granted ahead of the account's answer. Nothing in this version grants it: the
     *  account's entitlement alone opens the gate. */
    val provisional: StateFlow<Boolean> = MutableStateFlow(false)

    /** Checks the entitlement again; a failure keeps what is cached. */
    suspend fun refresh() {
        check()
    }

    /** Opens the account's web checkout for [plan] ("yearly" or "monthly"). The answer is the error
     *  to show, or null; a failure checks the gate again and shows nothing once it is open. */
    suspend fun purchase(context: Context, plan: String): String? = try {
        val account = app.model.sync.account ?: error("Sign in first.")
        openCustomTab(context, account.billingCheckout(plan, "hewy"))
        null
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        check()
        if (unlocked()) null
        else if (error is CoreException.SignedOut) "Sign in again to subscribe."
        else PlainError.message(null, error)
    }

    /** Looks for the account's subscription again. The answer is the error to show, or null once
     *  the gate is open. */
    suspend fun restore(signedIn: Boolean): String? {
        if (!signedIn) return "Sign in to the account that holds the subscription."
        return check().exceptionOrNull()?.let { PlainError.message(null, it) }
            ?: if (unlocked()) null else "This account has no subscription."
    }

    fun keep(entitlement: Entitlement?) {
        _cached.value = entitlement
        prefs.edit().apply {
            if (entitlement == null) remove("entitlement")
            else putString("entitlement", json.encodeToString(entitlement))
        }.apply()
    }

    private companion object {
        const val GRACE = 30L * 24 * 60 * 60
    }
}

/**
 * Refreshes the gate, then polls only when billing reports SUBSCRIBED. It returns as soon as the
 * cached state turns active, with no sleep after the last attempt. With attempts = 3 that is
 * check, look, sleep, check, look, sleep, check, look. With attempts = 0 only the first check
 * runs. `sleep` is injectable so callers can swap out the real delay.
 */
suspend fun AccessGate.returned(br: BillingReturn, attempts: Int = 5, pauseMs: Long = 2_000L, sleep: suspend (Long) -> Unit = { delay(it) }) {
    check()
    if (br != BillingReturn.SUBSCRIBED) return
    repeat(attempts) {
        if (cached.value?.active == true) return
        if (it + 1 < attempts) { sleep(pauseMs); check() }
    }
}
