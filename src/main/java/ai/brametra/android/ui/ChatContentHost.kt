/*
 * Wraps the fifteen chat-content arguments in one object. Calling it composes ChatContent with
 * those values, so a caller can hand the whole set around as a single composable value.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.model.Dictation
import ai.brametra.android.model.Server
import androidx.compose.runtime.Composable

class ChatContentHost(
    val ui: ChatUi,
    val server: Server?,
    val hewy: String,
    val actions: ChatActions,
    val onScrollToBottom: () -> Unit,
    val list: List<Message.Sent>,
    val unread: (String) -> Unit,
    val onCheckListener: () -> Unit,
    val onToKeyboard: () -> Unit,
    val onPeer: () -> Unit,
    val wrenAir: (Scope?, String?, Boolean, String?, Boolean) -> Unit,
    val voiceModeOn: Boolean,
    val voiceActive: Dictation,
    val compact: Boolean,
    val onMigrate: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Arguments go by position, so the constructor order must stay in step with ChatContent's
        // parameter order whenever either one changes.
        ChatContent(ui, server, hewy, actions, onScrollToBottom, list, unread, onCheckListener, onToKeyboard, onPeer, wrenAir, voiceModeOn, voiceActive, compact, onMigrate)
    }
}
