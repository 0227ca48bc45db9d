/*
 * Two-argument function chosen by classId. Id 0 is a composable body that shows the label for the
 * manager's current selection mode. Any other id aligns a zero size within the given size for a
 * layout direction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.talrelix.terminal

import ai.brametra.android.R
import ai.brametra.android.ui.callComposable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

class TerminalKtExternalSyntheticLambda39(
    val captured: Any?,
    val classId: Byte,
) : (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? = when (classId.toInt()) {
        0 -> {
            val manager = captured as SelectionManager
            val composer = first as Composer
            val changed = second as Int
            val gapComposer = composer as GapComposer
            // Bit 0 of changed, and whether its low two bits equal 2, decide whether the body
            // runs. When it is skipped, skipToGroupEnd keeps the composer's position in step.
            if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val mode = manager.mode
                val label: String
                if (mode == SelectionMode.CHARACTER) {
                    // Each mode reads its string inside its own replace group, so a mode change
                    // replaces the group instead of reusing another branch's slots.
                    gapComposer.startReplaceGroup(-413712372)
                    label = callComposable(gapComposer, 0) { stringResource(R.string.terminal_selection_mode_character) }
                    gapComposer.endReplaceGroup()
                } else if (mode == SelectionMode.WORD) {
                    gapComposer.startReplaceGroup(-413708377)
                    label = callComposable(gapComposer, 0) { stringResource(R.string.terminal_selection_mode_word) }
                    gapComposer.endReplaceGroup()
                } else {
                    gapComposer.startReplaceGroup(-413704985)
                    label = callComposable(gapComposer, 0) { stringResource(R.string.terminal_selection_mode_line) }
                    gapComposer.endReplaceGroup()
                }
                // The label is shown once, after the branch and outside the replace groups.
                callComposable(gapComposer, 0) { Text(label) }
            } else {
                gapComposer.skipToGroupEnd()
            }
            Unit
        }

        else -> {
            val alignment = captured as BiasAlignment
            val size = first as IntSize
            val direction = second as LayoutDirection
            // Aligns a zero size inside size. With bias (0, 0) and size 100x40 the offset is
            // (50, 20).
            alignment.align(IntSize.Zero, size, direction)
        }
    }
}
