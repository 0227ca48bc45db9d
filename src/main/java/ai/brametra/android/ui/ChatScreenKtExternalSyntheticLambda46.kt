/*
 * Replays the ChatContent composable with a fixed set of captured arguments whenever it is invoked
 * as a (Composer, Int) function. The constructor stores every argument ChatContent takes, plus two
 * changed-flag words and a defaults word. invoke normalizes both flag words through
 * updateChangedFlags and forwards everything, in ChatContent's parameter order, together with the
 * composer it was given.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.model.ChatFind
import ai.brametra.android.model.Dictation
import ai.brametra.android.model.Server
import ai.brametra.android.model.Vpn

import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

/**
 * The constructor parameter changed1 is not itself a property; it survives only through the Short
 * and the full Int copy declared below.
 */
class ChatScreenKtExternalSyntheticLambda46(val ui: ChatUi, val server: Server, val chatId: String?, val actions: ChatActions, val onBack: () -> Unit, val agents: List<String>, val onAgentSelected: (String) -> Unit, val onOpenSettings: () -> Unit, val onNewChat: () -> Unit, val onRefresh: () -> Unit, val onSelect: (String) -> Unit, val content: Function5<*, *, *, *, *, *>, val isLoading: Boolean, val dictation: Dictation, val isRecording: Boolean, val draft: String, val onSend: () -> Unit, val vpn: Vpn, val messages: List<*>, val onMessageClick: Function1<*, *>, val opener: ChatOpener, val onFind: Function2<ChatFind?, Boolean, Unit>, val onAction: Function2<String, String, Unit>, val changed: Int, changed1: Int, val defaults: Int) : Function2<Composer, Int, Unit> {
    // The second set of changed flags is kept in a short, as the caller packs it.
    val changed1: Short = changed1.toShort()
    // The full word is kept as well, so replay sees every bit the caller passed.
    private val changed1Word: Int = changed1

    override fun invoke(composer: Composer, flags: Int) {
        // The lowest bit of the first word is forced on before normalizing it, while the defaults
        // word is forwarded unmodified.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        val updateChangedFlags1 = Updater.updateChangedFlags(changed1Word)
        ChatScreenKt.ChatContent(ui, server, chatId, actions, onBack, agents, onAgentSelected, onOpenSettings, onNewChat, onRefresh, onSelect, content, isLoading, dictation, isRecording, draft, onSend, vpn, messages, onMessageClick, opener, onFind, onAction, composer, updateChangedFlags, updateChangedFlags1, defaults)
    }
}
