package ai.brametra.android.model

/** One server's plan reading: the service (`planId`, `name`) and the limits it reported. */
data class PlanReport(val serverId: String, val planId: String, val name: String, val limits: List<PlanLimit>) {
    /** The first non-empty account label any limit on the report carries, else null. */
    val account: String?
        get() = limits.asSequence()
            .mapNotNull { it.account }.firstOrNull { it.length > 0 }

    /** The freshest `seenAt` any limit on the report carries, else null. */
    val seenAt: Double?
        get() = limits.mapNotNull { it.seenAt }.takeIf { it.isNotEmpty() }?.max()

}
