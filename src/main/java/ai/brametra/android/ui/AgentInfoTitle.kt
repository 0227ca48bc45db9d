@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Title text for an agent dialog. classId 0 shows a sign-in prompt naming the agent's plan, and
 * any other classId asks whether to remove the agent by name.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.AgentInfo
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer

class AgentInfoTitle(
    private val info: AgentInfo,
    private val classId: Byte,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Both branches use the same rule: the text runs unless the low two changed bits equal 2
        // and shouldExecute permits skipping, which calls skipToGroupEnd instead.
        val shouldRun = (changed and 3) != 2
        val gapComposer = composer as GapComposer
        when (classId.toInt()) {
            0 -> {
                if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
                    // With no plan the text falls back to "Sign In with Your Plan".
                    TextKt.Text_Nvy7gAk("Sign In with " + (info.plan?.name ?: "Your Plan"), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
                    TextKt.Text_Nvy7gAk("Remove " + info.name + "?", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
    }
}
