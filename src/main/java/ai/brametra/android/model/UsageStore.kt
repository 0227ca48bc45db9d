package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.plans as buildPlans
import ai.brametra.android.sync.SyncJson
import ai.brametra.android.ui.AgentOps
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
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** Usage state. */
class UsageStore(
    private val context: HewyApp,
    private val app: AppModel,
) {
    private val prefs = context.getSharedPreferences("usage", Context.MODE_PRIVATE)
    private val cached = File(context.cacheDir, "prices.json")
    /**
     * The cached file wins over the bundled asset; if neither decodes, prices stay null.
     */
    var prices: PriceList? = runCatching {
        if (cached.exists()) PriceList.decode(cached.readText()) else null
    }.getOrNull() ?: runCatching {
        context.assets.open("prices.json").bufferedReader().use { it.readText() }
    }.getOrNull()?.let { PriceList.decode(it) }

    private val _reports = MutableStateFlow<Map<UsagePeriod, UsageReport>>(emptyMap())
    val reports: StateFlow<Map<UsagePeriod, UsageReport>> = _reports
    var pricesAt = 0L

    private val _outdated = MutableStateFlow<List<String>>(emptyList())
    val outdated: StateFlow<List<String>> = _outdated
    private val _unreachable = MutableStateFlow<List<String>>(emptyList())
    val unreachable: StateFlow<List<String>> = _unreachable
    private val _failed = MutableStateFlow<List<String>>(emptyList())
    val failed: StateFlow<List<String>> = _failed
    private val _counted = MutableStateFlow<Map<UsagePeriod, Int>>(emptyMap())
    val counted: StateFlow<Map<UsagePeriod, Int>> = _counted
    private val _plans = MutableStateFlow<List<PlanUsage>>(emptyList())
    val plans: StateFlow<List<PlanUsage>> = _plans
    private val _quiet = MutableStateFlow<Map<String, Double>>(emptyMap())
    val quiet: StateFlow<Map<String, Double>> = _quiet
    internal val _watched = MutableStateFlow(
        prefs.getString("watchedPlans", null)?.let {
            runCatching {
                SyncJson.decodeFromString<MutableMap<String, String>>(it)
            }.getOrNull()
        } ?: prefs.getString("watchedPlan", null)?.takeIf { '/' in it }
            ?.let { mapOf(it.substringBefore('/') to it) }.orEmpty()
    )
    val watched: StateFlow<Map<String, String>> = _watched


    private val planReports = mutableMapOf<String, MutableMap<String, PlanReport>>()
    private val knownPlans = mutableMapOf<String, AgentOps.Plan>()
    private var limitsAt = 0L
    private val limitsLock = Mutex()
    private val loadedAt = mutableMapOf<UsagePeriod, Long>()
    private val loading = mutableSetOf<UsagePeriod>()

    /**
     * Fetches usage for [period] from every saved server and folds it into one
     * [UsageReport]. A load under a minute old is kept unless [force] is set.
     */
    suspend fun load(period: UsagePeriod, force: Boolean = false) {
        // A fresh timestamp alone is not enough; the report must also be present, so a period
        // whose report was dropped is always fetched again.
        if (!force && loadedAt[period] != null && System.currentTimeMillis() - loadedAt[period]!! < 60_000L && period in _reports.value) return
        // A second load of the same period while one is running returns at once without waiting
        // for it, so that caller may see the older report.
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
                        AgentOps.State.ONLINE -> Unit
                        // Servers that need an update are skipped without landing in any of the
                        // status lists.
                        AgentOps.State.NEEDS_UPDATE -> return@async null
                        else -> {
                            // Children of this scope may run in parallel, so the shared lists are
                            // only changed under their own lock.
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
                        // Cancellation from the caller must propagate, but a 20-second timeout
                        // only marks this server as failed and lets the others finish.
                        if (e is CancellationException && e !is TimeoutCancellationException) throw e
                        synchronized(failed) { failed.add(server.id) }
                        null
                    }
                }
            }.awaitAll().filterNotNull()
        }
        _reports.update { it + (period to UsageReport.of(fetched, prices)) }
        // Counts only servers that returned a slice; skipped and failed ones are left out.
        _counted.update { it + (period to fetched.size) }
        // These lists are replaced on every load, whatever the period, so they describe the latest
        // load only.
        _outdated.value = outdated
        _unreachable.value = unreachable
        _failed.value = failed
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
        data class Reply(val serverId: String, val planId: String, val name: String, val limits: List<JSONObject>?)

        val now = System.currentTimeMillis()
        if (!force && now - limitsAt < 300_000) return@withLock
        // Set before fetching, so a failed round is not retried for five minutes unless forced.
        limitsAt = now
        val servers = app.store.onSaved.value
        val replies = coroutineScope {
            PaywallModel.gated(app, servers.map { it.id }, { null })
                .flatMap { (id, reply) ->
                    reply.plans.map { plan ->
                        Reply(id, plan.path, plan.plan, (plan.limits as? JSONArray)?.clampedToJson())
                    }
                }
        }
        for (reply in replies) {
            // A plan with no limits keeps its previous report instead of removing it.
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
        val voices = _plans.value.mapNotNull { it.serverId }.toSet()
        // The timestamp is passed in seconds, not milliseconds.
        val (plans, flat) = buildPlans(current, planReports, knownPlans, voices, System.currentTimeMillis() / 1000L)
        _quiet.value = flat
        _plans.value = plans
    }

    /** Fetches new prices at most hourly and re-prices the loaded reports with them. */
    private suspend fun refreshPrices() {
        val now = System.currentTimeMillis()
        if (now - pricesAt < 3_600_000) return
        // Set before fetching, so a failed price fetch waits a full hour before the next try.
        pricesAt = now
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

    /**
     * apply() writes in the background, so a crash right after may lose the change.
     */
    fun saveWatched() =
        prefs.edit().putString("watchedPlans", SyncJson.encodeToString(_watched.value)).apply()

}
