package ai.brametra.android

import ai.brametra.android.model.ApiKeysLambda0
import ai.brametra.android.model.PlanAccount
import ai.brametra.android.model.PlanChoice
import ai.brametra.android.model.PlanReport
import ai.brametra.android.model.PlanUsage

/**
 * Folds the plan reports of [servers] (in their saved order) into one row per plan account: reports
 * of one plan with the same account e-mail join, a report without one stands for its server alone
 * (`server:<id>`). Rows come in [PlanChoice.order], then by the first server that reported them;
 * [local] servers win ties (see [PlanChoice.group$join]). Also gives each row's weekly use by key.
 */
fun plans(
    servers: List<String>,
    reports: Map<String, Map<String, PlanReport>>,
    names: Map<String, String>,
    local: Set<String>,
    now: Long,
): Pair<List<PlanUsage>, Map<String, Double>> {
    val accounts = ArrayList<PlanAccount>()
    servers.forEachIndexed { first, serverId ->
        for (report in reports[serverId].orEmpty().values) {
            val key = report.account?.lowercase() ?: "server:$serverId"
            val index = accounts.indexOfFirst { it.planId == report.planId && it.key == key }
            if (index < 0) PlanChoice.`group$start`(accounts, now, report, key, first)
            else PlanChoice.`group$join`(accounts, now, local, report, index, first)
        }
    }
    val rank = ApiKeysLambda0(29)
    val ordered = accounts.sortedWith(compareBy({ rank(it) as Int }, { it.first }))
    val rows = ordered.map {
        PlanUsage(it.planId, names[it.planId] ?: it.report.name, it.report.limits, it.report.serverId,
            it.report.seenAt, it.key, it.servers)
    }
    return rows to ordered.associate { "${it.planId}/${it.key}" to PlanChoice.`group$week`(now, it.report) }
}
