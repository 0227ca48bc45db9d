/*
 * Builds the main activity's Compose tree in three nested layers, chosen by a byte kind. Kind 0
 * works out dark mode and sets the status-bar look. It provides the chat-look and peer-chat locals
 * inside the theme. Kind 1 gates the content and adds the key-request, add-to-account, crash and
 * update prompts next to it. Kind 2 hosts navigation. MainScreen starts at kind 0, and each layer
 * builds and calls the next, so the nesting order is fixed. Each prompt reads a StateFlow on
 * AppModel, or the crash directory, and returns without drawing when it has nothing to show.
 */
package ai.brametra.android

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.AppModelAction
import ai.brametra.android.model.AppStatus
import ai.brametra.android.model.Appearance
import ai.brametra.android.model.CrashReports
import ai.brametra.android.sync.AccountState
import ai.brametra.android.ui.*

import android.content.Context
import android.content.res.Configuration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import java.io.File

// kind 0: themed root, 1: gated content with its banners, 2: navigation behind the gate
class MainActivityContentLambda(
    val model: AppModel,
    val activity: MainActivity,
    val kind: Byte,
) {
    @Composable
    operator fun invoke() {
        // Each layer builds a fresh instance for the next kind and calls it inside itself, so 0
        // wraps 1 and 1 wraps 2. Any kind other than 0 or 1 goes straight to navigation.
        when (kind.toInt()) {
            0 -> {
                val appearance = model.appearance
                val mode by appearance.mode.collectAsStateWithLifecycle()
                val dark =
                    when (mode) {
                        // System follows the device's night bits: a uiMode holding
                        // UI_MODE_NIGHT_YES gives dark true, and UI_MODE_NIGHT_NO gives false.
                        // Reading LocalConfiguration makes this recompose when the configuration
                        // changes.
                        Appearance.Mode.System ->
                            (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                                Configuration.UI_MODE_NIGHT_YES
                        Appearance.Mode.Light -> false
                        Appearance.Mode.Dark -> true
                    }
                // The effect is keyed on dark, so it runs again only when the resolved mode flips.
                // Light-background status-bar icons are set exactly when the theme is not dark.
                LaunchedEffect(dark) {
                    val window = activity.window
                    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = !dark
                }
                val plainIcons by appearance.plainChatIcons.collectAsStateWithLifecycle()
                // This is kept as a State rather than a delegate, so the remembered lookup reads
                // looks.value on each call and sees later updates without being rebuilt.
                val looks = model.chatLooks.looks.collectAsStateWithLifecycle()
                // When plain icons are chosen, no ChatWrens is built and null is provided as
                // LocalChatWrens.
                val wrens =
                    if (plainIcons) {
                        null
                    } else {
                        // The drawing flow is collected only in this branch, so it is only watched
                        // while chat looks are in use.
                        val drawing by model.looks.drawing.collectAsStateWithLifecycle()
                        val lookup =
                            remember(looks, model) {
                                { connection: String, conversation: String ->
                                    looks.value[key(connection, conversation)]
                                }
                            }
                        // Kind 0 stores a look through model.chatLooks.put under the same
                        // key(connection, conversation) that the lookup above reads, so a stored
                        // look is found again.
                        val fallback =
                            remember(model) {
                                MainActivityLookupLambda(model, 0)
                            }
                        // Opening a chat's look sheet refreshes the looks from the server.
                        val opened =
                            remember(model) {
                                MainActivityLambda6(model, 0)
                            }
                        ChatWrens(drawing, lookup, fallback, opened)
                    }
                // Kind 1 resolves a peer chat. It is provided whether or not plain icons are
                // chosen.
                val lookup =
                    remember(model) {
                        MainActivityLookupLambda(model, 1)
                    }
                HewyTheme(dark) {
                    CompositionLocalProvider(
                        LocalChatWrens provides wrens,
                        LocalPeerChat provides lookup,
                    ) {
                        // The gated layer is composed inside the theme and both locals, so
                        // everything beneath it sees them.
                        MainActivityContentLambda(model, activity, 1)()
                    }
                }
            }
            1 -> {
                // Navigation is Gated's content. The four prompts after it are not inside that
                // content, so whatever Gated does with its content does not hide them.
                Gated(model) {
                    MainActivityContentLambda(model, activity, 2)()
                }
                KeyRequestBanner(model)
                AddToAccountPrompt(model)
                CrashReportPrompt()
                RequiredUpdate(model)
            }
            else -> HewyNavigation(model, activity.opening)
        }
    }
}

/** Everything MainActivity shows: theme and chat locals, the gate, navigation and the prompts. */
@Composable
fun MainScreen(model: AppModel, activity: MainActivity) {
    // Kind 0 is the root layer.
    MainActivityContentLambda(model, activity, 0)()
}

/**
 * The navigation host, starting at the server list. A session asked for by an intent ([opening])
 * opens its chat once a connection knows it; something shared into the app opens the share
 * screen.
 */
@Composable
fun HewyNavigation(model: AppModel, opening: MutableStateFlow<String?>) {
    val controller = rememberNavController()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val open = opening.collectAsStateWithLifecycle()
    // The effect is keyed on the requested session, so a new request cancels any wait still
    // running for an earlier one.
    LaunchedEffect(open.value) { waitForChatOpen(opening, open, model, controller) }
    val shared by model.shared.collectAsStateWithLifecycle()
    // The effect is keyed on whether a share is present, not on the share itself, so a second
    // share while one is pending does not navigate again. launchSingleTop keeps a single share
    // screen on top.
    LaunchedEffect(shared != null) { if (shared != null) controller.navigate("share") { launchSingleTop = true } }
    // The host body is the compiled-level one: it remembers the graph and composes the NavHost.
    val host = remember(controller, model, scope, context) { MainActivityLambda5(controller, model, scope, context) }
    host(currentComposer, 0)
}

/**
 * Another device of the account asks for a key: the focused request, else the oldest one, shows
 * over every screen until it is sent or declined.
 */
@Composable
fun KeyRequestBanner(model: AppModel) {
    val requests by model.sync.keyRequests.collectAsStateWithLifecycle()
    val focused by model.sync.focusedKeyRequest.collectAsStateWithLifecycle()
    // A request matching the focused id wins. If none matches, for example when focused is null or
    // that request is gone, the first in the list is used. An empty list draws nothing.
    val request = requests.firstOrNull { it.requestId == focused } ?: requests.firstOrNull() ?: return
    val scope = rememberCoroutineScope()
    // busy and error are keyed on the request id, so they reset when a different request takes the
    // banner.
    val busy = remember(request.requestId) { mutableStateOf(false) }
    val error = remember(request.requestId) { mutableStateOf<String?>(null) }
    Box(Modifier.fillMaxSize().safeDrawingPadding().padding(12.dp), contentAlignment = Alignment.TopCenter) {
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Key request", style = MaterialTheme.typography.titleMedium)
                Text("${request.deviceName} asks for the key ${request.fingerprint}.")
                error.value?.let { ErrorBanner(it) }
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    // Both buttons build the same wrapper around the scope, busy and error. They
                    // differ only in the flag: true for Decline, false for Send Key.
                    TextButton(
                        onClick = KeyRequestBannerKtExternalSyntheticLambda3(
                            KeyRequestBannerKtKeyRequestBanner1112Lambda(model, request, true), scope, busy, error,
                        ),
                        enabled = !busy.value,
                    ) { Text("Decline") }
                    TextButton(
                        onClick = KeyRequestBannerKtExternalSyntheticLambda3(
                            KeyRequestBannerKtKeyRequestBanner1112Lambda(model, request, false), scope, busy, error,
                        ),
                        enabled = !busy.value,
                    ) { Text("Send Key") }
                }
            }
        }
    }
}

