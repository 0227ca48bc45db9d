/*
 * Supplies the text content for agent-related controls. Invoked with a Composer and an Int of
 * changed flags, it renders one Text whose label the captured byte selects from the captured
 * AgentInfo. Every branch calls shouldExecute first and otherwise skips to the end of the group,
 * so an unchanged call can keep what it emitted last time.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.AgentPlan
import ai.brametra.android.MainActivityOutline1
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer

class `NewChatScreenKt$$ExternalSyntheticLambda3`(
    agentInfo: AgentInfo?,
    b: Byte,
) : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Byte = b
    /**
     * This may be null, but only case 0 allows that, because the other branches dereference it
     * with !! and throw NullPointerException.
     */
    @JvmField val `f$0`: AgentInfo? = agentInfo

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val unit = Unit
        val agentInfo = `f$0`
        when (`$r8$classId`.toInt()) {
            0 -> {
                val composer = obj as Composer
                val intValue = obj2 as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Falls back to the label Agent when no agent was captured.
                    val str = agentInfo?.name ?: "Agent"
                    TextKt.Text_Nvy7gAk(str, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val composer2 = obj as Composer
                val intValue2 = obj2 as Int
                val gapComposer2 = composer2 as GapComposer
                if (gapComposer2.shouldExecute(intValue2 and 1, (intValue2 and 3) != 2)) {
                    // Builds the label from Remove , the agent name and a question mark.
                    TextKt.Text_Nvy7gAk(MainActivityOutline1.plusThree("Remove ", agentInfo!!.name, "?"), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer2, 0, 0, 262142)
                } else {
                    gapComposer2.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val composer3 = obj as Composer
                val intValue3 = obj2 as Int
                val gapComposer3 = composer3 as GapComposer
                if (gapComposer3.shouldExecute(intValue3 and 1, (intValue3 and 3) != 2)) {
                    // The second argument is the empty string when ready is true and (not ready)
                    // otherwise.
                    TextKt.Text_Nvy7gAk(MainActivityOutline1.plusTwo(agentInfo!!.name, if (agentInfo.ready) "" else " (not ready)"), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer3, 0, 0, 262142)
                } else {
                    gapComposer3.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val composer4 = obj as Composer
                val intValue4 = obj2 as Int
                val gapComposer4 = composer4 as GapComposer
                if (gapComposer4.shouldExecute(intValue4 and 1, (intValue4 and 3) != 2)) {
                    // plan is nullable, so with no plan the label reads Sign In with Your Plan,
                    // and with a plan named Pro it reads Sign In with Pro.
                    val agentPlan: AgentPlan? = agentInfo!!.plan
                    val str2 = agentPlan?.name ?: "Your Plan"
                    TextKt.Text_Nvy7gAk("Sign In with " + str2, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer4, 0, 0, 262142)
                } else {
                    gapComposer4.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
