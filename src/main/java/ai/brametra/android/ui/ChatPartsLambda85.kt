/*
 * Composes content from a list captured with an Int, picked by r8ClassId. Id 0 treats argument as
 * an index and shows that entry's text. Every other id shows the list as file rows and uses
 * argument as change flags.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater

/**
 * Composable content over a list; [r8ClassId] selects whether one entry's text or the file rows are shown.
 */
internal class ChatPartsLambda85(
    private val it: List<Any>,
    private val argument: Int,
    private val r8ClassId: Byte,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (r8ClassId.toInt()) {
            0 -> {
                if ((p1 as GapComposer).shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // This throws if argument is outside the list or if the entry is not a String.
                    val item = it[argument] as String
                    TextKt.Text_Nvy7gAk(item, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, p1, 0, 0, 262142)
                } else {
                    p1.skipToGroupEnd()
                }
            }
            1 -> {
                // Here argument is merged into the change flags with bit 0 set, rather than used
                // as an index.
                MessageFiles(it as List<FileRefView>, p1 as Composer, Updater.updateChangedFlags(1 or argument))
            }
            else -> {
                MessageFiles(it as List<FileRefView>, p1 as Composer, Updater.updateChangedFlags(1 or argument))
            }
        }
    }
}
