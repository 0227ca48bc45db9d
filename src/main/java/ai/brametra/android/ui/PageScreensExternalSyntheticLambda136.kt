/*
 * Composable callback whose behaviour depends on which public constructor built it. The
 * constructor taking a changed Int stores classId 0, and running it invokes AskTimeBar with the
 * held size and modifier under changed flags from Updater.updateChangedFlags(1). The two-argument
 * constructor stores classId 1, whose branch does nothing.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.DpSize

/**
 * Private, so classId can only be 0 or 1, as set by the two overloads below.
 */
class PageScreensExternalSyntheticLambda136 private constructor(
    private val size: Long,
    private val modifier: Modifier,
    private val classId: Byte,
) : Function2<Composer, Int, Unit> {

    constructor(size: Long, modifier: Modifier) : this(size, modifier, 1.toByte())

    constructor(size: Long, modifier: Modifier, changed: Int) : this(size, modifier, 0.toByte())

    override fun invoke(p1: Composer, p2: Int) {
        val dpSize = this.size
        val modifier = this.modifier
        when (this.classId.toInt()) {
            0 -> {
                callComposable(p1, Updater.updateChangedFlags(1)) { AskTimeBar(dpSize, modifier) }
            }
            // Branch 1, the text field's default cursor handle, is the library's (merged here by
            // the compiler; it calls the library's private DefaultCursorHandle): it stands in
            // PageScreensExternalSyntheticLambda136.2.kt, out of the build.
            else -> {}
        }
    }

}
