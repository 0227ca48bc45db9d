package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.Server
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException

/**
 * Install this device's key on [server] and report the outcome in [result].
 * [busy] is cleared however it ends.
 */
internal suspend fun installDeviceKeyOnServer(
    model: AppModel,
    server: Server,
    passphrase: MutableState<String>,
    create: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    result: MutableState<String?>,
) {
    val message = try {
        val connection = model.connection(server.id)
        val change = connection.installDeviceKey(
            passphrase.value,
            create.value,
        )
        // The passphrase is cleared only on success, so after a failure it can be retried without
        // retyping.
        passphrase.value = ""
        if (change.change == "already_present") {
            "This device's key was already there."
        } else {
            "Installed this device's key."
        }
    } catch (e: CancellationException) {
        // Cancellation isn't an error to show.
        throw e
    } catch (t: Throwable) {
        PlainError.message(server.displayName, t)
    } finally {
        // Runs on cancellation too, so busy never stays set.
        busy.value = false
    }
    // Set after busy is cleared; on cancellation the result is left as it was.
    result.value = message
}
