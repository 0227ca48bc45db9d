package ai.brametra.android.model

// Model price list: client-side list-price spend
data class PriceList(
    val currency: String,
    val perTokens: Double,
    val models: Map<String, ModelPrice>,
    val fetchedAt: Long?,
) {
    data class ModelPrice(val input: Double?, val output: Double?, val cacheRead: Double?, val cacheWrite: Double?)

    // input/output required to price; cache rates fall back to input. Exact, provider-stripped, or -YYYYMMDD
    // stripped id; null (spend unknown) when the catalog doesn't cover it
    fun listCost(row: UsageRow): Double? {
        /**
         * A zero or negative divisor would give a meaningless cost, so spend is unknown.
         */
        if (perTokens <= 0) return null
        val key = row.model.lowercase()
        val p = models[key]
            ?: models[key.substringAfterLast('/').substringBefore('[')]
            ?: DATE.find(key.substringAfterLast('/').substringBefore('['))?.let { models[key.substringAfterLast('/').substringBefore('[').removeRange(it.range)] }
            ?: return null
        val input = p.input ?: return null
        val output = p.output ?: return null
        /**
         * For example, with perTokens 1,000,000, input 3.0 and output 15.0, 1000 input and 200
         * output tokens give (3000 + 3000) / 1e6 = 0.006.
         */
        val cost = row.inputTokens * input +
            row.cacheReadTokens * (p.cacheRead ?: input) +
            row.cacheWriteTokens * (p.cacheWrite ?: input) +
            row.outputTokens * output
        return cost / perTokens
    }

    companion object {
        private val DATE = Regex("-\\d{8}$")
    }
}
