/*
 * Acts as a composable lambda taking a Composer and changed flags: it stores a one-byte id, a
 * string and flag bits, then on each call renders one of four composables with that string.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class CommonLambda(
    private val classId: Byte,
    private val s: String,
    private val flags: Byte
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming changed value is ignored; the flags stored at construction, with bit 0 set, go
     * with the call.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Ids 0, 1 and 2 pick fixed branches; every other byte value, negatives included, falls to
        // GroupHeader.
        when (classId.toInt()) {
            0 ->
                callComposable(composer, updateChangedFlags(flags.toInt() or 0b1)) { Busy(s) }

            1 ->
                callComposable(composer, updateChangedFlags(flags.toInt() or 0b1)) { CopyableLine(s) }

            2 ->
                callComposable(composer, updateChangedFlags(flags.toInt() or 0b1)) { Note(s) }

            else ->
                callComposable(composer, updateChangedFlags(flags.toInt() or 0b1)) { GroupHeader(s) }
        }
    }
}
