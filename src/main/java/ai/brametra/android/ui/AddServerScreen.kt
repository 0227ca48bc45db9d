package ai.brametra.android.ui

import ai.brametra.android.sync.ManagedKey
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import ai.brametra.android.model.backToLogin

/**
 * Adding a server (route `add`), in the steps of [AddStep]: its details, trusting the key it
 * presents, logging in, then using it. [onAdded] gets the new server's id.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddServerScreen(viewModel: AddServerViewModel, onBack: () -> Any?, onAdded: (String) -> Any?) {
    val state by viewModel.state.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Add Server") },
                navigationIcon = {
                    IconButton(onClick = { onBack() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            when (state.step) {
                AddStep.DETAILS -> Details(state, viewModel)
                AddStep.IDENTITY -> Identity(state, viewModel)
                AddStep.LOGIN -> Login(state, viewModel)
                AddStep.USE -> {
                    val saved = state.saved
                    Text("${saved?.displayName ?: state.displayName} is added.", style = MaterialTheme.typography.titleMedium)
                    state.progress.forEach { Note(it) }
                    Button(onClick = { saved?.let { onAdded(it.id) } }, modifier = Modifier.testTag("add-open")) { Text("Open") }
                }
            }
            state.busy?.let { Busy(it) }
            state.error?.let { ErrorBanner(it) }
        }
    }
}

@Composable
private fun Details(state: AddServerState, viewModel: AddServerViewModel) {
    OutlinedTextField(state.name, { v -> viewModel.edit { it.copy(name = v) } }, Modifier.fillMaxWidth(), label = { Text("Name (optional)") }, singleLine = true)
    OutlinedTextField(state.host, { v -> viewModel.edit { it.copy(host = v) } }, Modifier.fillMaxWidth().testTag("add-host"), label = { Text("Host") }, singleLine = true)
    OutlinedTextField(
        state.port, { v -> viewModel.edit { it.copy(port = v) } }, Modifier.fillMaxWidth(), label = { Text("Port") }, singleLine = true,
        isError = state.port.isNotBlank() && state.portNumber == null,
        supportingText = if (state.port.isNotBlank() && state.portNumber == null) ({ Text("A port is a number from 1 to 65535.") }) else null,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    )
    OutlinedTextField(state.user, { v -> viewModel.edit { it.copy(user = v) } }, Modifier.fillMaxWidth().testTag("add-user"), label = { Text("User") }, singleLine = true)
    OutlinedTextField(state.group, { v -> viewModel.edit { it.copy(group = v) } }, Modifier.fillMaxWidth(), label = { Text("Group (optional)") }, singleLine = true)
    // The host, the user and a valid port are needed before the server can be asked for its key.
    Button(
        onClick = { viewModel.run("Checking the server…", viewModel.fetchIdentity()) },
        enabled = state.busy == null && state.trimmedHost.isNotEmpty() && state.trimmedUser.isNotEmpty() && state.portNumber != null,
        modifier = Modifier.testTag("add-next"),
    ) { Text("Next") }
}

@Composable
internal fun Identity(state: AddServerState, viewModel: AddServerViewModel) {
    val identity = state.identity ?: return
    Text("Is this ${state.trimmedHost}?", style = MaterialTheme.typography.titleMedium)
    Note("Check that the server's fingerprint is the one its owner gives you. Trusting it lets this phone notice if it ever changes.")
    Text(identity.algorithm)
    Text(identity.fingerprint, fontFamily = FontFamily.Monospace, modifier = Modifier.testTag("add-fingerprint"))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton(onClick = { viewModel.edit { it.copy(step = AddStep.DETAILS, identity = null) } }) { Text("Back") }
        Button(
            onClick = viewModel::backToLogin,
            enabled = state.busy == null,
            modifier = Modifier.testTag("add-trust"),
        ) { Text("Trust") }
    }
}

@Composable
private fun Login(state: AddServerState, viewModel: AddServerViewModel) {
    val check = state.loginCheck
    if (check !is LoginCheck.Done) {
        Busy("Checking how to log in…")
        return
    }
    if (check.keyAccepted) {
        Text("This device's key already logs in to ${state.trimmedHost}.")
        Button(onClick = { viewModel.run("Saving…") { viewModel.verifyAndSave(null) } }, enabled = state.busy == null) { Text("Continue") }
        return
    }
    // Keys this phone holds can log in directly.
    @Suppress("UNCHECKED_CAST")
    (check.usable as List<ManagedKey>).forEach { key ->
        OutlinedButton(onClick = { viewModel.run("Logging in with ${key.name}…") { viewModel.logIn(it, key) } }, enabled = state.busy == null) {
            Text("Log in with ${key.name}")
        }
    }
    if (check.takesPassword) {
        Text("Password for ${state.trimmedUser}")
        OutlinedTextField(
            state.password, { v -> viewModel.edit { it.copy(password = v) } }, Modifier.fillMaxWidth().testTag("add-password"),
            label = { Text("Password") }, singleLine = true, visualTransformation = PasswordVisualTransformation(),
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(state.savePassword, { v -> viewModel.edit { it.copy(savePassword = v) } })
            Text("Save the password on this phone")
        }
        // With keys, the password installs this device's key; otherwise it is the login itself.
        Button(
            onClick = {
                if (check.takesKeys) viewModel.run("Logging in with the password…") { viewModel.installKey(it) }
                else viewModel.run("Logging in…", viewModel.logInWithPassword())
            },
            enabled = state.busy == null && state.password.isNotEmpty(),
            modifier = Modifier.testTag("add-login"),
        ) { Text("Log In") }
    }
}
