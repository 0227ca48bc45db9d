@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.AndroidCursorHandle_androidKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.DpSize

class PageScreensExternalSyntheticLambda136 private constructor(
    private val size: Long,
    private val modifier: Modifier,
    private val classId: Byte,
) : Function2<Composer, Int, Unit> {

    /**
     * The two-argument form selects the cursor-handle branch (classId 1). The form taking changed
     * selects the AskTimeBar rerun (classId 0), and the value of changed is not kept.
     */
    constructor(size: Long, modifier: Modifier) : this(size, modifier, 1.toByte())

    constructor(size: Long, modifier: Modifier, changed: Int) : this(size, modifier, 0.toByte())

    override fun invoke(p1: Composer, p2: Int) {
        val dpSize = this.size
        val modifier = this.modifier
        when (this.classId.toInt()) {
            0 -> {
                AskTimeBar(dpSize, modifier, p1, Updater.updateChangedFlags(1))
            }
            else -> {
                val composer = p1 as GapComposer
                if (composer.shouldExecute(p2 and 1, (p2 and 3) != 2)) {
                    // packed NaN/NaN marks an unspecified size
                    if (dpSize != 9205357640488583168L) {
                        // Distinct group keys make switching between the sized and unsized handle
                        // replace the content instead of reusing it.
                        composer.startReplaceGroup(-1244013944)
                        // Width and height become minimums on the given modifier. Mask 12 leaves
                        // both maximums at their defaults, so the box is never smaller than
                        // dpSize.
                        val sized = SizeKt.`requiredSizeIn_qDBjuR0$default`(modifier, DpSize.getWidth_D9Ej5fM(dpSize), DpSize.getHeight_D9Ej5fM(dpSize), 0f, 0f, 12)
                        val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopCenter, false)
                        val hashCode = composer.compositeKeyHashCode.hashCode()
                        val locals = composer.currentCompositionLocalMap
                        val materialized = AbsoluteAlignment.materializeModifier(composer, sized)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(LayoutNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                        // The handle keeps its own default size and sits top-centered inside the
                        // box.
                        AndroidCursorHandle_androidKt.DefaultCursorHandle(null, composer, 0, 1)
                        // The first end closes the box node, and the second closes the replace
                        // group.
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1243644858)
                        // Without a size, the caller's modifier goes straight onto the handle.
                        AndroidCursorHandle_androidKt.DefaultCursorHandle(modifier, composer, 0, 0)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }

}
