package ai.brametra.android.model

import ai.brametra.android.ui.ServerExtraKey
import kotlin.coroutines.Continuation

/**
 * The model's merged actions, chosen by [kind] (their bodies stand in `AppModelGateLambda.kt`, out
 * of the build); the one called is kind 9, which removes a key the server holds and this phone
 * doesn't ([removeServerKey], moved here).
 */
class AppModelGateAction(
    private val connection: ServerConnection,
    private val key: ServerExtraKey,
    completion: Continuation<Unit>?,
    private val kind: Byte,
) : suspend () -> Unit {
    override suspend fun invoke() {
        when (kind.toInt()) {
            9 -> removeServerKey(connection, key)
        }
    }
}

private suspend fun removeServerKey(c: ServerConnection, key: ServerExtraKey) {
    c.removeKey(key.fingerprint, key.env)
}
