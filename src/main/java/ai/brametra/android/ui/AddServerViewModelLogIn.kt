/*
 * Logs in with a stored key's private half and saves the server, storing no password.
 */
package ai.brametra.android.ui

import ai.brametra.android.sync.ManagedKey
import uniffi.hewy_core.SshSession

/** Logs in with a key whose private half this phone holds, then saves the server. */
internal suspend fun AddServerViewModel.logIn(state: AddServerState, key: ManagedKey) {
    val app = app
    // A key whose private half is not on this phone stops here with an error naming it, before any
    // connection is attempted.
    val privateKey = app.keys.privateKey(key.fingerprint)
        ?: error("This phone doesn't have ${key.name}'s private key.")
    val host = state.trimmedHost
    val port = state.portNumber!!.toUShort()
    val expectedKey = state.identity!!.line
    val user = state.trimmedUser
    val connected: SshSession =
        SshSession.connectWithPrivateKey(host, port, expectedKey, user, privateKey, relay())
    save(connected, null)
}
