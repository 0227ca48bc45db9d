package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.sync.epochMillis
import ai.brametra.android.sync.isoSeconds
import android.content.Context
import kotlinx.serialization.json.Json

/**
 * Per-server access cache (last snapshot + when it was checked), SharedPreferences / server-access.
 */
class ServerAccessStore(app: HewyApp) {
    val prefs = app.getSharedPreferences("server-access", Context.MODE_PRIVATE)
    val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /** Called with the server ID and the record that was just stored. */
    var onChange: (String, AccessRecord) -> Unit = { _, _ -> }
    /** Fired when a refresh brings a channel for a login that the server didn't allow before. */
    var onInstalled: (String) -> Unit = { }

    /**
     * An entry that fails to decode reads as absent.
     */
    fun get(savedServerID: String): AccessRecord? =
        prefs.getString(savedServerID, null)?.let { runCatching { json.decodeFromString(AccessRecord.serializer(), it) }.getOrNull() }

    fun put(savedServerID: String, record: AccessRecord) {
        prefs.edit().putString(savedServerID, json.encodeToString(AccessRecord.serializer(), record)).apply()
    }

    /** Stores the channels just allowed for [login], throttled hourly: a no-op when the cached list
     *  for that login is unchanged and was checked under an hour ago. Other logins are kept as they were. */
    fun record(savedServerID: String, login: String, freeLogins: List<String>) {
        val prev = get(savedServerID)
        // Deduplicated and sorted so the cached comparison ignores order, e.g. [b, a, a] becomes
        // [a, b].
        val now = freeLogins.distinct().sorted()
        val nowMs = System.currentTimeMillis()
        val prevMs = prev?.let { epochMillis(it.checkedAt) } ?: 0L
        // Skips only when this login's list is unchanged and the record is at most an hour old.
        // With no stored record the comparison against null fails, so the first call always
        // writes.
        if (prev?.logins?.get(login) == now && nowMs - prevMs <= 3_600_000L) return
        val merged = AccessRecord(
            checkedAt = isoSeconds(nowMs),
            logins = (prev?.logins.orEmpty()).toMutableMap().apply { put(login, now) },
        )
        put(savedServerID, merged)
        onChange.invoke(savedServerID, merged)
        // Checks against the record as it was before this merge.
        if (gains(prev, merged)) onInstalled.invoke(savedServerID)
    }

    companion object {
        /** True when [now] allows a channel for some login that [prev] did not. */
        @JvmStatic
        fun gains(prev: AccessRecord?, now: AccessRecord): Boolean =
            now.logins.any { (login, freeSet) ->
                freeSet.any { channel -> channel !in (prev?.logins?.get(login).orEmpty()) }
            }
    }
}
