/*
 * Renders one agent chip: when invoked with a Composer as its first argument, it passes the
 * captured list, agent and callback to CommonKt.AgentChip and returns Unit, and it never reads the
 * second argument.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import java.util.ArrayList

class `NewChatScreenKt$$ExternalSyntheticLambda1`(
    arrayList: ArrayList<*>,
    agentInfo: AgentInfo,
    function1: Function1<*, *>,
    i: Int,
    b: Byte,
) : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke, and both branches make the same AgentChip call.
     */
    @JvmField val `$r8$classId`: Byte = b
    @JvmField val `f$0`: ArrayList<*> = arrayList
    @JvmField val `f$1`: AgentInfo = agentInfo
    @JvmField val `f$2`: Function1<*, *> = function1

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val unit = Unit
        val composer = obj as Composer
        when (`$r8$classId`.toInt()) {
            0 -> {
                // The changed flags come from Updater.updateChangedFlags(1), not from the caller's
                // second argument.
                CommonKt.AgentChip(`f$0`, `f$1`, `f$2`, composer, Updater.updateChangedFlags(1))
                return unit
            }
            else -> {
                CommonKt.AgentChip(`f$0`, `f$1`, `f$2`, composer, Updater.updateChangedFlags(1))
                return unit
            }
        }
    }
}
