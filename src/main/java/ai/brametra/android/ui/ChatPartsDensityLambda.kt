/*
 * Serves as a one-argument callback whose action classId selects, with every kind writing into one
 * shared MutableState through the same density. Kind 0 turns a measured IntSize height into Dp
 * plus 26dp. Kinds 1 and 3 build a magnifier Modifier from an offset provider and give it a kind 2
 * or 4 instance as its size listener, which stores the magnifier's DpSize as whole pixels.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.magnifier
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/** size callbacks: a measured height plus 26dp kept as Dp, and a magnifier whose size is kept in pixels */
class ChatPartsDensityLambda(
    private val density: Density,
    private val state: MutableState<*>,
    private val classId: Byte,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(value: Any?): Any? {
        when (classId.toInt()) {
    // Example: a height of 100 px at density 2.0 gives 50dp, stored as 76dp.
    0 -> {
                (state as MutableState<Dp>).value = with(density) { (value as IntSize).height.toDp() } + 26.dp
            }
    1 -> {
                val arg = value as () -> Offset
                return Modifier.magnifier({ arg() }, onSizeChanged = ChatPartsDensityLambda(density, state, 2)::invoke)
            }
    2 -> {
                // roundToPx rounds, so 10.3dp at density 2.0 becomes 21 px.
                val size = value as DpSize
                (state as MutableState<IntSize>).value = with(density) { IntSize(size.width.roundToPx(), size.height.roundToPx()) }
            }
    3 -> {
                val arg = value as () -> Offset
                return Modifier.magnifier({ arg() }, onSizeChanged = ChatPartsDensityLambda(density, state, 4)::invoke)
            }
    else -> {
                val size = value as DpSize
                (state as MutableState<IntSize>).value = with(density) { IntSize(size.width.roundToPx(), size.height.roundToPx()) }
            }
}
        return Unit
    }
}
