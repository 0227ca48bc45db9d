@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.model.AgentCredential
import ai.brametra.android.model.AgentSwitch
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectAgentWords
import ai.brametra.android.model.KeyOption
import ai.brametra.android.model.ServerConnection
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Locale
import kotlinx.coroutines.launch
import uniffi.hewy_core.apiKeyFingerprint

/** Hands down to the screens below it how to open the terminal. */
val LocalOpenTerminal: ProvidableCompositionLocal<() -> Unit> = staticCompositionLocalOf { {} }

/**
 * Shows the connect card for [agentId] while that agent is installed but
 * missing the credential it needs, and returns whether it did so, so the
 * caller can hold a send until the key lands.
 *
 * Returns `false` when the agent is not in [agents] or already holds what it
 * needs.
 *
 * Must be called from composition, since it composes the card when it
 * returns `true`.
 */
@Composable
fun ConnectAgentIfMissing(
    model: AppModel,
    connection: ServerConnection,
    agents: List<AgentInfo>,
    agentId: String,
): Boolean {
    // An agent missing from the list gets no card, so the caller never holds a send for it.
    val agent = agents.firstOrNull { it.id == agentId } ?: return false
    // An agent that already holds what it needs shows no card.
    if (!AgentCredential.missing(agent)) return false
    ConnectAgentCard(model = model, connection = connection, info = agent, modifier = Modifier)
    return true
}

/**
 * A card for an agent that wants a credential it is not holding. It offers
 * signing in with the agent's plan, when it has one, and the API keys that
 * the agent reads, or adding one.
 */
@Composable
fun ConnectAgentCard(
    model: AppModel,
    connection: ServerConnection,
    info: AgentInfo,
    modifier: Modifier = Modifier,
) {
    // Plan sign-in, key choice sheet and add-key dialog.
    var showVpn by remember { mutableStateOf(false) }
    var chooseKey by remember { mutableStateOf(false) }
    var addKey by remember { mutableStateOf(false) }

    val keychain by model.apiKeys._keys.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    val reads = AgentSwitch.reads(info)
    // Only the keys whose variable this agent reads.
    val matching = keychain.filter { reads.contains(it.envName) }
    val hasMatch = matching.isNotEmpty()

    // A blank name falls back to the id with its first letter capitalised, e.g. "codex" becomes
    // "Codex". Locale.ROOT keeps this the same whatever the device locale.
    val agentName =
        info.name.ifBlank {
            info.id.replaceFirstChar { it.uppercase(Locale.ROOT) }
        }
    // The heading speaks about the agent, the sign-in button about the plan.
    val words =
        run {
            // For plans other than the two named ones, a blank plan name falls back to its id. A
            // plan with id "x" and no name gives "Sign In with x" and "your x".
            val plan = info.plan
            val pair =
                when (plan?.id) {
                    "claude" -> "Your Claude Plan" to "your Claude plan"
                    "chatgpt" -> "ChatGPT" to "your ChatGPT plan"
                    // No plan means the key-only wording, where the first button is the key button
                    // and the second is hidden.
                    null -> null
                    else ->
                        plan?.let { p ->
                            val providerName = p.name.ifBlank { p.id }
                            val planWithWord = "your " + p.name.ifBlank { p.id }
                            providerName to planWithWord
                        }
                }
            // With a plan there are two buttons. The second one's label depends on whether a
            // matching key is already held.
            if (pair != null) {
                val (providerName, planWithWord) = pair
                ConnectAgentWords.Words(
                    title = "Connect $agentName",
                    line = "$agentName needs you to sign in to work. Use $planWithWord, or an API key.",
                    primary = "Sign In with $providerName",
                    hasPlan = true,
                    secondary = if (hasMatch) "Choose an API Key" else "Use an API Key Instead",
                )
            } else {
                // Without a plan, keyCta stays null so ConnectAgentContent draws a single button.
                ConnectAgentWords.Words(
                    title = "Connect $agentName",
                    line = "$agentName needs an API key to work.",
                    primary = if (hasMatch) "Choose an API Key" else "Add API Key",
                    hasPlan = false,
                    secondary = null,
                )
            }
        }

    // Keyed on the filtered list. Lists compare by content, so the lambda is rebuilt only when the
    // matching keys change, not on every recomposition.
    val onUseKey =
        remember(matching) {
            {
                // With no matching key there is nothing to choose from, so this goes straight to
                // the add-key dialog.
                if (matching.isNotEmpty()) {
                    chooseKey = true
                } else {
                    addKey = true
                }
            }
        }
    // Without a plan the first button is the key button.
    val onPrimary =
        remember(words, onUseKey) {
            {
                if (words.hasPlan) {
                    showVpn = true
                } else {
                    onUseKey()
                }
            }
        }
    val onSecondary = remember(onUseKey) { { onUseKey() } }
    ConnectAgentContent(
        s = words,
        modifier = modifier,
        onPrimary = onPrimary,
        onUseKey = onSecondary,
    )

    // Closing the sign-in clears the flag, so it is shown again only on another tap.
    if (showVpn) PlanSignIn(connection, info) { showVpn = false }

    // A short sheet: these are the keys this agent reads, and which one to seat.
    if (chooseKey) {
        val options = matching.map { KeyOption(it.envName, it.fingerprint, it.label, it.last4) }
        // A connection with no server, or one without a display name, is shown as "this server".
        val serverName = connection.server?.displayName ?: "this server"
        // If the chosen fingerprint is no longer among the matching keys, the sheet still closes
        // but nothing is shared.
        KeyChoiceSheet(
            options = options,
            serverName = serverName,
            onChange = false,
            onShare = { option ->
                chooseKey = false
                // Share the key already held, so it is never entered again.
                matching.firstOrNull { it.fingerprint == option.choice }?.let { key ->
                    // If sharing fails, the sheet opens again so the key can be shared once more.
                    scope.launch {
                        runCatching { connection.sendKeys(listOf(key)) }.onFailure { chooseKey = true }
                    }
                }
            },
            onManage = {
                chooseKey = false
                addKey = true
            },
            onDismiss = { chooseKey = false },
        )
    }

    if (addKey) {
        // The dialog is offered the first variable the agent reads, or null when it lists none. A
        // saved key is stored before it is shared with this connection.
        AddApiKeyDialog(
            model = model,
            envName = info.keys?.firstOrNull(),
            onSave = { _, saved ->
                val fingerprint = apiKeyFingerprint(saved.orEmpty().trim())
                model.apiKeys._keys.value.firstOrNull { it.fingerprint == fingerprint }?.let { key ->
                    // If sharing fails, the key choice opens with the stored key so it can be shared again.
                    scope.launch {
                        runCatching { connection.sendKeys(listOf(key)) }.onFailure {
                            addKey = false
                            chooseKey = true
                        }
                    }
                }
            },
            onDismiss = { addKey = false },
        )
    }
}

