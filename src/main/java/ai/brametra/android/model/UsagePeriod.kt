package ai.brametra.android.model

import java.time.LocalDate
import java.time.ZoneId

/** A span of time usage is counted over. */
enum class UsagePeriod {
    THIS_MONTH;

    /** The span as Unix seconds, from its first moment, local time, to now. */
    fun range(): Pair<Long, Long> {
        val zone = ZoneId.systemDefault()
        val since = LocalDate.now(zone).withDayOfMonth(1).atStartOfDay(zone).toEpochSecond()
        return since to System.currentTimeMillis() / 1000L
    }
}
