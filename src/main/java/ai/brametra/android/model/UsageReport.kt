package ai.brametra.android.model

/**
 * Usage rollup over per-machine entries: summed costs, plan value, plan covers and
 * per-dimension lines.
 */
class UsageReport(
    val entries: ArrayList<Entry>,
) {
    /** One usage row on one machine. */
    data class Entry(
        val serverId: String,
        val row: UsageRow,
        /** Cost in USD; null when the entry is unpriced. */
        val cost: Double?,
        /** Value covered by the plan in USD; null when unknown. */
        val planValue: Double?,
    )

    /** One rollup line — one bucket of the chosen dimension. */
    data class Line(
        val id: String,
        val title: String,
        val detail: String?,
        /** Summed cost of the bucket's priced entries. */
        val cost: Double,
        /** True when an entry had no cost, or a plan entry had no plan value. */
        val unpriced: Boolean,
        val tokensIn: Long,
        val tokensOut: Long,
        val serverId: String?,
        val sessionId: String?,
        /** Summed plan value of the bucket's plan entries; 0 for metered buckets. */
        val planValue: Double,
        /** True when any entry in the bucket was billed on a plan. */
        val onPlan: Boolean,
    )

    /** One plan's summed value. */
    data class PlanCover(val name: String, val value: Double)

    /** True when any row was billed on a subscription plan. */
    val onPlan: Boolean get() = entries.any { it.row.isPlan }

    /** One [PlanCover] per plan with a positive value, highest value first, then by name. */
    val planCovers: List<PlanCover> get() =
        entries.filter { it.row.isPlan && it.planValue != null }
            .groupBy { planTitle(it.row.billing) }
            .map { (name, rows) -> PlanCover(name, rows.sumOf { it.planValue!! }) }
            .filter { it.value > 0.0 }
            .sortedWith(compareByDescending<PlanCover> { it.value }.thenBy { it.name })

    /** Sum of the known plan values. */
    val planValue: Double get() = entries.mapNotNull { it.planValue }.sum()

    /** Sum of the reported costs, skipping entries with no cost. */
    val total: Double get() = entries.mapNotNull { it.cost }.sum()

    /**
     * Groups entries into one line per id from dimension. byCost orders by summed cost, highest
     * first; otherwise lines order by id.
     */
    fun lines(dimension: (Entry) -> Triple<String, String, String?>, byCost: Boolean): List<Line> {
        // Keeps first-seen order, which the stable sort keeps for lines of equal cost.
        val acc = LinkedHashMap<String, Line>()
        for (e in entries) {
            val (id, title, detail) = dimension(e)
            // The first entry of a bucket fixes its title and detail; later entries' values are
            // ignored. serverId and sessionId stay null here.
            val cur = acc[id] ?: Line(id, title, detail, 0.0, false, 0, 0, null, null, 0.0, false)
            // A null cost adds nothing but marks the whole line unpriced.
            val withCost = e.cost?.let { cur.copy(cost = cur.cost + it) } ?: cur.copy(unpriced = true)
            // Plan value accrues independently of the cost figure.
            val withPV = if (e.row.isPlan) {
                // A plan entry without a plan value also marks the line unpriced.
                withCost.copy(onPlan = true)
                    .let { l -> e.planValue?.let { l.copy(planValue = l.planValue + it) } ?: l.copy(unpriced = true) }
            } else withCost
            // Input counts cache reads and writes; reasoning tokens are not added. Example: 100
            // input, 50 read, 10 written, 20 output gives tokensIn 160, tokensOut 20.
            acc[id] = withPV.copy(
                tokensIn = withPV.tokensIn + e.row.inputTokens + e.row.cacheReadTokens + e.row.cacheWriteTokens,
                tokensOut = withPV.tokensOut + e.row.outputTokens,
            )
        }
        return if (byCost) acc.values.sortedByDescending { it.cost }
        else acc.values.sortedWith(compareBy<Line> { it.id }.thenByDescending { it.tokensIn })
    }

    companion object {
        /** Known service buckets. */
        val services = listOf("claude", "chatgpt", "other")

        /** The name a plan billing key (`plan:<id>`) is shown under. */
        fun planTitle(billing: String): String = when (val id = billing.removePrefix("plan:")) {
            "claude" -> "Claude"
            "chatgpt" -> "ChatGPT"
            else -> id
        }

        /**
         * Flattens per-server usage rows into entries. When a price list is given, it prices them and then
         * redistributes each call's reported total. With no price list, entries keep their original cost
         * until the spreading step below.
         */
        fun of(
            fetched: List<Pair<String, List<UsageRow>>>,
            cat: PriceList?,
        ): UsageReport {
            val rows = fetched.flatMap { (id, rs) -> rs.map { UsageReport.Entry(id, it, it.reportedCost, null) } }
                .map { e ->
                    if (cat == null) {
                        e
                    } else {
                        // Non-plan rows prefer the reported cost and fall back to the list price. The
                        // result stays null when neither is known.
                        val cost: Double? =
                            // Plan-priced rows are not charges; they still carry a
                            // list-price estimate.
                            if (e.row.isPlan) 0.0 else e.row.reportedCost ?: cat.listCost(e.row)
                        e.copy(
                            cost = cost,
                            planValue = if (e.row.isPlan) {
                                cat.listCost(e.row)
                            } else {
                                null
                            },
                        )
                    }
                }
                .toMutableList()

            // Spread each call's reported total over its rows by list-price weight
            // (plan-priced rows stay free).
            val byCall = rows.indices
                .filter { !rows[it].row.isPlan }
                .groupBy { i ->
                    val e = rows[i]
                    "${e.serverId}/${e.row.sessionId}/${e.row.day}/${e.row.agent}"
                }
            // Groups with no reported cost are skipped and keep the cost set above. Otherwise total is the
            // sum of the group's reported costs.
            for ((_, idxs) in byCall) {
                val calls = idxs.mapNotNull { rows[it].row.reportedCost }.takeIf { it.isNotEmpty() } ?: continue
                val total = calls.sum()
                val weights = idxs.map { cat?.listCost(rows[it].row) ?: 0.0 }
                val sum = weights.sum()
                // Each row gets weight * total / sum. For reported 0.30 and null with list costs 0.10 and
                // 0.20, the rows become 0.10 and 0.20. If every weight is zero, for example with no price
                // list, each row falls back to its own reported cost or 0.0.
                idxs.forEachIndexed { k, i ->
                    val e = rows[i]
                    rows[i] = e.copy(
                        cost = if (sum > 0) weights[k] * total / sum
                        else rows[i].row.reportedCost ?: 0.0,
                    )
                }
            }
            return UsageReport(ArrayList(rows))
        }
    }
}
