package ai.brametra.android.ui

import ai.brametra.android.model.LoginRetry
import ai.brametra.android.model.ServerConnection
import kotlinx.coroutines.CoroutineScope

/** Triggers this server's login retry for an opened screen. */
internal suspend fun CoroutineScope.loginOnOpen(connection: ServerConnection) {
  // The CoroutineScope receiver is unused in both functions; it only limits where they can be
  // called.
  connection.loginTrigger(LoginRetry.Trigger.OPENED)
}

/** Closes this server's chat sessions. */
internal suspend fun CoroutineScope.closeSessionsOnBackoff(connection: ServerConnection) {
  connection.closeSessions()
}
