package ai.brametra.android.model

/**
 * One usage row for one agent session.
 *
 * [billing] is a key whose `plan:` prefix marks rows billed on a subscription plan.
 */
data class UsageRow(
    val sessionId: String,
    val title: String?,
    val day: String,
    val agent: String,
    val model: String,
    val billing: String,
    val turns: Long,
    val inputTokens: Long,
    val cacheReadTokens: Long,
    val cacheWriteTokens: Long,
    val outputTokens: Long,
    val reasoningTokens: Long,
    val reportedCost: Double?,
) {
    /** Whether this row was billed on a subscription plan (`plan:` billing prefix). */
    val isPlan: Boolean get() = billing.startsWith("plan:")

    /**
     * Empty companion so extension functions can be declared on UsageRow.Companion and called as
     * UsageRow.name(...).
     */
    companion object
}
