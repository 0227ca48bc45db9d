/*
 * Routes each emitted value to one of several unrelated handlers chosen by classId, casting owner
 * and value to the types that branch expects, so a wrong pairing fails with ClassCastException.
 * The branches react to agent lists for a DraftChat, drive navigation, start stylus handwriting,
 * keep a press and focus counter, store an animation scale, and unwrap or refresh DataStore state.
 * Any other id stores the first value in a Ref and aborts the flow, which ends collection after
 * one item.
 */
package ai.brametra.android.daemon

import ai.brametra.android.chatPage
import ai.brametra.android.model.AgentCredential
import ai.brametra.android.sync.SyncPausedNotice
import android.os.Build
import android.view.View
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.platform.MotionDurationScaleImpl
import androidx.datastore.core.Data
import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.State
import androidx.datastore.core.UnInitialized
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Ref

/** One collector shared by several flows; [classId] picks which one it serves. */
class DraftChatCollector(
    @JvmField val owner: Any,
    @JvmField val classId: Byte,
) : FlowCollector<Any?> {
    /**
     * classId is fixed at construction, so one instance always runs the same branch; the only
     * state it touches is owner's.
     */
    override suspend fun emit(value: Any?) {
        when (classId.toInt()) {
                // Agent list changed: retry a waiting create once the agent it needed a credential for has one.
                0 -> {
                    // The cast is unchecked, so wrong element types only fail when an element is
                    // used.
                    val agentList = value as List<AgentInfo>
                    val chat = owner as DraftChat
                    // The config is told of every new list, even when no retry follows.
                    chat.config.agentsChanged()
                    val needed = chat._ui.value.needsCredential
                    // needsCredential holds an agent id; when it is null, no lookup is done.
                    val agent = if (needed != null) agentList.find { it.id == needed } else null
                    // All four conditions must hold; the !creating check keeps a second create
                    // from starting while one is running.
                    if (agent != null && !AgentCredential.missing(agent) && chat.waiting != null && !chat.creating
                    ) {
                        // The prompt is cleared before create is called, so the UI drops it even
                        // if create fails.
                        chat._ui.update { it.copy(needsCredential = null) }
                        chat.waiting?.let { chat.create(it) }
                    }
                }
                // Open the requested chat page unless it is already the current one.
                1 -> {
                    val (id, agent) = value as Pair<String, String?>
                    val nav = owner as NavHostController
                    // Compares the "page" argument with agent, not id; with agent null and no
                    // "page" argument both sides are null and nothing is navigated.
                    if (nav.currentBackStackEntry?.arguments?.getString("page") != agent) nav.navigate(
                        chatPage(id, agent)
                    )
                }
                // Start stylus handwriting where the platform supports it.
                2 -> {
                    val container = owner as SyncPausedNotice
                    // On lower SDK levels nothing happens; context must be a View or the cast
                    // throws.
                    if (Build.VERSION.SDK_INT >= 34) container.imm.startStylusHandwriting(container.context as View)
                }
                // Count presses and focus gained, minus releases, cancels and focus lost.
                3 -> {
                    val interaction = value as Interaction
                    val pressCount = owner as ParcelableSnapshotMutableIntState
                    // Other interaction kinds leave the count unchanged. Press then Focus gives 2,
                    // a Release then gives 1, so any non-zero value means pressed or focused.
                    when (interaction) {
                        is PressInteraction.Press,
                        is FocusInteraction.Focus -> pressCount.intValue++

                        is PressInteraction.Release,
                        is FocusInteraction.Unfocus,
                        is PressInteraction.Cancel -> pressCount.intValue--
                    }
                }
                // Track the animation scale factor.
                4 -> {
                    val scaleFactor = value as Float
                    val scaleFactorDelegate = owner as MotionDurationScaleImpl
                    // Writes the backing field directly with each new value.
                    scaleFactorDelegate._scaleFactor = scaleFactor
                }
                // Pass on the data of each state; rethrow read errors.
                5 -> {
                    val currentState = value as State<*>
                    // A ReadException rethrows its stored cause, so downstream sees the original
                    // error instead of a wrapper.
                    when (currentState) {
                        is ReadException -> throw currentState.readException
                        is Data<*> -> (owner as FlowCollector<Any?>).emit(currentState.value)
                        is Final<*>, is UnInitialized<*> -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                }
                // Re-read the data unless the store has reached its final state.
                6 -> {
                    // The value is only checked to be Unit; it carries no data.
                    value as Unit
                    val it = owner as DataStoreImpl<*>
                    // Once the cache is Final, emissions no longer trigger reads.
                    if (it.inMemoryCache.currentState !is Final<*>)
                        it.readDataAndUpdateCache(true)
                }

                else -> {
                    (owner as Ref.ObjectRef<Any?>).element = value
                    // Throwing with this collector as owner stops upstream after the first value;
                    // element keeps that value for the caller.
                    throw AbortFlowException(this)
                }
        }
    }
}
