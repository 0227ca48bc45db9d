/*
 * Renders one agent-update card. It compares the card and version with the previous composition to
 * build a change mask, and skips the group when nothing changed. Otherwise it resolves a display
 * name from the live agents list, remembers two callbacks tied to the connection and session
 * model, and passes everything to AgentUpdate. The remembered values are read slot by slot, so the
 * order of calls must stay fixed.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.AgentOutdated
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.ServerConnectionApplyKeyRemovalsLambda
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import java.util.Locale

/** Routes an agent-update card to [AgentUpdate], naming the agent by its live [AgentInfo]. */
class ChatScreenAgentUpdateLambda(
    val connection: ServerConnection,
    val model: SessionModel,
    val agents: MutableState<List<AgentInfo>>,
) : Function4<AgentOutdated, String, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        outdated: AgentOutdated,
        version: String,
        composer: Composer,
        changed: Int,
    ) {
        val agent = outdated.agent
        val gap = composer as GapComposer
        var dirty = changed
        // Bits 0x6 and 0x30 tell whether outdated and version are already known to be stable.
        if (changed and 0x6 == 0) {
            // When bit 0x8 is clear the card is compared by equality with changed, otherwise by
            // identity with changedInstance; a change records 0x4 and no change records 0x2.
            val outdatedChanged = if (changed and 0x8 == 0) gap.changed(outdated) else gap.changedInstance(outdated)
            dirty = dirty or if (outdatedChanged) 0x4 else 0x2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (gap.changed(version)) 0x20 else 0x10
        }
        // Example: with changed 0, a new card and the same version give dirty 0x14; 0x14 and 0x93
        // is 0x10, not 0x92, so the body runs.
        if (gap.shouldExecute(dirty and 1, dirty and 0x93 != 0x92)) {
            val info = agents.value.firstOrNull { it.id == agent }
            // Without a matching agent, the raw id is shown with its first letter uppercased in
            // the root locale, so id alpha becomes Alpha; an empty id stays empty.
            val name = info?.name ?: if (agent.isNotEmpty()) agent.replaceFirstChar {
                it.uppercase(Locale.ROOT)
            } else agent
            val changedConnection = gap.changedInstance(connection)
            // Each rememberedValue reads the next slot, so these two remember blocks must keep
            // their order; a callback is rebuilt only when its captured instance changes or its
            // slot is still empty.
            var applyRemovals = gap.rememberedValue()
            if (changedConnection || applyRemovals === Composer.Empty) {
                applyRemovals = ServerConnectionApplyKeyRemovalsLambda(connection, null, 1)
                gap.updateRememberedValue(applyRemovals)
            }
            val changedModel = gap.changedInstance(model)
            var onModel = gap.rememberedValue()
            if (changedModel || onModel === Composer.Empty) {
                onModel = ChatScreenSessionLambda(model, 0)
                gap.updateRememberedValue(onModel)
            }
            // The final mask keeps the card's bits in place and moves the version's bits up three
            // places, so dirty 0x14 becomes 0x4 or 0x80, which is 0x84.
            AgentUpdate(
                outdated,
                name,
                version,
                applyRemovals as Function3<Any?, Any?, Any?, Any?>,
                onModel as () -> Unit,
                gap,
                dirty and 0xe or (dirty shl 3 and 0x380),
            )
        } else {
            gap.skipToGroupEnd()
        }
    }
}
