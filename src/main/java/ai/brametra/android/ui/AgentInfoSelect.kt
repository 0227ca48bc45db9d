/*
 * Click handler that stores its AgentInfo in the shared removeInfo state; both classId branches
 * write the same value.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import androidx.compose.runtime.MutableState

class AgentInfoSelect(
    private val info: AgentInfo,
    private val removeInfo: MutableState<AgentInfo?>,
    private val classId: Byte,
) : () -> Unit {

    override fun invoke() {
        when (classId.toInt()) {
            0 -> removeInfo.value = info
            else -> removeInfo.value = info
        }
    }
}
