package ai.brametra.android.model

import ai.brametra.android.HewyApp
import android.content.Context
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Notification mute: for an hour, until the next 8 a.m., or fully. Kept as an
 *  epoch-millis "mute until" in preferences and exposed as a flow.
 */
class NotificationMute(app: HewyApp) {
    val prefs = app.getSharedPreferences("notifications", Context.MODE_PRIVATE)

    /**
     * Read from preferences once, at construction; after that only choose() and toggle() change it.
     */
    val _until = MutableStateFlow(prefs.getLong("mute_until", 0L))
    /** Epoch millis until which notifications are muted; 0 = not muted, [Long.MAX_VALUE] = forever. */
    val until: StateFlow<Long> = _until

    /** Mute notifications per [choice], counted from [now] in [zone]. */
    fun choose(choice: Choice, now: Instant = Instant.now(), zone: ZoneId = ZoneId.systemDefault()) {
        val value = when (choice) {
            Choice.Indefinitely -> Long.MAX_VALUE
            // 3,600,000 ms is one hour from now.
            Choice.Hour -> now.toEpochMilli()+3600000
            Choice.UntilTomorrow -> {
                val zoned = now.atZone(zone)
                val morning = LocalTime.of(8, 0)
                val candidate=zoned.toLocalDate().atTime(morning).atZone(zoned.zone)
                // Before 08:00 today, the mute ends at 08:00 today; at exactly 08:00 or later, it
                // ends at 08:00 tomorrow. For example, 07:30 gives 08:00 today and 09:00 gives
                // 08:00 tomorrow.
                val target =
                    if (zoned.isBefore(candidate)) candidate
                    else zoned.toLocalDate().plusDays(1).atTime(LocalTime.of(8,0)).atZone(zoned.zone)
                target.toInstant().toEpochMilli()
                    }
        }
        // apply() saves in the background, so the flow is set directly and observers see the new
        // value at once.
        prefs.edit().putLong("mute_until", value).apply()
        _until.value = value
    }

    /** The chat menu's mute item: unmutes while a mute holds at [now], else mutes fully. */
    fun toggle(now: Instant = Instant.now()) {
        if (_until.value > now.toEpochMilli()) {
            prefs.edit().putLong("mute_until", 0L).apply()
            _until.value = 0L
        } else choose(Choice.Indefinitely, now)
    }

    enum class Choice {
        Hour, UntilTomorrow, Indefinitely
    }

}
