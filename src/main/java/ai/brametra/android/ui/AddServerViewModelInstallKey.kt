/*
 * Uses the typed password to put this device's key into the server's authorized keys, then
 * confirms that the key logs in and saves the server. The password session is released on both
 * success and failure, and the outcome is added to the progress messages.
 */
package ai.brametra.android.ui

import kotlinx.coroutines.flow.update
import uniffi.hewy_core.SshSession

/** Logs in with the password to install this device's key, then verifies the key and
 * saves the server. */
internal suspend fun AddServerViewModel.installKey(state: AddServerState) {
    val app = app
    val key = app.deviceKey()
    val host = state.trimmedHost
    val port = state.portNumber!!.toUShort()
    val expectedKey = state.identity!!.line
    val user = state.trimmedUser
    val password = state.password
    var connected: SshSession =
        SshSession.connectWithPassword(host, port, expectedKey, user, password, relay())
    val outcome = try {
        step("Installing this device's key…")
        connected.installAuthorizedKey(key.namedLine)
    } catch (e: Throwable) {
        // Released before rethrowing so a failed install does not leave the session open.
        connected.close()
        throw e
    }
    connected.close()

    val message = if (outcome.change == "already_present")
        "This device's key was already in ${outcome.path}."
    else
        "Added this device's key to ${outcome.path}${outcome.backup?.let { " (backup: $it)" } ?: ""}."
    // The password is cleared from the live state once it has served its purpose.
    _state.update { it.copy(password = "", progress = it.progress + message) }

    // Read from the `state` snapshot because the live password was just cleared; it is kept only
    // if the user asked to save it and the password store is enabled.
    val savedPassword: String? = if (state.savePassword && app.passwords.enabled) state.password else null
    verifyAndSave(savedPassword)
}
