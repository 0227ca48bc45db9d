/*
 * Replays a Compose call for recomposition: the stored arguments go to ChipButton when classId is
 * 0 and to LongTextViewer otherwise, with the composer given at invocation.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector

/** recomposition callback for a ChipButton (0) or a LongTextViewer (1) */
class ChatPartsChipLambda(
    private val text: String,
    private val value: Any?,
    private val selected: Boolean,
    private val onClick: () -> Unit,
    private val flags: Int,
    flags1: Int,
    private val classId: Byte,
) : (Composer, Int) -> Unit {
    /**
     * Kept as a Byte, so toInt gives back the passed value only within -128 to 127.
     */
    private val flags1: Byte = flags1.toByte()

    override operator fun invoke(composer: Composer, changed: Int) {
        // This reads the flags field, sets its lowest bit and runs it through updateChangedFlags;
        // the changed argument is not read.
        val flags = updateChangedFlags(flags or 0x1)
        when (classId.toInt()) {
    0 -> ChipButton(text, value as ImageVector, selected, onClick, composer, flags, flags1.toInt())
    else -> LongTextViewer(text, value as String, selected, onClick, composer, flags, flags1.toInt())
}
    }
}
