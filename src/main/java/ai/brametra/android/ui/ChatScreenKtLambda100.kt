/*
 * Captures every argument of one ChatScreenKt.Transcript call and replays that call when Compose
 * invokes the object with a Composer. A recomposition therefore reruns Transcript with the same
 * actions, item lists, flags, find state and callbacks. The stored fields are read only inside
 * invoke.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.model.ChatFind
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.Modifier

class ChatScreenKtLambda100(
    @JvmField val actions: ChatActions,
    @JvmField val items: List<ChatItem>,
    @JvmField val otherItems: List<ChatItem>,
    @JvmField val streaming: Boolean,
    @JvmField val pending: Boolean,
    @JvmField val modifier: Modifier,
    @JvmField val showHeader: Boolean,
    @JvmField val title: String,
    @JvmField val verticalScroll: Boolean,
    @JvmField val findEnabled: Boolean,
    @JvmField val typing: Set<String>,
    @JvmField val wrenAction: EndWren,
    @JvmField val onAction: Function1<ChatItem, Unit>,
    @JvmField val find: ChatFind,
    @JvmField val findHost: FindHost,
    @JvmField val typingIndices: Set<Int>,
    @JvmField val query: String,
    changed: Int,
    @JvmField val changedFlags: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Both flag words pass through Updater.updateChangedFlags before Transcript reads them.
        // The first word starts from a fixed value and the second from the stored changedFlags.
        val updateChangedFlags = Updater.updateChangedFlags(196609)
        val updateChangedFlags1 = Updater.updateChangedFlags(changedFlags)
        ChatScreenKt.Transcript(actions, items, otherItems, streaming, pending, modifier, showHeader, title,
            verticalScroll, findEnabled, typing, wrenAction, onAction, find, findHost, typingIndices, query,
            composer, updateChangedFlags, updateChangedFlags1)
    }
}
