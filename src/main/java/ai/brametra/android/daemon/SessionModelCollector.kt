/*
 * Collects a flow according to a byte tag: tag 0 reacts to agent-list updates for a session model,
 * and any other tag passes each Boolean to a wrapped function. Equality and hashing both follow
 * the function delegate.
 */
package ai.brametra.android.daemon

import ai.brametra.android.model.AgentCredential

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SessionModelCollector(
    private val classId: Byte,
    private val target: Any,
) : FlowCollector<Any?>, FunctionAdapter {

    override suspend fun emit(value: Any?) {
        when (classId) {
            0.toByte() -> {
                val model = target as SessionModel
                val agents = value as List<AgentInfo>
                model.config.agentsChanged()
                // Messages held back for a missing credential are resent once that agent has one.
                val needsCredential = model._ui.value.needsCredential ?: return
                val info = agents.firstOrNull { it.id == needsCredential }
                // An agent that is missing from the list, or still lacks a credential, keeps the
                // wait in place.
                if (info == null || AgentCredential.missing(info)) return
                model._ui.update { it.copy(needsCredential = null) }
                // The wait is cleared first, and only pending items not yet sent are resent.
                model.pending.filter { it.notSent }.forEach { model.resend(it) }
            }
            else -> (target as (Boolean) -> Unit).invoke(value as Boolean)
        }
    }

    override fun getFunctionDelegate(): Function<*> = when (classId) {
            // Tag 0 delegates to agentsChanged bound to the model's config.
            0.toByte() -> (target as SessionModel).config::agentsChanged
            else -> target as Function<*>
        }

    override fun equals(other: Any?): Boolean = (other is FlowCollector<*>) &&
        (other is FunctionAdapter) &&
        getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
