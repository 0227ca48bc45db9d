/*
 * Opens the permission screen by starting the intent that Updates supplies from the captured
 * context.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Updates
import android.content.Context

class ServersScreenLambda34(
    val context: Context,
    val updates: Updates,
    val classId: Byte,
) : () -> Unit {

    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                // Any Throwable from building or starting the intent is swallowed, so with no
                // handler the tap simply does nothing. Both classId branches behave the same way.
                try {
                    context.startActivity(updates.permissionIntent())
                } catch (e: Throwable) {
                }
            }

            else -> {
                try {
                    context.startActivity(updates.permissionIntent())
                } catch (e: Throwable) {
                }
            }
        }
    }
}
