/*
 * Walks a new server through being added: the form and wizard live in one AddServerState flow,
 * which the UI reads through `state` and changes only via edit, step and run. Long operations go
 * through run, which allows one at a time, shows a busy label and turns exceptions into an error
 * message. The key-based paths end in verifyAndSave or save: a session is opened through the
 * relay, its authorized keys are read, and the session is released. The new Server is then stored,
 * synced and connected, and the wizard moves to the USE step.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.SavedPassword
import ai.brametra.android.model.Server
import ai.brametra.android.sync.SyncJson
import ai.brametra.android.sync.SyncedServer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import java.util.Locale
import java.util.UUID
import uniffi.hewy_core.HostIdentity
import uniffi.hewy_core.SshSession
import uniffi.hewy_core.fetchHostKey

/** Drives adding a server: resolving its host key, logging in, and saving it. */
class AddServerViewModel(val app: AppModel) : ViewModel() {
    /**
     * The arguments follow AddServerState's constructor order, so reordering its fields silently
     * changes their meaning; the form starts on DETAILS with the login check pending.
     */
    internal val _state = MutableStateFlow(
        AddServerState(
            AddStep.DETAILS, "", "", "22", "", "", null, null, LoginCheck.Checking.INSTANCE, "",
            true, null, null, emptyList(), null, false, null,
        )
    )
    val state: StateFlow<AddServerState> = _state

    fun checkLogins() {
        // The state is reset before launching so the UI shows the check as pending at once; the
        // check itself runs in viewModelScope and is cancelled with the view model.
        _state.update { it.copy(loginCheck = LoginCheck.Checking.INSTANCE, error = null) }
        viewModelScope.launch { checkLoginsRun() }
    }

    /** Finds which logins this server takes: whether this device's key already opens it, and
     *  which of the known keys this phone holds or only other devices do. */
    private suspend fun checkLoginsRun() {
        val current = _state.value
        val check = try {
            val key = app.deviceKey()
            // The key is tried for real; the session it opens is closed again at once.
            val keyAccepted = runCatching {
                SshSession.connectWithHardwareKey(
                    current.trimmedHost, current.portNumber!!.toUShort(), current.identity!!.line,
                    current.trimmedUser, key.publicKeyLine, key.signer, relay(),
                ).close()
            }.isSuccess
            val held = app.keys.held()
            val (usable, elsewhere) = app.keys.keys.value.partition { it.fingerprint in held }
            LoginCheck.Done(keyAccepted, true, true, ArrayList(usable), ArrayList(elsewhere))
        } catch (e: Throwable) {
            _state.update { it.copy(error = PlainError.message(it.displayName, e)) }
            return
        }
        _state.update { it.copy(loginCheck = check) }
    }

    /** Checks the server: fetches the key it presents and moves on to trusting it. */
    fun fetchIdentity(): suspend (AddServerState) -> Unit = {
        val identity = identityCheck()
        _state.update { it.copy(step = AddStep.IDENTITY, identity = identity) }
    }

    /** Logs in with the typed password alone and saves the server, keeping the password if
     *  asked to. */
    fun logInWithPassword(): suspend (AddServerState) -> Unit = { state ->
        val session = SshSession.connectWithPassword(
            state.trimmedHost, state.portNumber!!.toUShort(), state.identity!!.line, state.trimmedUser, state.password, relay(),
        )
        save(session, if (state.savePassword && app.passwords.enabled) state.password else null)
    }

    /** Apply an edit to the form draft, clearing any error. */
    fun edit(transform: (AddServerState) -> AddServerState) {
        // Every edit also clears `finishing`, so changing the draft drops any pending finish.
        _state.update { transform(it).copy(error = null, finishing = false) }
    }

    /** Fetches the host's current key, reaching it through the relay session. */
    suspend fun identityCheck(): HostIdentity {
        val current = _state.value
        val host = current.trimmedHost
        // portNumber must be non-null by now, or `!!` throws.
        val port = current.portNumber!!.toUShort()
        return fetchHostKey(host, port, relay())
    }

    /** The relay session for the server's `viaID`. */
    suspend fun relay() = app.relaySession(_state.value.viaID, null)

    /** Run a blocking-ish operation with `busy` feedback and error surfacing. */
    fun run(label: String, body: suspend (AddServerState) -> Unit) {
        // While a label is busy, further calls are dropped rather than queued.
        if (_state.value.busy != null) return
        _state.update { it.copy(busy = label, error = null, finishing = false) }
        viewModelScope.launch {
            try {
                // The body gets the state as it was at launch; code needing later changes, such as
                // save, reads `_state.value` again.
                body(_state.value)
            } catch (e: Throwable) {
                _state.update { it.copy(error = PlainError.message(it.displayName, e)) }
            } finally {
                // Runs on success and failure alike, so the guard above opens again.
                _state.update { it.copy(busy = null) }
            }
        }
    }

    /** Saves the server reached through `session`: records its authorized keys, syncs it,
     * connects it and, if given, stores its password. The session is released first. */
    suspend fun save(session: SshSession, password: String?) {
        val current = _state.value
        // Reading the authorized keys is best effort; a failure leaves them unrecorded.
        val authorized = try {
            // Failures are turned into null inside the try, and the finally still releases the
            // session whether or not reading the keys fails.
            runCatching { session.authorizedKeys() }.getOrNull()
        } finally {
            session.close()
        }

        val displayName = current.displayName
        val host = current.trimmedHost
        val port = current.portNumber!!
        val user = current.trimmedUser
        val group = current.group.trim()
        val viaID = current.viaID
        val line = current.identity!!.line
        val fingerprint = current.identity!!.fingerprint
        // Letters in the random UUID are uppercased with Locale.ROOT so the id does not depend on
        // the device locale.
        val id = UUID.randomUUID().toString().uppercase(Locale.ROOT)
        val server = Server(
            id, displayName, host, port, user, group, viaID, line,
            fingerprint, System.currentTimeMillis(), null, null, null, null, null, null,
        )

        val store = app.store
        // Reading the current list and appending to it under the store's lock keeps two concurrent
        // saves from losing one another's server.
        synchronized(store) {
            store.save(store.onSaved.value + server)
        }
        app.sync.send("server", id, SyncJson.encodeToString(SyncedServer(server)))
        app.connection(id).connect(false)

        if (authorized != null) {
            // Keys without a fingerprint are left out of the record.
            app.access.record(id, user, authorized.mapNotNull { it.fingerprint })
        }
        if (password != null) {
            app.passwords.save(server.id, SavedPassword(password))
        }
        _state.update { it.copy(step = AddStep.USE, saved = server) }
    }

    /** Show `message` as the current busy label. */
    fun step(message: String) {
        // Only the label changes; `busy` stays non-null, so run's guard still holds.
        _state.update { it.copy(busy = message) }
    }

    /** Connect with this device's hardware key to prove it works, then save the server. */
    suspend fun verifyAndSave(password: String?) {
        step("Checking that this device's key works…")
        val current = _state.value
        val key = app.deviceKey()
        val host = current.trimmedHost
        val port = current.portNumber!!.toUShort()
        val expectedKey = current.identity!!.line
        val user = current.trimmedUser

        val relaySession = relay()
        // The host key line recorded earlier is passed as the expected key, alongside this
        // device's public key line and signer.
        val transport = SshSession.connectWithHardwareKey(
            host, port, expectedKey, user, key.publicKeyLine, key.signer,
            relaySession,
        )

        // The transport is handed over to save, which releases it.
        save(transport, password)
    }
}
