/*
 * Renders one of two composable bodies, chosen by the constructor overload: both constructors take
 * the same three values and differ only in parameter order, which fixes arity at 0 or 1. Arity 0
 * shows one text button that runs p0 while p1 is false, with its enabled flag taken from p2. Arity
 * 1 shows a row layout node holding two text buttons, but only while p1 holds KeyCopy.Ended: the
 * first runs p0 and the second runs a remembered handler built from p2. Both bodies skip their
 * group when shouldExecute reports nothing to redo.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

// arity selects which of the two merged composable lambdas this instance runs
@Suppress("UNCHECKED_CAST")
internal class OldKeysLambda2 private constructor(
    private val arity: Int,
    private val p0: () -> Unit,
    private val p1: MutableState<*>,
    private val p2: MutableState<*>
) : (Composer, Int) -> Unit {
    /**
     * Passing the action first selects arity 0; the states keep their roles in the shared slots.
     */
    constructor(
        p0: () -> Unit,
        p1: MutableState<*>,
        p2: MutableState<*>
    ) : this(0, p0, p1, p2)

    /**
     * Passing a state first selects arity 1, so callers pick the body by argument order alone.
     */
    constructor(
        p1: MutableState<*>,
        p0: () -> Unit,
        p2: MutableState<*>
    ) : this(1, p0, p1, p2)

    /**
     * Both branches cast to GapComposer, so this must be invoked with that composer type.
     */
    override fun `invoke`(composer: Composer, changed: Int): Unit {
        when (arity) {
            0 -> {
                val composer1 = composer as GapComposer
                // When shouldExecute is false, skipToGroupEnd keeps the output of the previous
                // composition instead of emitting anything.
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // While p1 is true no button is emitted, but a replace group is still opened
                    // so the group structure stays balanced.
                    if (!(p1.value as Boolean)) {
                        // Each branch opens a group with its own key, so switching p1 replaces the
                        // button rather than reusing it; the shared endReplaceGroup closes
                        // whichever group was opened.
                        composer1.startReplaceGroup(-735915023)
                        // The button is enabled only while p2 is false, for example p2 = true
                        // yields a disabled button.
                        val enabled = !(p2.value as Boolean)
                        val content = ComposableSingletonsCommonKt.`_lambda$_284178935`
                        CardKt.TextButton(p0, null, enabled, null, null, null, content, composer1, 805306368, 506)
                    } else {
                        composer1.startReplaceGroup(-735853519)
                    }
                    composer1.endReplaceGroup()
                } else {
                    composer1.skipToGroupEnd()
                }
            }

            else -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Any other KeyCopy state falls to the empty group and shows nothing.
                    if (p1.value is KeyCopy.Ended) {
                        composer1.startReplaceGroup(360329099)
                        // The measure policy, local map, key hash and modifier are all read before
                        // the node starts, then written into it in order.
                        val policy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, Alignment.Top, composer1, 0)
                        val hashCode = composer1.compositeKeyHashCode.hashCode()
                        val map = composer1.currentCompositionLocalMap
                        val modifier = AbsoluteAlignment.materializeModifier(composer1, Modifier)
                        composer1.startReusableNode()
                        // On first insertion a new LayoutNode is created; on recomposition the
                        // existing node is reused and only its properties are updated.
                        if (composer1.inserting) {
                            composer1.createNode(LayoutNode.Constructor)
                        } else {
                            composer1.useNode()
                        }
                        Updater.set_impl(composer1, policy, ComposeUiNode.SetMeasurePolicy)
                        Updater.set_impl(composer1, map, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater.set_impl(composer1, hashCode, ComposeUiNode.SetCompositeKeyHash)
                        // reconcile runs after the measure policy, locals and key hash are set and
                        // before the modifier is applied.
                        Updater.reconcile_impl(composer1)
                        Updater.set_impl(composer1, modifier, ComposeUiNode.SetModifier)
                        val content = ComposableSingletonsCommonKt.`_lambda$_821127482`
                        CardKt.TextButton(p0, null, false, null, null, null, content, composer1, 805306368, 510)
                        // The handler is built once, when the slot is still Composer.Empty, so
                        // later recompositions hand the same lambda to the button.
                        var onCancel = composer1.rememberedValue()
                        if (onCancel === Composer.Empty) {
                            onCancel = MarkdownLambda1(p2, 5.toByte())
                            composer1.updateRememberedValue(onCancel)
                        }
                        CardKt.TextButton(
                            onCancel as () -> Unit, null, false, null, null, null,
                            ComposableSingletonsCommonKt.`lambda$287534973`, composer1, 805306374, 510
                        )
                        // endNode closes the node opened by startReusableNode and must come before
                        // endReplaceGroup so nesting stays correct.
                        composer1.endNode()
                        composer1.endReplaceGroup()
                    } else {
                        // The empty group keeps the group count the same as the Ended branch when
                        // the state changes.
                        composer1.startReplaceGroup(360526104)
                        composer1.endReplaceGroup()
                    }
                } else {
                    composer1.skipToGroupEnd()
                }
            }
        }
    }
}
