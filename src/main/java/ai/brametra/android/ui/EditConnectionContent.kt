/*
 * Renders the screen for editing a saved connection. It shows either a confirmation view for a
 * newly fetched server identity or a form for the address, port, user and relay. Every value comes
 * in through the constructor, and the screen keeps no state of its own. The form fields write
 * straight back into the MutableState holders they were given. Both the "Check" and the "Save"
 * button run an EditConnectionNextAction built from the same inputs and holders, so any state that
 * action changes is drawn again on the next recomposition.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.Server
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import uniffi.hewy_core.HostIdentity

/**
 * Holds the edit's fixed inputs together with the shared state holders. It is used as a composable
 * through invoke, and the caller owns the holders and their lifetime.
 */
class EditConnectionContent(
    private val identityChanged: Boolean,
    private val model: AppModel,
    private val host: String,
    private val server: Server,
    private val newHost: String,
    private val newPort: Int?,
    private val newUser: String,
    private val onDone: () -> Unit,
    private val recheck: Boolean,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val canSave: Boolean,
    private val hostState: androidx.compose.runtime.MutableState<String?>,
    private val portState: androidx.compose.runtime.MutableState<HostIdentity?>,
    private val identityState: androidx.compose.runtime.MutableState<String?>,
    private val userState: androidx.compose.runtime.MutableState<Boolean>,
    private val statusState: androidx.compose.runtime.State<ai.brametra.android.model.ConnectionStatus>,
    private val addressState: androidx.compose.runtime.MutableState<String>,
    private val portTextState: androidx.compose.runtime.MutableState<String>,
    private val userTextState: androidx.compose.runtime.MutableState<String>
) {
    @Composable
    operator fun invoke(pv: PaddingValues) {
        // consumeWindowInsets(pv) tells imePadding that pv already covers those insets, so the
        // keyboard padding is not added twice. Putting imePadding before verticalScroll shrinks
        // the scroll viewport to sit above the keyboard.
        val modifier = Modifier.fillMaxSize().padding(pv)
        Column(
            modifier = modifier.consumeWindowInsets(pv).imePadding().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // A non-null hostState value is shown as a banner above either branch, so an error
            // stays visible while the user edits or confirms.
            val hostError = hostState.value
            if (hostError != null) {
                AgentOps.ErrorBanner(hostError)
            }
            // A HostIdentity in portState switches the whole screen to the confirmation view, and
            // the form is not composed while it is set.
            val identity = portState.value
            if (identity != null) {
                Text(
                    text = "New server identity",
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier
                )

                // The address leaves out the port when newPort is null. With port 22 it reads
                // user@host:22, and with no port it reads user@host.
                AgentOps.Section("Address") {
                    Text(
                        text = if (newPort != null) "$newUser@$newHost:$newPort" else "$newUser@$newHost",
                        modifier = Modifier
                    )
                }

                // When identityChanged is false, the old display name is shown under "Was" and the
                // key is labelled "Now". When it is true, there is no "Was" section and the key is
                // labelled "Fingerprint".
                if (!identityChanged) {
                    AgentOps.Section("Was") {
                        Text(text = server.displayName, modifier = Modifier)
                    }
                }

                AgentOps.Section(if (identityChanged) "Fingerprint" else "Now") {
                    Text(text = identity.fingerprint, modifier = Modifier)
                }

                AgentOps.Section("Key type") {
                    Text(text = identity.algorithm, modifier = Modifier)
                }

                Text(
                    text = "Check that this matches the server before you save. Hewy pins it, and stops if it ever changes. On the server, this shows it:",
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier
                )

                // The command shown is chosen from the key algorithm, so it matches the
                // fingerprint shown above it.
                AgentOps.CopyableLine(
                    AgentOps.fingerprintCommand(identity.algorithm)
                )

                // The action object is rebuilt only when one of these keys changes. The state
                // holders are passed by reference, so the action reads their values when clicked,
                // not when it was built.
                val checkAction = remember(
                    model, host, server, newHost, newPort, newUser, onDone, recheck, scope
                ) {
                    EditConnectionNextAction(
                        recheck,
                        scope,
                        portState,
                        model,
                        host,
                        server,
                        newHost,
                        newPort,
                        newUser,
                        onDone,
                        identityState,
                        userState,
                        hostState
                    )
                }
                Button(onClick = checkAction, modifier = Modifier.fillMaxWidth()) {
                    Text("Check")
                }
            } else {
                val status = statusState.value
                // The notice appears only when the stored status reports a changed identity and
                // this edit is not itself the cause.
                if (status.identityChanged && !identityChanged) {
                    Text(
                        text = "${server.displayName}'s identity has changed, so Hewy stopped before sending anything. If the server was rebuilt or reinstalled, check its new identity and pin it again.",
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier
                    )
                }

                // Each field reads its holder during composition, and its callback replaces the
                // holder's value, which recomposes the field with the typed text.
                val addressValue = addressState.value
                AgentOps.Field(
                    "Address",
                    addressValue,
                    KeyboardType.Uri,
                    { value ->
                        addressState.value = value
                    }
                )

                val portValue = portTextState.value
                AgentOps.Field(
                    "Port",
                    portValue,
                    KeyboardType.Number,
                    { value ->
                        portTextState.value = value
                    }
                )

                val userValue = userTextState.value
                AgentOps.Field(
                    "User",
                    userValue
                ) { value ->
                    userTextState.value = value
                }

                // Only servers that don't already route through this one can act as its relay.
                val flow = model.store.onSaved
                // Takes the current list of saved servers at the time of this composition.
                val saved = flow.value
                val hewyServers = ArrayList<Server>()
                for (s in saved) {
                    // The server being edited is also excluded by id, so it cannot be picked as
                    // its own relay.
                    if (s.id != host && !model.reachesThrough(s.id, host)) {
                        hewyServers.add(s)
                    }
                }
                // With no candidates the picker is hidden, and identityState keeps whatever relay
                // value it already had.
                if (hewyServers.isNotEmpty()) {
                    val relayValue = identityState.value
                    AgentOps.RelayPicker(hewyServers, relayValue) { value ->
                        identityState.value = value
                    }
                }

                // The first matching case wins. A pending identity check outranks a stored
                // changed-identity status, and both outrank a user change. For example, changing
                // only the user and nothing else gives the password message.
                val message = when {
                    identityChanged -> "A new address, port or relay means checking the server's identity again before saving."
                    status.identityChanged -> "Hewy checks the server's identity again before saving."
                    newUser != server.user -> "This device may need to log in once as $newUser with a password; if so, the server will offer it."
                    else -> "Its chats, saved password and keys stay with it."
                }
                Text(
                    text = message,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier
                )

                // This builds the same kind of action with the same keys as the "Check" button.
                // What it does next depends on recheck and the current state holders.
                val saveAction = remember(
                    model, host, server, newHost, newPort, newUser, onDone, recheck, scope
                ) {
                    EditConnectionNextAction(
                        recheck,
                        scope,
                        portState,
                        model,
                        host,
                        server,
                        newHost,
                        newPort,
                        newUser,
                        onDone,
                        identityState,
                        userState,
                        hostState
                    )
                }
                // userState true marks a check in progress. Disabling the button then stops a
                // second submit until the check clears the flag.
                Button(
                    onClick = saveAction,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = canSave && !userState.value
                ) {
                    // recheck decides the label, so the same button reads "Check" when another
                    // identity check is needed before saving.
                    Text(if (recheck) "Check" else "Save")
                }
            }

            // The busy indicator sits outside both branches, so it also shows while the
            // confirmation view is up.
            if (userState.value) {
                AgentOps.Busy("Checking the server's identity…")
            }
        }
    }
}
