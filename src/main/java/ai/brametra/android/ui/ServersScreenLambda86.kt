/*
 * Adapts one stored composable lambda to two call shapes chosen by classId. With classId 0 the
 * lambda runs directly and the receiver is ignored. With any other classId the receiver is taken
 * as PaddingValues, and the lambda is emitted inside a Box padded by them. Both paths skip to the
 * group end when the change flags allow it.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

/**
 * Wraps [impl] either as a lazy list item (classId 0) or inside a padded Box (any other classId).
 */
internal class ServersScreenLambda86 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Taken as given from the caller's kind. Only 0 is special-cased, and any other value selects
     * the padded Box.
     */
    val classId: Byte
    val impl: ComposableLambdaImpl

    constructor(composableLambdaImpl: ComposableLambdaImpl, kind: Byte) {
        this.classId = kind
        this.impl = composableLambdaImpl
    }

    override fun invoke(receiver: Any?, composerArg: Any?, flagsArg: Any?): Any? {
        val content = impl
        when (classId.toInt()) {
            0 -> {
                val composer = composerArg as GapComposer
                val changedFlags = flagsArg as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    content.invoke(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val paddingValues = receiver as PaddingValues
                var changedFlags = flagsArg as Int
                // When bits 2 and 4 are both clear, the caller gave no change information about
                // paddingValues, so the composer compares it itself: 4 if it changed, 2 if not.
                // Flags 16 with unchanged padding become 18, and (18 and 0x13) == 18 lets the body
                // skip.
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or (if ((composerArg as GapComposer).changed(paddingValues)) 4 else 2)
                }
                val composer = composerArg as GapComposer
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x13) != 18)) {
                    val paddedModifier = OffsetKt.padding(Modifier.Companion, paddingValues)
                    // TopStart alignment, with false for propagating minimum constraints. The
                    // policy may come from a cache.
                    val boxPolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = AbsoluteAlignment.materializeModifier(composer, paddedModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    // The content is emitted between node setup and endNode, so it becomes the
                    // Box's child.
                    content.invoke(composer, 0)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
