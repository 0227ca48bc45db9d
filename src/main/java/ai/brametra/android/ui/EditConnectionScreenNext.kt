/*
 * Fetches the host identity for an edited connection. On success it stores the identity in
 * identity; on failure it stores a display message in problem; either way it clears working at the
 * end.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.Server
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import uniffi.hewy_core.HostIdentity
import uniffi.hewy_core.fetchHostKey

internal suspend fun fetchNewIdentity(
    newHost: String,
    newPort: Int?,
    app: AppModel,
    id: String,
    server: Server,
    viaID: MutableState<String?>,
    identity: MutableState<HostIdentity?>,
    problem: MutableState<String?>,
    working: MutableState<Boolean>,
) {
    try {
        try {
            // A null newPort throws here and is reported through problem like any other failure.
            identity.value = fetchHostKey(
                newHost,
                newPort!!.toUShort(),
                app.relaySession(viaID.value, id)
            )
        } catch (e: Exception) {
            // Rethrown so coroutine cancellation propagates instead of being shown as an error.
            if (e is CancellationException) throw e
            problem.value =
                PlainError.message(
                    server.displayName,
                    e
                )
        }
    } finally {
            working.value = false
    }
}
