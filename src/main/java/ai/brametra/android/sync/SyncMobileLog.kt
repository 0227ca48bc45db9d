package ai.brametra.android.sync

import android.util.Log

/** The sync account's entries in the device log. */
object SyncMobileLog {
    fun error(step: String, message: String) {
        Log.e("HewySync", "$step: $message")
    }
}
