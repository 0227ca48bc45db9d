package ai.brametra.android.model

/**
 * Amount and cost may be null; the bars are one per plan, and the other lists are lines of text.
 */
data class UsageGlance(val amount: String?, val month: String, val bars: List<PlanChoice.Bar>,
                       val costTitle: String, val cost: String?, val byAgent: List<String>,
                       val covers: List<String>, val plans: List<String>)
