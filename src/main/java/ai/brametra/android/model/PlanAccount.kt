package ai.brametra.android.model

/**
 * [resets] holds the weekly windows' reset moments still ahead, in epoch seconds.
 */
data class PlanAccount(
    val planId: String,
    val key: String,
    val servers: List<String>,
    val report: PlanReport,
    val resets: List<Long>,
    val first: Int,
)
