/*
 * Acts on an available update. classId 0 starts it through Updates, and any other value records
 * its version code as dismissed.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AvailableUpdate
import ai.brametra.android.model.Updates

class ServersScreenLambda33(
    val updates: Updates,
    val update: AvailableUpdate,
    val classId: Byte,
) : () -> Unit {

    override fun invoke() {
        when (classId.toInt()) {
            0 -> updates.start(update)
            else -> {
                // Remember the dismissed version code and publish it.
                val editor = updates.prefs.edit()
                val versionCode = update.versionCode
                // The code is saved under "dismissed_code" with apply, which writes
                // asynchronously, so it persists in SharedPreferences. The state update below
                // informs current observers right away.
                editor.putLong("dismissed_code", versionCode).apply()
                updates._dismissed.value = versionCode
            }
        }
    }
}
