/*
 * One Function1 holds five callbacks, picked by r8ClassId, over two captured states whose value
 * types differ per id. Id 0 drives a graphics layer, ids 1 and 2 store a string, id 3 handles a
 * terminal resize, and any other id splits an IntSize. Each cast throws if a state or the argument
 * holds another type.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.unit.IntSize

import org.talrelix.terminal.TerminalDimensions

/**
 * Several small one-argument callbacks sharing one class; [r8ClassId] selects which one runs.
 */
internal class ChatPartsLambda70(
    private val first: MutableState<Any?>,
    private val second: MutableState<Any?>,
    private val r8ClassId: Byte,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (r8ClassId.toInt()) {
            0 -> {
                val graphicsLayer = p1 as ReusableGraphicsLayerScope
                graphicsLayer.scaleX = (first.value as Number).toFloat()
                graphicsLayer.scaleY = (first.value as Number).toFloat()
                // Offset keeps x's float bits in the high 32 bits and y's in the low 32, so
                // shifting or masking and then Float.fromBits recovers each coordinate.
                graphicsLayer.translationX = Float.fromBits(((second.value as Offset).packedValue shr 32).toInt())
                graphicsLayer.translationY = Float.fromBits(((second.value as Offset).packedValue and 0xFFFFFFFFL).toInt())
            }
            1 -> {
                val it = p1 as String
                first.value = it
                second.value = SignedOutView.RECOVER
            }
            2 -> {
                val it = p1 as String
                first.value = it
                second.value = null
            }
            3 -> {
                val dims = p1 as TerminalDimensions
                // The flag is set even when second holds null; then the safe call skips the
                // resize.
                first.value = true
                (second.value as TerminalLink?)?.resize(dims.columns, dims.rows)
            }
            else -> {
                val size = p1 as IntSize
                // IntSize packs width high and height low, so a 100 by 50 size stores 100 in first
                // and 50 in second.
                first.value = (size.packedValue shr 32).toInt()
                second.value = (size.packedValue and 0xFFFFFFFFL).toInt()
            }
        }
    }
}
