package ai.brametra.android.model

/**
 * Amount and cost may be null, and every list pairs strings with Doubles.
 */
data class UsageGlance(val amount: String?, val month: String, val bars: List<Pair<String, Double>>,
                       val costTitle: String, val cost: String?, val byAgent: List<Pair<String, Double>>,
                       val covers: List<Pair<String, Double>>, val plans: List<Pair<String, Double>>)