/**
 * FlowRow needs this opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ConnectAgentContent(
    s: ConnectAgentWords.Words,
    modifier: Modifier,
    onPrimary: () -> Unit,
    onUseKey: () -> Unit,
) {
    Surface(
        modifier =
            modifier
                .fillMaxWidth()
                .testTag("connect-agent"),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.secondaryContainer,
        contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
    ) {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 14.dp)) {
            Text(
                s.title,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.testTag("connect-agent-heading"),
            )
            Text(
                s.line,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = 4.dp),
            )

            // FlowRow moves the second button onto its own line when both do not fit the width.
            FlowRow(
                modifier = Modifier.padding(top = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The ellipsis is added here, so labels in the words never carry one.
                FilledTonalButton(
                    onClick = onPrimary,
                    modifier = Modifier.testTag("connect-agent-oauth"),
                ) { Text("${s.primary}…") }
                // The second button is composed only when there is a key label.
                s.secondary?.let { keyCta ->
                    OutlinedButton(
                        onClick = onUseKey,
                        modifier = Modifier.testTag("connect-agent-key"),
                    ) { Text(keyCta) }
                }
            }
        }
    }
}

/**
 * The key choice, as a bottom sheet that opens fully expanded.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KeyChoiceSheet(
    options: List<KeyOption>,
    serverName: String,
    onChange: Boolean,
    onShare: (KeyOption) -> Unit,
    onManage: () -> Unit,
    onDismiss: () -> Unit,
) {
    // skipPartiallyExpanded makes the sheet open fully. A swipe-away and the sheet's own dismiss
    // both end in onDismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        content = {
            ChooseKeys(
                names = options,
                serverName = serverName,
                onChange = onChange,
                onManage = onManage,
                onShare = onShare,
                onDismiss = onDismiss,
            )
        },
    )
}
