@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Draws one of two parts of the show/hide control for opened items. classId 0 draws the text label
 * and any other value draws an arrow icon. Both branches read the same captured expanded flag and
 * use the same skip rule, so each part is drawn only when the composer reports that the group must
 * run.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.ui.AppIcons as MainActivityKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import ai.brametra.android.ui.AppIcons as MathKt

class ServersScreenLambda174(
    val expanded: Boolean?,
    val classId: Byte,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (classId.toInt()) {
            0 -> {
                // shouldRun is false only when the low two bits of changed equal 2. For example,
                // changed = 6 gives 6 and 3 = 2, while 7 gives 3, so it runs.
                val shouldRun = (changed and 3) != 2
                val forceBit = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceBit, shouldRun)) {
                    // expanded is force-unwrapped here, so a null flag throws. true shows "Show
                    // Opened Items" and false shows "Hide Opened Items".
                    TextKt.Text_Nvy7gAk(
                        if (expanded!!) "Show Opened Items" else "Hide Opened Items",
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142,
                    )
                } else {
                    // On a skipped run the body is not executed, and the output from the last run
                    // stays in place.
                    gapComposer.skipToGroupEnd()
                }
            }

            else -> {
                val shouldRun = (changed and 3) != 2
                val forceBit = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceBit, shouldRun)) {
                    // expanded is force-unwrapped here too. true picks the right-pointing arrow
                    // and false the down arrow, each from its own getter.
                    IconKt.Icon_ww6aTOc_2(
                        if (expanded!!) MainActivityKt.getKeyboardArrowRight() else MathKt.getKeyboardArrowDown(),
                        null, null, 0L, gapComposer, 48, 12,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
    }
}
