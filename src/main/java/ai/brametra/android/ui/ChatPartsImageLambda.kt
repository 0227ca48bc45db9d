/*
 * Replays a ContentImage call for recomposition with the stored image and index; classId is stored
 * but not read.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.Content
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** recomposition callback that draws a ContentImage again */
class ChatPartsImageLambda(
    private val image: Content.Image,
    private val i: Int,
    flags: Int,
    flags1: Int,
    private val classId: Byte,
) : (Composer, Int) -> Unit {
    /**
     * Both flag values are narrowed to Bytes, so only values from -128 to 127 survive the round
     * trip through toInt.
     */
    private val flags: Byte = flags.toByte()
    private val flags1: Byte = flags1.toByte()

    override operator fun invoke(composer: Composer, changed: Int) {
        ContentImage(image, i, composer, updateChangedFlags(flags.toInt() or 0x1), flags1.toInt())
    }
}
