/*
 * Gathers usage rows from every saved server over a "usage.summary" call, prices them with a price
 * list, and publishes one merged report per period as state flows, along with the servers that
 * were outdated, unreachable or failed on the last load. load calls refreshPrices first, and a
 * newly fetched price list re-prices every report already held. Plan limits are refreshed on a
 * separate path under a mutex. They are cached per server and plan and turned into plan usage and
 * quiet-plan rows. Watched plans are read from preferences at construction and written back only
 * by saveWatched.
 */
package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.plans as buildPlans
import ai.brametra.android.daemon.getText
import ai.brametra.android.sync.SyncJson
import ai.brametra.android.ui.AgentOps
import ai.brametra.android.ui.loadPlanLimits
import ai.brametra.android.ui.refreshPlanReports
import android.content.Context
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import java.io.File
import java.time.Instant
import java.time.ZoneOffset

/** Usage state. */
class UsageStore(
    private val context: HewyApp,
    internal val app: AppModel,
) {
    private val prefs = context.getSharedPreferences("usage", Context.MODE_PRIVATE)
    private val cached = File(context.cacheDir, "prices.json")
    /**
     * Prefers prices.json in the cache directory. If that file is absent, or reading or decoding
     * it throws, the bundled asset of the same name is used instead.
     */
    var prices: PriceList? = runCatching {
        if (cached.exists()) PriceList.decode(cached.readText()) else null
    }.getOrNull() ?: runCatching {
        context.assets.open("prices.json").bufferedReader().use { it.readText() }
    }.getOrNull()?.let { PriceList.decode(it) }

    private val _reports = MutableStateFlow<Map<UsagePeriod, UsageReport>>(emptyMap())
    val reports: StateFlow<Map<UsagePeriod, UsageReport>> = _reports
    /**
     * Epoch millis of the last price refresh attempt. It starts at 0 so the first load always
     * tries to fetch.
     */
    var pricesAt = 0L

    private val _outdated = MutableStateFlow<List<String>>(emptyList())
    val outdated: StateFlow<List<String>> = _outdated
    private val _unreachable = MutableStateFlow<List<String>>(emptyList())
    val unreachable: StateFlow<List<String>> = _unreachable
    private val _failed = MutableStateFlow<List<String>>(emptyList())
    val failed: StateFlow<List<String>> = _failed
    /**
     * Number of servers that returned a slice for each period, counted after skipped and failed
     * servers are removed.
     */
    private val _counted = MutableStateFlow<Map<UsagePeriod, Int>>(emptyMap())
    val counted: StateFlow<Map<UsagePeriod, Int>> = _counted
    private val _plans = MutableStateFlow<List<PlanUsage>>(emptyList())
    val plans: StateFlow<List<PlanUsage>> = _plans
    private val _quiet = MutableStateFlow<Map<String, Double>>(emptyMap())
    val quiet: StateFlow<Map<String, Double>> = _quiet
    /**
     * Maps a server id to a plan value. It reads the "watchedPlans" JSON first. If that key is
     * missing or won't decode, it falls back to a single "watchedPlan" string containing a slash,
     * keyed by its part before the slash, so "s1/p" becomes s1 → "s1/p". If neither is usable, the
     * map is empty.
     */
    internal val _watched = MutableStateFlow(
        prefs.getString("watchedPlans", null)?.let {
            runCatching {
                SyncJson.decodeFromString<MutableMap<String, String>>(it)
            }.getOrNull()
        } ?: prefs.getString("watchedPlan", null)?.takeIf { '/' in it }
            ?.let { mapOf(it.substringBefore('/') to it) }.orEmpty()
    )
    val watched: StateFlow<Map<String, String>> = _watched


    /**
     * Server id to plan id to the last report that had limits. Only non-null replies overwrite an
     * entry, so a failed fetch keeps the older report.
     */
    internal val planReports = mutableMapOf<String, MutableMap<String, PlanReport>>()
    internal val knownPlans = mutableMapOf<String, String>()
    private var limitsAt = 0L
    private val limitsLock = Mutex()
    /**
     * Time of the last completed load for each period; used for the one-minute reuse check.
     */
    private val loadedAt = mutableMapOf<UsagePeriod, Long>()
    /**
     * Periods being fetched right now; this stops overlapping loads of the same period.
     */
    private val loading = mutableSetOf<UsagePeriod>()

    /**
     * Fetches usage for [period] from every saved server and folds it into one
     * [UsageReport]. A load under a minute old is kept unless [force] is set.
     */
    suspend fun load(period: UsagePeriod, force: Boolean = false) {
        // With loadedAt at t, a call at t+30s returns early but one at t+61s fetches again. A
        // period with no report always fetches.
        if (!force && loadedAt[period] != null && System.currentTimeMillis() - loadedAt[period]!! < 60_000L && period in _reports.value) return
        // A second caller for a period already loading returns at once. It does not wait for the
        // first load's result.
        if (!loading.add(period)) return
        try {
        refreshPrices()
        val (since, until) = period.range()
        val outdated = mutableListOf<String>()
        val unreachable = mutableListOf<String>()
        val failed = mutableListOf<String>()
        val fetched = coroutineScope {
            app.store.onSaved.value.map { server ->
                async {
                    val conn = app.connection(server.id)
                    val status = conn.status.value
                    when (status.state) {
                        ConnectionState.CONNECTED -> Unit
                        // Servers whose daemon is missing are skipped without landing in any of the
                        // status lists.
                        ConnectionState.NO_DAEMON -> return@async null
                        else -> {
                            // The async blocks can run on several threads, so each shared list is
                            // locked while it is appended to.
                            synchronized(unreachable) { unreachable.add(server.id) }
                            return@async null
                        }
                    }
                    // Daemons older than 0.5.0 count as outdated.
                    if (!AgentOps.atLeast(status.daemonVersion, "0.5.0")) {
                        synchronized(outdated) { outdated.add(server.id) }
                        return@async null
                    }
                    try {
                        val slice = withTimeout(20_000L) {
                            fetch(conn, since, until)
                        }
                        server.id to slice
                    } catch (e: Exception) {
                        // A timeout after 20 s, or any other exception, marks the server as
                        // failed. A real cancellation of the load is rethrown.
                        if (e is CancellationException && e !is TimeoutCancellationException) throw e
                        synchronized(failed) { failed.add(server.id) }
                        null
                    }
                }
            }.awaitAll().filterNotNull()
        }
        // Only this period's entry is replaced; reports for other periods stay.
        _reports.update { it + (period to UsageReport.of(fetched, prices)) }
        _counted.update { it + (period to fetched.size) }
        // These lists are replaced wholesale, so they describe only the most recently loaded
        // period.
        _outdated.value = outdated
        _unreachable.value = unreachable
        _failed.value = failed
        // Set only when the load completes. If it throws, the old stamp is kept and the next call
        // retries.
        loadedAt[period] = System.currentTimeMillis()
        } finally {
            loading.remove(period)
        }
    }

    /**
     * Refreshes plan limits from every saved server and rebuilds the plan
     * usage and quiet-plan rows. Kept for five minutes unless [force] is set.
     */
    suspend fun refreshLimits(force: Boolean = false) = limitsLock.withLock {
        // Carries one plan's reply out of the per-plan callback; limits is null when loading them
        // threw.
        data class Reply(val serverId: String, val planId: String, val name: String, val limits: List<PlanLimit>?)

        val now = System.currentTimeMillis()
        // The stamp is set before fetching, so even a failed refresh waits five minutes before the
        // next unforced try.
        if (!force && now - limitsAt < 300_000) return@withLock
        limitsAt = now
        val servers = app.store.onSaved.value
        // Only connected servers' signed-in plans with limits reply; a failed fetch replies null.
        val replies = refreshPlanReports(servers, this) { server, plan, name, connection, info ->
            Reply(server.id, plan.id, name, runCatching { loadPlanLimits(connection, info) }.getOrNull())
        }.filterIsInstance<Reply>()
        // Replies whose limits are null change nothing here.
        for (reply in replies) {
            reply.limits?.let {
                planReports.getOrPut(reply.serverId) { mutableMapOf() }[reply.planId] =
                    PlanReport(reply.serverId, reply.planId, reply.name, it)
            }
        }
        // Drop reports of servers that are no longer saved.
        planReports.keys.retainAll(servers.map { it.id }.toSet())
        // Keep only plans that are still reported or were just replied.
        knownPlans.keys.retainAll(planReports.values.flatMap { it.keys }.toSet() + replies.map { it.planId })
        val current = servers.map(Server::id)
        // Server ids that already have plan rows are passed into the rebuild.
        val voices = _plans.value.mapNotNull { it.serverId }.toSet()
        // The current time is passed in epoch seconds, not millis.
        val (plans, flat) = buildPlans(current, planReports, knownPlans, voices, System.currentTimeMillis() / 1000L)
        _quiet.value = flat
        _plans.value = plans
    }

    /** Fetches new prices at most hourly and re-prices the loaded reports with them. */
    private suspend fun refreshPrices() {
        val now = System.currentTimeMillis()
        // 3_600_000 ms is one hour. The stamp is set before fetching, so a failed fetch also waits
        // an hour.
        if (now - pricesAt < 3_600_000) return
        pricesAt = now
        // On a null result, the old prices and reports are left untouched.
        val fetched = withContext(Dispatchers.IO) { fetchPrices() } ?: return
        prices = fetched
        // Rebuild each report from its rows, grouped back by server.
        _reports.update { current ->
            current.mapValues { (_, report) ->
                UsageReport.of(
                    report.entries.groupBy { it.serverId }
                        .map { (serverId, entries) -> serverId to entries.map { it.row } },
                    fetched,
                )
            }
        }
    }

    /** The server's usage rows from [since] to [until] (epoch seconds, sent as UTC dates). */
    private suspend fun fetch(conn: ServerConnection, since: Long, until: Long): List<UsageRow> {
        // Formats epoch seconds as an ISO date in UTC; for example, 0 becomes "1970-01-01".
        fun day(at: Long) = Instant.ofEpochSecond(at).atZone(ZoneOffset.UTC).toLocalDate().toString()
        val reply = conn.call("usage.summary", buildJsonObject { put("from", day(since)); put("to", day(until)) })
        // A reply without a "rows" array yields no rows. Elements that aren't objects, or that
        // lack "session_id", are dropped.
        return (reply["rows"] as? JsonArray).orEmpty().mapNotNull { element ->
            val row = element as? JsonObject ?: return@mapNotNull null
            // Missing or non-integer counters read as 0. reported_cost stays null when it is
            // absent or not numeric.
            fun long(key: String) = (row[key] as? JsonPrimitive)?.longOrNull ?: 0L
            UsageRow(
                getText(row["session_id"]) ?: return@mapNotNull null, getText(row["title"]),
                getText(row["day"]).orEmpty(), getText(row["agent"]).orEmpty(), getText(row["model"]).orEmpty(),
                getText(row["billing"]).orEmpty(), long("turns"), long("input_tokens"), long("cache_read_tokens"),
                long("cache_write_tokens"), long("output_tokens"), long("reasoning_tokens"),
                (row["reported_cost"] as? JsonPrimitive)?.doubleOrNull,
            )
        }
    }

    /**
     * apply() writes asynchronously. Changes made to _watched are lost unless this is called.
     */
    fun saveWatched() =
        prefs.edit().putString("watchedPlans", SyncJson.encodeToString(_watched.value)).apply()

}
