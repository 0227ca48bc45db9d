/*
 * Adapts one composable content lambda to a three-argument call so it can run either as a lazy
 * list item or inside a padded Box layout node. Both branches first ask the composer, through
 * shouldExecute, whether to compose, and skip the group when the answer is false. The Box branch
 * emits the layout node itself, so its steps follow the node order: start the node, set its
 * properties, compose the children, then end the node.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import kotlin.jvm.functions.Function3

// classId 0 runs the content as a lazy list item, any other inside a Box padded by the given values
internal class ServersScreenBoxLambda(
    private val content: ComposableLambdaImpl,
    private val classId: Byte,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                p1 as LazyItemScopeImpl
                p2 as GapComposer
                p3 as Int
                // Only bits 0 and 4 of the flags count here: with p3 = 16, p3 and 0x11 is 16, so
                // the second argument is false.
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
                    content.invoke(p2, 0)
                } else {
                    p2.skipToGroupEnd()
                }
            }

            else -> {
                p1 as PaddingValues
                p2 as GapComposer
                var int = (p3 as Int)
                // When bits 1 and 2 are both zero, the caller did not record whether the padding
                // changed, so the composer compares it: a change adds 4 and no change adds 2. With
                // unchanged padding and bit 4 set, int becomes 18 and the check below passes
                // false.
                if ((int and 0x06) == 0) {
                    int = int or if (p2.changed(p1)) 4 else 2
                }
                if (p2.shouldExecute(int and 1, (int and 0x13) != 18)) {
                    val modifier = OffsetKt.padding(Modifier, p1)
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val keyHash = p2.compositeKeyHashCode.hashCode()
                    val localMap = p2.currentCompositionLocalMap
                    val materialized = AbsoluteAlignment.materializeModifier(p2, modifier)
                    // Content composed between startReusableNode and endNode becomes the children
                    // of this node. A new node is created only while inserting; otherwise the
                    // existing node is reused.
                    p2.startReusableNode()
                    if (p2.inserting) {
                        p2.createNode(LayoutNode.Constructor)
                    } else {
                        p2.useNode()
                    }
                    Updater.set_impl(p2, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(p2, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(p2, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(p2)
                    Updater.set_impl(p2, materialized, ComposeUiNode.SetModifier)
                    content.invoke(p2, 0)
                    p2.endNode()
                } else {
                    p2.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
