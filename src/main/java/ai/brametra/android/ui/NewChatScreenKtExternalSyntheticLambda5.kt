/*
 * Builds the items of a dropdown menu from a captured list. The constructor used sets the branch:
 * the first lists one item per AgentInfo, and the second puts one fixed item first and then one
 * per Server. Each item gets a label content lambda and a click handler kept in the composer's
 * remembered slots. The handler is rebuilt only when the captured callback or the item changes, so
 * recomposition reuses the same handler objects. The captured MutableState is handed to every
 * click handler, and invoke itself never reads or writes it.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.model.Server
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import java.util.ArrayList

class `NewChatScreenKt$$ExternalSyntheticLambda5` : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set to 0 or 1 by the constructors, which take the same three values in a different parameter
     * order.
     */
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: ArrayList<*>
    @JvmField val `f$1`: Function1<*, *>
    @JvmField val `f$2`: MutableState<*>

    constructor(arrayList: ArrayList<*>, function1: Function1<*, *>, mutableState: MutableState<*>) {
        this.`$r8$classId` = 0
        this.`f$0` = arrayList
        this.`f$1` = function1
        this.`f$2` = mutableState
    }

    constructor(function1: Function1<*, *>, arrayList: ArrayList<*>, mutableState: MutableState<*>) {
        this.`$r8$classId` = 1
        this.`f$1` = function1
        this.`f$0` = arrayList
        this.`f$2` = mutableState
    }

    /**
     * The first argument is not read; the second must be a Composer and the third the Int changed
     * flags.
     */
    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?): Any? {
        val unit = Unit
        // Sentinel the composer returns for a slot that holds no remembered value yet.
        val empty = `Composer$Companion`.Empty
        when (`$r8$classId`.toInt()) {
            0 -> {
                val composer = obj2 as Composer
                val intValue = obj3 as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    val size = `f$0`.size
                    var i = 0
                    while (i < size) {
                        // The list is untyped, so each element is cast, and an element that is not
                        // an AgentInfo throws ClassCastException.
                        val item = `f$0`[i]
                        i++
                        val agentInfo = item as AgentInfo
                        // The label content is NewChatScreenKt$$ExternalSyntheticLambda3 with byte
                        // 2, which renders the agent name with the not-ready suffix when the agent
                        // is not ready.
                        val content: ComposableLambdaImpl = Expect_jvmKt.rememberComposableLambda(1177518796, `NewChatScreenKt$$ExternalSyntheticLambda3`(agentInfo, 2.toByte()), gapComposer)
                        // Using or instead of || evaluates both checks on every pass, so each one
                        // uses its composer slot in the same order whatever the first result is.
                        val changed = gapComposer.changed(`f$1`) or gapComposer.changedInstance(agentInfo)
                        var onClick = gapComposer.rememberedValue()
                        // A new handler is made and stored when an input changed or this slot has
                        // never been filled, and otherwise the stored one is reused.
                        if (changed || onClick === empty) {
                            onClick = CommonKtExternalSyntheticLambda9(`f$1`, agentInfo, `f$2`, 18.toByte())
                            gapComposer.updateRememberedValue(onClick)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(content, onClick as Function0<*>, null, null, null, false, null, null, gapComposer, 6, 508)
                    }
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val composer2 = obj2 as Composer
                val intValue2 = obj3 as Int
                val gapComposer2 = composer2 as GapComposer
                if (gapComposer2.shouldExecute(intValue2 and 1, (intValue2 and 0x11) != 16)) {
                    // The leading item has fixed content and a click handler that depends only on
                    // the callback, so only a change to the callback rebuilds it.
                    val firstContent: ComposableLambdaImpl = ComposableSingletonsCommonKt.`_lambda$_2065215058`
                    val firstChanged = gapComposer2.changed(`f$1`)
                    var firstOnClick = gapComposer2.rememberedValue()
                    if (firstChanged || firstOnClick === empty) {
                        firstOnClick = `PaywallKt$$ExternalSyntheticLambda15`(`f$1`, `f$2`, 2.toByte())
                        gapComposer2.updateRememberedValue(firstOnClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(firstContent, firstOnClick as Function0<*>, null, null, null, false, null, null, gapComposer2, 6, 508)
                    val size = `f$0`.size
                    var i = 0
                    while (i < size) {
                        val item = `f$0`[i]
                        i++
                        val server = item as Server
                        val content: ComposableLambdaImpl = Expect_jvmKt.rememberComposableLambda(2127045388, `KeysScreenKt$$ExternalSyntheticLambda17`(server, 4.toByte()), gapComposer2)
                        // This follows the same slot order rule as the agent branch, so both
                        // checks always run.
                        val changed = gapComposer2.changed(`f$1`) or gapComposer2.changedInstance(server)
                        var onClick = gapComposer2.rememberedValue()
                        if (changed || onClick === empty) {
                            onClick = CommonKtExternalSyntheticLambda9(`f$1`, server, `f$2`, 13.toByte())
                            gapComposer2.updateRememberedValue(onClick)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(content, onClick as Function0<*>, null, null, null, false, null, null, gapComposer2, 6, 508)
                    }
                } else {
                    gapComposer2.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
