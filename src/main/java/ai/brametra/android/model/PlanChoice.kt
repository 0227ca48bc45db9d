package ai.brametra.android.model

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.util.Locale

object PlanChoice {
    /** The known services, in display order; any other service sorts after them. */
    val order = listOf("claude", "chatgpt")

    /** One usage bar: a service's window under a label. */
    data class Bar(val id: String, val service: String, val label: String, val window: PlanLimit.Window)

    /** Folds [report] into the account at [index]. The account keeps the newer report by `seenAt`;
     *  on a tie, the one with more weekly use, and on a further tie a report from a [local]
     *  server replaces one that isn't. */
    fun `group$join`(
        accounts: ArrayList<PlanAccount>,
        now: Long,
        local: Set<String>,
        report: PlanReport,
        index: Int,
        first: Int
    ) {
        val account = accounts[index]
        // Servers and resets build up from every report, even when the held report is the one
        // kept.
        val servers = account.servers + report.serverId
        // The account keeps the smallest first position seen across its reports.
        val earliest = minOf(account.first, first)
        val resets = account.resets + listOfNotNull(liveReset(now, report))
        val held = account.report
        // A report without seenAt ranks below any that has one; when neither has one, the tie
        // falls through to weekly use.
        val seenAt = report.seenAt ?: Double.NEGATIVE_INFINITY
        val heldSeenAt = held.seenAt ?: Double.NEGATIVE_INFINITY
        val newer = if (seenAt == heldSeenAt) {
            // group$week gives -1 when there is no weekly window, so on a seenAt tie a report with
            // one beats a report without.
            if (`group$week`(now, report) == `group$week`(now, held)) {
                // On a full tie the held report stays unless only the incoming one comes from a
                // local server.
                report.serverId in local && held.serverId !in local
            } else {
                `group$week`(now, report) > `group$week`(now, held)
            }
        } else {
            seenAt > heldSeenAt
        }
        accounts[index] = account.copy(
            servers = servers,
            report = if (newer) report else held,
            resets = resets,
            first = earliest
        )
    }

    /** Starts a new account from [report]. */
    fun `group$start`(accounts: ArrayList<PlanAccount>, now: Long, report: PlanReport, name: String, first: Int) {
        accounts.add(
            PlanAccount(report.planId, name, listOf(report.serverId), report, listOfNotNull(liveReset(now, report)), first)
        )
    }

    /** The report's weekly use as of [now], or -1 when it has no weekly window. */
    fun `group$week`(now: Long, report: PlanReport): Double =
        report.limits.firstOrNull()?.secondary?.asOf(now)?.usedPercent ?: -1.0

    /** At most [max] names, joined, then "and N more" for the rest. */
    fun list(max: Int, names: ArrayList<String>): String {
        val joined = names.take(max).joinToString(", ")
        // For example, max 2 and [a, b, c, d] gives "a, b and 2 more". An empty list gives "".
        if (names.size > max) {
            return "$joined and ${names.size - max} more"
        }
        return joined
    }

    /** The weekly window's reset moment, while it is still ahead of [now]. */
    fun liveReset(now: Long, report: PlanReport): Long? =
        report.limits.firstOrNull()?.secondary?.resetsAt?.takeIf { it > now }

    /** "N% of [label]", with the reset time (within a day) or weekday when one is ahead. */
    fun `menuLine$line`(now: Long, window: PlanLimit.Window, label: String): String {
        val text = percent(window.usedPercent) + " of " + label
        val zone = ZoneId.systemDefault()
        val reset = window.resetsAt?.takeIf { it > now }?.let { resetsAt ->
            val time = Instant.ofEpochSecond(resetsAt).atZone(zone)
            // Both values are epoch seconds, and 86400 is one day. A reset within 24 hours shows a
            // clock time, and a later one shows a weekday.
            if (resetsAt - now < 86400L) {
                DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(time)
            } else {
                time.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault())
            }
        }
        if (reset != null) {
            return "$text, resets $reset"
        }
        return text
    }

    /** [items] in [order] of their service, unknown services last; ties keep their original order. */
    fun <T> ordered(items: List<T>, service: (T) -> String): ArrayList<T> =
        items.withIndex()
            .sortedWith(
                compareBy<IndexedValue<T>>(
                    { entry ->
                        val index = order.indexOf(service(entry.value))
                        // Unknown services get order.size, which places them after every known
                        // one. The index key keeps their input order.
                        if (index < 0) order.size else index
                    },
                    { it.index }
                )
            )
            .mapTo(ArrayList()) { it.value }

    /**
     * Math.round rounds half up, so 49.5 shows as "50%".
     */
    fun percent(value: Double): String = "${Math.round(value)}%"
}
