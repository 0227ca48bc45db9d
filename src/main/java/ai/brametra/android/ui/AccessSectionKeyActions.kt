package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection

/** Installs a key line on the server. Throws on failure. */
internal suspend fun installAccessKey(connection: ServerConnection, line: String) {
    connection.installKey(line)
}

/** Deletes the schedule identified by [line]. */
internal suspend fun deleteAccessSchedule(connection: ServerConnection, line: String) {
    // No catch here, so any failure reaches the caller.
    connection.deleteSchedule(line)
}
