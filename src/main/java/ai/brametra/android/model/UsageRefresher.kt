package ai.brametra.android.model

import kotlinx.coroutines.delay

class UsageRefresher(private val model: AppModel) {
    /** Usage stats refresh cadence, in milliseconds: every five minutes. */
    val interval: Long = 300_000L

    suspend fun refresh() {
        while (true) {
            // Failures are ignored so one bad refresh doesn't end the loop. The loop ends only
            // when its coroutine is cancelled.
            runCatching { model.usage.load(UsagePeriod.THIS_MONTH, true) }
            runCatching { model.usage.refreshLimits(false) }
            delay(interval)
        }
    }
}
