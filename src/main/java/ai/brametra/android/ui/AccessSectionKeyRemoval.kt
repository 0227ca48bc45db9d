package ai.brametra.android.ui

import ai.brametra.android.model.PlainError
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import uniffi.hewy_core.AuthorizedKey
import uniffi.hewy_core.CoreException
import java.util.concurrent.CancellationException

/** Remove one key and reload the list, reporting a lockout inline and other failures as a section problem. */
internal suspend fun removeAccessKey(
    connection: ServerConnection,
    key: AuthorizedKey,
    server: Server,
    problem: MutableState<String?>,
    keys: MutableState<List<AuthorizedKey>?>,
    lockout: MutableState<Pair<AuthorizedKey, String>?>,
) {
    try {
        connection.removeKey(key.line, false)
        // Reload only after a successful removal; a failed reload is reported as a section
        // problem.
        AccessSectionLoad(connection, server, problem, keys)
    } catch (e: CancellationException) {
        throw e // keep coroutine teardown intact
    } catch (e: CoreException.Lockout) {
        lockout.value = key to e.detail
    } catch (e: Exception) {
        problem.value = PlainError.message(server.displayName, e)
    }
}
