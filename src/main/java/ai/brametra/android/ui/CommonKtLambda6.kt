/*
 * Wraps a captured composable lambda so it can run later as a Function2 of composer and changed
 * flags, placed in a layout chosen by the kind byte. Kind 0 builds a padded column node by hand
 * and runs the content inside it. Kind 3 runs the content in flow-row scope. The other kinds hand
 * the content to Compose library helpers or to Pulsing. The changed value given to the secondary
 * constructor is dropped.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.FlowRowScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.lazy.layout.LazyLayoutKt
import androidx.compose.material3.AlertDialogKt
import androidx.compose.material3.SheetDefaultsKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

/** Runs a captured composable [content] in one of several layouts, chosen by [kind]. */
class `CommonKtLambda6`(private val content: ComposableLambdaImpl, private val kind: Byte) : Function2<Any?, Any?, Unit> {

    /**
     * The changed value is not kept; only content and kind reach the primary constructor.
     */
    constructor(content: ComposableLambdaImpl, changed: Int, kind: Byte) : this(content, kind)

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind.toInt()) {
            0 -> {
                val p1 = p1 as GapComposer

                val p2 = p2 as Int

                if (p1.shouldExecute(p2 and 1, (p2 and 3) != 2)) {
                    // Padded column with 4dp spacing between its children
                    val modifier = OffsetKt.padding_VpY3zN4(Modifier, 16.0f, 12.0f)
                    val policy = ColumnKt.columnMeasurePolicy(
                        Arrangement.spacedBy(Dp(4.0f)),
                        Alignment.Start,
                        p1,
                        6
                    )
                    // The composite key hash is folded to an Int by hashCode before it is set on
                    // the node through SetCompositeKeyHash.
                    val hashCode = p1.compositeKeyHashCode.hashCode()
                    val locals = p1.currentCompositionLocalMap
                    val materialized = AbsoluteAlignment.materializeModifier(p1, modifier)
                    // These steps must run in this order. The reusable node is opened first, then
                    // created on first insertion or reused otherwise. Only after that can the
                    // measure policy, locals, key hash and modifier be set on it.
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(LayoutNode.Constructor)
                    } else {
                        p1.useNode()
                    }
                    Updater.set_impl(p1, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(p1, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(p1, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    // reconcile_impl runs after the key hash and before the modifier, so the
                    // modifier is the last property applied to the node.
                    Updater.reconcile_impl(p1)
                    Updater.set_impl(p1, materialized, ComposeUiNode.Companion.SetModifier)
                    // Children are emitted while this node is open, with ColumnScopeInstance as
                    // receiver, so they become children of the column. endNode then closes it.
                    content.invoke(ColumnScopeInstance, p1, 0)
                    p1.endNode()
                } else {
                    p1.skipToGroupEnd()
                }
            }
            1 -> {
                val p1 = p1 as Composer

                // Kinds 1 and 2 make the same Pulsing call and ignore p2.
                ChatIconKt.Pulsing(content, p1, Updater.updateChangedFlags(7))
            }
            2 -> {
                val p1 = p1 as Composer

                ChatIconKt.Pulsing(content, p1, Updater.updateChangedFlags(7))
            }
            3 -> {
                val p1 = p1 as GapComposer

                val p2 = p2 as Int

                if (p1.shouldExecute(p2 and 1, (p2 and 3) != 2)) {
                    // This branch emits no node of its own, so the content's children land in
                    // whatever layout is currently open.
                    content.invoke(FlowRowScopeInstance, p1, 6)
                } else {
                    p1.skipToGroupEnd()
                }
            }
            4 -> {
                val p1 = p1 as Composer

                LazyLayoutKt.LazySaveableStateHolderProvider(content, p1, Updater.updateChangedFlags(7))
            }
            5 -> {
                val p1 = p1 as Composer

                AlertDialogKt.AlertDialogFlowRow_ixp7dh8(content, p1, Updater.updateChangedFlags(439))
            }
            else -> {
                val p1 = p1 as Composer

                // Any kind from 6 upward, and any negative kind, reaches this branch.
                SheetDefaultsKt.DragHandleWithTooltip(content, p1, Updater.updateChangedFlags(55))
            }
        }
    }
}
