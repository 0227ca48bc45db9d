/*
 * Builds the chat Scaffold. It attaches a preview key handler derived from the find state and
 * gives the top bar and the body their own remembered composable lambdas. Both lambdas share many
 * of the same values, such as ui, find, title, look and several states. When the incoming mask
 * shows nothing changed, the group is skipped and the previous layout is reused.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.model.ChatFind
import ai.brametra.android.model.Dictation
import ai.brametra.android.model.Server
import ai.brametra.android.model.Vpn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.snapshots.SnapshotStateSet
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import kotlin.Unit

/** Lays out the chat [Scaffold]: the find key handler, the top bar and the body. */
class ChatScreenScaffoldLambda(
    val find: ChatFind,
    val ui: ChatUi,
    val vpn: Vpn,
    val server: Server?,
    val title: String,
    val state: MutableState<Like?>,
    val onBack: () -> Unit,
    val wrens: ChatWrens,
    val look: WrenLook,
    val wrenState: WrenState,
    val state2: MutableState<Okay?>,
    val opener: ChatOpener,
    val list: List<(@Composable () -> Unit)?>,
    val onOpen: (Link) -> Unit,
    val state3: MutableState<Answers?>,
    val actions: ChatActions,
    val onAction: (Draft) -> Unit,
    val onFirst: () -> Unit,
    val onSecond: () -> Unit,
    val onThird: () -> Unit,
    val state4: MutableState<Boolean?>,
    val state5: MutableState<Boolean?>,
    val onStream: (Map<ProtoValue, ProtoValue>, ToolPage?) -> Unit,
    val list1: List<@Composable () -> Unit>,
    val subtitle: String?,
    val flag: Boolean,
    val dictation: Dictation,
    val onFourth: () -> Unit,
    val onPreview: (Sticker) -> Unit,
    val onDismiss: (Item?) -> Unit,
    val host: FindHost,
    val set: SnapshotStateSet<String>,
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        val gap = composer as GapComposer
        // Bit 0 forces the body to run; otherwise it runs unless the low two bits equal 0x2.
        if (gap.shouldExecute(changed and 1, changed and 0x3 != 0x2)) {
            // The key handler is rebuilt only for a new ChatFind instance or an empty slot, so key
            // events reach the same handler object while find stays the same.
            val changedFind = gap.changedInstance(find)
            var keyHandler = gap.rememberedValue()
            if (changedFind || keyHandler === Composer.Empty) {
                keyHandler = ChatContentFindKeyLambda(find, 0)
                gap.updateRememberedValue(keyHandler)
            }
            // onPreviewKeyEvent sees key events before focused children do, so the find handler
            // can consume an event by returning true.
            Scaffold(
                Modifier.onPreviewKeyEvent(keyHandler as (KeyEvent) -> Boolean),
                rememberComposableLambda(1648695190, ChatScreenTopBarLambda(ui, vpn, server, title, state, onBack,
                    wrens, look, wrenState, state2, opener, list, onOpen, state3, find, actions, onAction, onFirst,
                    onSecond, onThird, state4, state5), gap),
                null, null, null, 0, 0L, 0L, null,
                rememberComposableLambda(-1071035285, ChatScreenBodyLambda(ui, find, vpn, onStream, actions, title,
                    list1, subtitle, onThird, onFirst, server, flag, dictation, onFourth, onAction, onPreview,
                    onDismiss, wrens, host, set, look, wrenState, state2, state), gap),
                gap, 805306416, 508)
        } else {
            gap.skipToGroupEnd()
        }
    }
}
