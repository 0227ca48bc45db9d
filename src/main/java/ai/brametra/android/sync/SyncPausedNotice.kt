package ai.brametra.android.sync

import android.content.Context
import android.content.SharedPreferences
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The notice that sync is paused until the master password is entered again. [prefs] keeps
 * "since" (when this pause began) and "shown" (whether its notification was posted).
 */
class SyncPausedNotice(val context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("sync-paused", Context.MODE_PRIVATE)

    private val _show = MutableStateFlow(false)
    /** True while sync is paused. */
    val show: StateFlow<Boolean> = _show

    /** Follows needsUnlock: a pause shows the notice, its end clears it. */
    fun update(paused: Boolean) {
        if (paused) _show.value = true else resumed()
    }

    /** Sync runs again: the pause is forgotten and its notification (id 7301) withdrawn. */
    fun resumed() {
        prefs.edit().remove("since").remove("shown").apply()
        _show.value = false
        NotificationManagerCompat.from(context).cancel(7301)
    }
}
