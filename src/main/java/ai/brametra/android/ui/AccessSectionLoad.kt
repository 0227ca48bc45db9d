package ai.brametra.android.ui

import ai.brametra.android.model.PlainError
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import uniffi.hewy_core.AuthorizedKey
import java.util.concurrent.CancellationException

/** Loads the keys [server] trusts into [keys]; a failure is shown as the section's [problem]. */
internal suspend fun AccessSectionLoad(
    connection: ServerConnection,
    server: Server,
    problem: MutableState<String?>,
    keys: MutableState<List<AuthorizedKey>?>,
) {
    try {
        keys.value = connection.authorizedKeys()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        problem.value = PlainError.message(server.displayName, e)
    }
}
