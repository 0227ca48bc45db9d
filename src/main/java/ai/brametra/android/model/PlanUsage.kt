package ai.brametra.android.model

import kotlin.text.removePrefix

data class PlanUsage(
    val id: String,
    val name: String,
    val limits: List<PlanLimit>,
    val serverId: String?,       // lead server
    val seenAt: Double?,
    val accountKey: String?,     // an e-mail, "server:<id>", or null
    val servers: List<String>    // the contributing servers' ids
) {
    /** This row's identity: the plan id and the account key. */
    val key: String
        get() = "$id/${accountKey ?: ""}"

    // The headline window: the first limit's secondary window, else its primary, with its name.
    val headline: Pair<PlanLimit.Window, String>?
        get() {
            // Only the first limit is read. The result is null when there are no limits or the
            // first has neither window.
            val window = limits.firstOrNull()?.let { it.secondary?.let { w -> w to Seams.windowName(w, "Week") } ?: (it.primary?.let { w -> w to Seams.windowName(w, "5-hour") }) }
            return window
        }

    /** This row's own email, when its reading has one. */
    val email: String?
        get() = accountKey?.takeIf { !it.startsWith("server:") }

    val service get() = when (id) {
        "claude" -> "Claude"
        "chatgpt" -> "ChatGPT"
        else -> name
    }

    /** Whether [summary] is this row's key, or, for a row without an email, a server key
     * naming one of its servers. */
    fun holds(summary: String?): Boolean {
        val s = summary ?: return false
        if (s == key) return true
        val bareKey = "$id/server:"
        // Only rows without an email match by server key, and the id compare ignores case.
        // "claude/server:AB" matches a row with servers ["ab"].
        return if (email == null && s.startsWith(bareKey))
            s.removePrefix(bareKey).let { serverId -> servers.any { it.equals(serverId, ignoreCase = true) } } else false
    }

    /** The known names of this row's servers: at most [max], then "and N more". */
    fun serverList(names: Map<String, String>, max: Int): String =
        PlanChoice.list(max, servers.mapNotNullTo(ArrayList()) { names[it] })
}
