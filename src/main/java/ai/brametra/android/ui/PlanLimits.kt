/*
 * Builds usage reports for each plan on each connected server. loadPlanLimits turns an agent's
 * limits JSON into PlanLimit entries. refreshPlanReports first prunes stored reports for plans no
 * longer signed in. It then runs the caller's report function concurrently for each signed-in plan
 * that has limits, and returns once all of them finish.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.AgentPlan
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.PlanLimit
import ai.brametra.android.model.Seams
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.UsageStore
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull

/** Fetches the agent's plan limits, keeping only entries that carry a usage window. */
internal suspend fun loadPlanLimits(connection: ServerConnection, agent: AgentInfo): List<PlanLimit> {
    val array = connection.limits(agent.id)
    // Elements that are not JSON objects are skipped instead of failing the whole list.
    val limits = array.mapNotNull { element ->
        val obj = element as? JsonObject ?: return@mapNotNull null
        // The id, name and account fields keep only string primitives, so a numeric id becomes
        // null; seen_at takes any numeric primitive.
        PlanLimit(
            (obj["id"] as? JsonPrimitive)?.takeIf { it.isString }?.content,
            (obj["name"] as? JsonPrimitive)?.takeIf { it.isString }?.content,
            obj["primary"]?.let(Seams::window),
            obj["secondary"]?.let(Seams::window),
            (obj["seen_at"] as? JsonPrimitive)?.doubleOrNull,
            (obj["account"] as? JsonPrimitive)?.takeIf { it.isString }?.content,
        )
    }
    // An entry with neither a primary nor a secondary window is dropped, for example one holding
    // only an id and a name.
    return limits.filter { it.primary != null || it.secondary != null }
}

/**
 * For every connected server, drops reports for plans no longer signed in and
 * starts a report for each signed-in plan that has limits.
 */
internal suspend fun refreshPlanReports(
    servers: List<Server>,
    store: UsageStore,
    report: suspend (Server, AgentPlan, String, ServerConnection, AgentInfo) -> Any?,
): List<Any?> = coroutineScope {
    val jobs = servers.flatMap { server ->
        val connection = store.app.connection(server.id)
        if ((connection.status.value as ConnectionStatus).state != ConnectionState.CONNECTED) {
            emptyList()
        } else {
            val agents = connection.agents.value
            val signedIn = agents.mapNotNull { info -> info.plan?.takeIf { it.signedIn }?.id }.toSet()
            // Prunes the server's stored reports in place, keeping only signed-in plan ids; a
            // server with no entry in planReports is skipped.
            store.planReports[server.id]?.keys?.retainAll(signedIn)
            agents.mapNotNull { info ->
                val plan = info.plan ?: return@mapNotNull null
                if (plan.limits == true && plan.signedIn) {
                    // The name goes into knownPlans before the report starts; the plan with id
                    // "claude" always gets the fixed name "Claude plan".
                    val name = if (plan.id == "claude") "Claude plan" else plan.name
                    store.knownPlans[plan.id] = name
                    async { report(server, plan, name, connection, info) }
                } else {
                    null
                }
            }
        }
    }
    // If any report throws, coroutineScope cancels the others and rethrows.
    jobs.awaitAll()
}

