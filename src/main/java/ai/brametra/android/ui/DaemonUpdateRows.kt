package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection

/** Loads the daemon's update status when connected; failures are ignored. */
suspend fun loadUpdateIfConnected(connection: ServerConnection, connected: Boolean) {
    // Without a connection nothing is requested.
    if (!connected) return
    try {
        connection.loadUpdate()
    } catch (e: Throwable) {
        // Failures are ignored.
    }
}

/** Turns the daemon's automatic updates on or off; failures are ignored. */
suspend fun setAutoUpdate(connection: ServerConnection, enabled: Boolean) {
    // Every Throwable is caught, so a failed change reaches the caller as a normal return.
    try {
        connection.setAutoUpdate(enabled)
    } catch (e: Throwable) {
        // Failures are ignored.
    }
}
