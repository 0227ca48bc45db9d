@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Row-scoped button content. It reads "Update to " plus the tested value when AgentInfo.tested is
 * set, and otherwise "Update " plus the agent's name.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.AgentInfo
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer

class UpdateButtonLabel(
    private val info: AgentInfo,
    private val classId: Byte,
) : (RowScope, Composer, Int) -> Unit {

    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // The text is emitted unless changed masked with 0x11 equals 16 and shouldExecute allows
        // skipping; in that case skipToGroupEnd keeps the earlier output.
        val shouldRun = (changed and 0x11) != 16
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
            val target = info.tested
            TextKt.Text_Nvy7gAk(if (target != null) "Update to " + target else "Update " + info.name, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
        } else {
            gapComposer.skipToGroupEnd()
        }
    }
}
