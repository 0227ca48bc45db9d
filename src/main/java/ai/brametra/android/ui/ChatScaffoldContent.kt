/*
 * Builds one column that fills the scaffold body. It holds an optional tappable error banner, the
 * wrens pane taking all spare height, and the composer, which is fed mostly from ui.info. The
 * caller owns migrateTo and bannerDismissed; the pane gets migrateTo, and the composer's dismiss
 * callback writes bannerDismissed. Descendants of the pane reach onPeer through the LocalPeerWren
 * composition local rather than through parameters.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.PendingMessage
import ai.brametra.android.model.Dictation
import ai.brametra.android.model.Server
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Scaffold body of the chat screen: the error banner, the chat pane and the composer below it. */
class ChatScaffoldContent(
    val ui: ChatUi,
    val actions: ChatActions,
    val hewy: String,
    val pending: List<PendingMessage>,
    val onOption: () -> Unit,
    val onPromote: () -> Unit,
    val server: Server?,
    val voiceModeOn: Boolean,
    val voiceActive: Dictation,
    val onVoiceStart: () -> Unit,
    val onToKeyboard: (Scope?) -> Unit,
    val onPeer: (Scope) -> Unit,
    val wrens: ChatWrens,
    val find: ChatFindState,
    val over: WrenLook,
    val who: WrenState,
    val migrateTo: MutableState<String?>,
    val bannerDismissed: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        inset: PaddingValues,
    ) {
        // Inset padding comes first and is then consumed, so the following ime padding adds only
        // the keyboard height not already covered by the scaffold's bottom inset; without the
        // consume step that inset would count twice.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(inset)
                    .consumeWindowInsets(inset)
                    .windowInsetsPadding(WindowInsets.ime),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ui.error?.let { error ->
                Box(Modifier.padding(horizontal = 16.dp, vertical = 8.dp).clickable { actions.clearError() }, Alignment.TopStart) {
                    ErrorBanner(error)
                }
            }
            // The weight of 1f gives the pane all the height the banner and composer leave, which
            // keeps the composer pinned to the bottom.
            Box(Modifier.weight(1f).fillMaxWidth(), Alignment.TopCenter) {
                // Any composable under WrensPane can read onPeer from LocalPeerWren without it
                // being passed down by hand.
                CompositionLocalProvider(
                    LocalPeerWren provides onPeer,
                ) {
                    WrensPane(actions, ui, wrens, find, server, over, who, migrateTo)
                }
            }
            val info = ui.info
            // "<name> plan" as soon as any session key holds a plan, else no label.
            val plan = if (info.keys.orEmpty().values.any { it.startsWith("plan:") }) "$hewy plan" else null
            // The remember call has no keys, so the composer receives the same lambda on every
            // recomposition, and it writes whichever bannerDismissed was current at first
            // composition.
            val onDismissBanner = remember { { bannerDismissed.value = true } }
            // Fixed names, the server, the workdir's path segments and the session title.
            val mentions =
                listOf("Hewy", "hewyd", hewy, server?.displayName.orEmpty()) +
                    info.cwd.split('/', '\\').filter { it.isNotEmpty() } +
                    listOfNotNull(info.title)
            // The model and thought-level values are read by key through info.option. The server
            // label falls back to "the server" when there is no server.
            Composer(actions, info.working, hewy, info.option("model"), info.option("thought_level"), info.permissions, pending, ui.commands, ui.handedBack, plan, onOption, onDismissBanner, onPromote, server?.displayName ?: "the server", voiceModeOn, voiceActive, info.id, mentions, onVoiceStart, info.context, onToKeyboard)
        }
    }
}
