/*
 * Serves as a graphics-layer, draw or indexing callback over one State, chosen by classId. Ids 0
 * and 2 set the layer alpha from the state's number, id 1 fills the draw area with the state's
 * color, and any other id returns the row and lastModified pair of the TerminalLine at the given
 * index.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import org.talrelix.terminal.TerminalLine
import kotlin.jvm.functions.Function1

class ServersScreenGraphicsLambda(private val delay: State<*>, private val classId: Byte) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                p1 as GraphicsLayerScope
                p1.alpha = (delay.value as Number).toFloat()
            }

            1 -> {
                p1 as DrawScope
                val pulse = (delay.value as Color)
                // A color equal to Color.Unspecified means nothing is drawn.
                if ((pulse == Color.Unspecified).not()) {
                    p1.drawRect(pulse)
                }
            }

            2 -> {
                (p1 as GraphicsLayerScope).alpha = (delay.value as Number).toFloat()
            }

            else -> {
                // The state is read on every call, so the pair reflects the current list; an index
                // outside the list throws.
                val index = (p1 as Int)
                return Pair(
                    ((delay.value as List<*>)[index] as TerminalLine).row,
                    ((delay.value as List<*>)[index] as TerminalLine).lastModified
                )
            }
        }
        return Unit
    }
}
