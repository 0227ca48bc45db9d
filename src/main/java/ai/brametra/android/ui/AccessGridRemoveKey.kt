package ai.brametra.android.ui

import ai.brametra.android.model.PlainError
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState as ParcelableSnapshotMutableIntState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import uniffi.hewy_core.CoreException

/**
 * Removes a key over the connection. A successful call clears the error,
 * a `Lockout` is recorded instead of being shown as an error, and any other
 * failure becomes a readable message. The grid reloads in every case.
 */
internal suspend fun removeAccessKey(
    connection: ServerConnection,
    fingerprint: String,
    server: Server,
    error: MutableState<String?>,
    locked: MutableState<Pair<Server, String>?>,
    bumpReload: ParcelableSnapshotMutableIntState,
) {
    try {
        connection.removeKey(connection.app.keys.key(fingerprint)!!.publicLine, false)
        // Only success clears the error; a lockout leaves any earlier message untouched.
        error.value = null
    } catch (e: CancellationException) {
        // Must precede the generic catch: otherwise cancellation would be swallowed and shown as
        // an error message.
        throw e
    } catch (e: CoreException.Lockout) {
        // Record the lockout rather than reporting it as an error.
        locked.value = server to fingerprint
    } catch (e: Exception) {
        error.value = PlainError.message(server.displayName, e)
    }
    // Runs after every outcome except cancellation, which rethrows first and skips the reload.
    bumpReload.intValue = bumpReload.intValue + 1
}

/**
 * The access grid's install (AccountExtrasAction kind 1 on a cell whose key isn't on the server):
 * puts the key of [fingerprint] on [server]. Success clears the error, a failure becomes a
 * readable message, and the grid reloads in every case.
 */
fun AccessGridScreenTask(
    connection: ServerConnection,
    fingerprint: String?,
    server: Server,
    error: MutableState<Any?>,
    locked: MutableState<Any?>,
    bumpReload: ParcelableSnapshotMutableIntState,
): suspend CoroutineScope.() -> Unit = {
    try {
        installAccessKey(connection, connection.app.keys.key(fingerprint!!)!!.publicLine)
        error.value = null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        error.value = PlainError.message(server.displayName, e)
    }
    bumpReload.intValue = bumpReload.intValue + 1
}
