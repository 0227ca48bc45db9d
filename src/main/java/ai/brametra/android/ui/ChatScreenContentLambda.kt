/*
 * Composes the chat screen body. It reads the current chat, items and agents from the given
 * states, derives version flags and a plan name, remembers the callbacks ChatContent needs, and
 * calls ChatContent with them. Remembered values are read slot by slot, so the sequence of
 * remember blocks must stay the same on every recomposition. When the incoming mask shows nothing
 * changed, the whole group is skipped.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.MainActivityStateLambda
import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import kotlin.Unit

/** Wires the session and app models into [ChatContent]. */
class ChatScreenContentLambda(
    val connection: ServerConnection,
    val model: SessionModel,
    val version: String,
    val appModel: AppModel,
    val title: String,
    val onBack: () -> Unit,
    val onOpen: (Link) -> Unit,
    val extras: List<(@Composable () -> Unit)?>,
    val onSelect: (Map<ProtoValue, ProtoValue>) -> Unit,
    val onStream: (Map<ProtoValue, ProtoValue>, ToolPage?) -> Unit,
    val onEdit: (SessionMessage) -> Unit,
    val opener: ChatOpener,
    val chatState: MutableState<ChatUi>,
    val itemsState: MutableState<List<Item>>,
    val agentsState: MutableState<List<AgentInfo>>,
    val pendingState: MutableState<PendingMessage>,
    val draftState: MutableState<Draft?>,
    val busyState: MutableState<Boolean>,
    val keyState: MutableState<Boolean>,
    val sessionId: String,
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        val gap = composer as GapComposer
        if (gap.shouldExecute(changed and 1, changed and 0x3 != 0x2)) {
            val chat = chatState.value
            val server = connection.server
            val items = itemsState.value
            // AgentOps.atLeast compares the reported version against fixed strings; this result
            // and the second check below reach ChatContent as separate flags.
            val atLeast525 = AgentOps.atLeast(version, "0.5.25")
            val dictation = appModel.dictation
            val changedAppModel = gap.changedInstance(appModel)
            var openAIKey = gap.rememberedValue()
            if (changedAppModel || openAIKey === Composer.Empty) {
                // The bound reference to openAIKey is rebuilt only when a different AppModel
                // instance arrives, so ChatContent keeps getting the same function object
                // otherwise.
                openAIKey = appModel::openAIKey
                gap.updateRememberedValue(openAIKey)
            }
            val atLeast526 = AgentOps.atLeast(version, "0.5.26")
            // The plan's name shows only while one of the session's keys belongs to that plan.
            val planName = agentsState.value.firstOrNull { it.id == chatState.value.info.agent }?.plan
                ?.takeIf { chatState.value.info.keys.orEmpty().values.contains("plan:" + it.id) }?.name
            var onPending = gap.rememberedValue()
            // These four setters wrap the constructor's state objects and are remembered with no
            // key, so each is created once for its slot and reused after that.
            if (onPending === Composer.Empty) {
                onPending = ChatPartsStateLambda(pendingState, 28)
                gap.updateRememberedValue(onPending)
            }
            var onDraft = gap.rememberedValue()
            if (onDraft === Composer.Empty) {
                onDraft = ChatPartsStateLambda(draftState, 29)
                gap.updateRememberedValue(onDraft)
            }
            var onBusy = gap.rememberedValue()
            if (onBusy === Composer.Empty) {
                onBusy = ChatScreenStateLambda(busyState, 0)
                gap.updateRememberedValue(onBusy)
            }
            var onKey = gap.rememberedValue()
            if (onKey === Composer.Empty) {
                onKey = MainActivityStateLambda(keyState, 25)
                gap.updateRememberedValue(onKey)
            }
            // rememberComposableLambda keeps one composable lambda under this fixed key across
            // recompositions and updates its block each time.
            val connectionContent = rememberComposableLambda(126830815, ChatScreenConnectionLambda(connection, 0), gap)
            // The non-short-circuit or makes all three changed checks run every time; each one
            // consumes a slot, so skipping one would shift the reads after it. Equality, not
            // identity, decides whether a callback changed.
            val changedCallbacks = gap.changed(onSelect) or gap.changed(onStream) or gap.changed(onEdit)
            var onMessage = gap.rememberedValue()
            if (changedCallbacks || onMessage === Composer.Empty) {
                onMessage = ChatPartsCallbacksLambda(onSelect, onStream, onEdit)
                gap.updateRememberedValue(onMessage)
            }
            // The app-model content captures onEdit, appModel and sessionId and is remembered
            // under its own fixed key.
            val appModelContent =
                rememberComposableLambda(-1859436939, ChatScreenAppModelLambda(onEdit, appModel, sessionId), gap)
            ChatContent(chat, server, title, model, onBack, items, onOpen, onPending as () -> Unit,
                onDraft as () -> Unit, onBusy as () -> Unit, onKey as (Any?) -> Unit, connectionContent, atLeast525,
                dictation, atLeast526, planName, openAIKey as () -> String?, null, extras,
                onMessage as (Any?) -> Unit, opener, null, appModelContent, gap, 918556672, 384, 2228224)
        } else {
            gap.skipToGroupEnd()
        }
    }
}
