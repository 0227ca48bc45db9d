package ai.brametra.android.model

/** A limit the plan reports, with up to two usage windows. */
data class PlanLimit(
    val id: String?,
    val name: String?,
    val primary: Window?,
    val secondary: Window?,
    val seenAt: Double?,
    val account: String?
) {
    /**
     * Both resetsAt and now are epoch seconds. In asOf, a reset at exactly now counts as passed
     * and reads zero used.
     */
    data class Window(val usedPercent: Double, val windowMinutes: Int?, val resetsAt: Long?) {
        /** A window reports use, so once its reset moment has passed it reads as zero used,
         * with no reset left. */
        fun asOf(now: Long): Window =
            if (resetsAt != null && resetsAt <= now) Window(0.0, windowMinutes, null) else this
    }

    companion object Companion {
        /** How urgent a limit's load looks, highest last. */
        enum class Level { NORMAL, HIGH, FULL }
    }
}