/**
 * After signing in, what this device holds that the account doesn't yet is offered: adding it
 * joins the account; not adding leaves the account.
 */
@Composable
fun AddToAccountPrompt(model: AppModel) {
    val state by model.sync.state.collectAsStateWithLifecycle()
    // Any other account state returns before anything is composed.
    val asking = state as? AccountState.AskingToAdd ?: return
    val scope = rememberCoroutineScope()
    val offer = asking.offer
    // Only nonzero counts are named. For example, 2 servers, 0 API keys and 1 SSH key give "2
    // servers, 1 SSH keys".
    val parts = listOf(
        offer.servers to "servers", offer.apiKeys to "API keys", offer.passwords to "passwords",
        offer.snippets to "snippets", offer.forwards to "port forwards", offer.sshKeys to "SSH keys",
    ).filter { it.first > 0 }.joinToString(", ") { "${it.first} ${it.second}" }
    // onDismissRequest does nothing, so tapping outside or pressing back leaves the dialog up.
    // Only Add or Cancel answers it.
    AlertDialog(
        onDismissRequest = {},
        title = { Text(if (asking.newAccount) "Create ${asking.email}?" else "Add to ${asking.email}?") },
        text = { Text("This phone has $parts that the account doesn't. Add them to the account?") },
        confirmButton = { TextButton(onClick = remember(model) { { AppModelAction(model, 9)(); Unit } }) { Text("Add") } },
        dismissButton = { TextButton(onClick = { scope.launch { model.sync.cancelAdd() } }) { Text("Cancel") } },
    )
}

/** Offers the newest crash report kept on the phone, once, after the app crashed. */
@Composable
fun CrashReportPrompt() {
    val context = LocalContext.current
    // report starts as null, so nothing shows until the read finishes. LaunchedEffect(Unit) reads
    // once each time this enters composition.
    val report = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) { report.value = readLatestCrash(context) }
    val text = report.value ?: return
    AlertDialog(
        onDismissRequest = { report.value = null },
        // The first commit's crash notice: its title (kind 28) and what the report holds (kind 29).
        title = composableContent(ComposableSingletonsChatScreenKtExternalSyntheticLambda5(28)),
        text = composableContent(ComposableSingletonsChatScreenKtExternalSyntheticLambda5(29)),
        confirmButton = { TextButton(onClick = { SafeLinksAction(text, context, report)(); Unit }) { Text("Share Report") } },
        dismissButton = { TextButton(onClick = { report.value = null }) { Text("Not Now") } },
    )
}

/** Text of the newest crash report, or null when there is none. */
private suspend fun readLatestCrash(context: Context): String? {
    // Failures while collecting exits are swallowed, so reports already on disk are still read.
    try {
        CrashReports.collectExits(context)
    } catch (_: Throwable) {
    }
    val dir = File(context.filesDir, "crashes")
    // Creating the directory first lets a fresh install list an empty directory. The null-safe
    // chain still covers a null listing.
    dir.mkdirs()
    // Among the .txt files, the one with the latest lastModified is read. No such file gives null.
    return dir.listFiles()
        ?.filter { f -> f.name.endsWith(".txt") }
        ?.maxByOrNull { it.lastModified() }
        ?.readText()
}

/** Covers the app when the status service says this version must be updated. */
@Composable
fun RequiredUpdate(model: AppModel) {
    val answer by model.appStatus.answer.collectAsStateWithLifecycle()
    // Any answer other than Required returns, so the cover goes away once the answer changes.
    val required = answer as? AppStatus.Answer.Required ?: return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The update runs in the composition's scope, so it is cancelled if this cover leaves
    // composition.
    RequiredUpdateContent(required.message, { scope.launch { applyRequiredUpdate(model, required, context) } }) {}
}
