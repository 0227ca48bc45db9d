package ai.brametra.android.model

import java.util.Date

/**
 * Entries in resets may be null, so readers must handle missing dates.
 */
data class PlanAccount(
    val planId: String,
    val key: String,
    val servers: List<String>,
    val report: PlanReport,
    val resets: List<Date?>,
    val first: Int,
)
