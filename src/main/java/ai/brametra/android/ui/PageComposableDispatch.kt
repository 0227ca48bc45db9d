/*
 * Holds a selector and two untyped values, and when invoked as a composable casts the values to
 * the types the selected composable takes and calls it. Kinds 0 to 6 go to screen composables, 8
 * draws a Canvas, 11 and 12 provide composition locals, and any other kind calls the second value
 * as a one-argument composable with the first.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Server
import ai.brametra.android.model.Traffic
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Calls one of several composables, picked by [kind], with the two values it was given.
 */
class PageComposableDispatch(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val flags: Int,
) {
    /**
     * The casts are unchecked, so a value of the wrong type for its kind fails at the cast or
     * later, where its generic type is used.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> CompositionLocalOrLinks(first as (String) -> Unit, second as @Composable () -> Unit)
            1 -> RecoveryCodeShown(first as String, second as () -> Unit)
            2 -> Identity(first as AddServerState, second as AddServerViewModel)
            3 -> TrafficRow(first as Traffic, second as List<Server>)
            4 -> Waveform(first as List<Float>, second as Modifier)
            5 -> DraggableInCorners(first as BoxWithConstraintsScope, second as @Composable () -> Unit)
            6 -> RepeatChatDialog(first as () -> Unit, second as @Composable () -> Unit)
            // The order is swapped here: second is the modifier and first is the draw block.
            8 -> Canvas(second as Modifier, first as DrawScope.() -> Unit)
            // The array is spread, so each provided value becomes its own vararg argument.
            11 -> CompositionLocalProvider(
                *(first as Array<ProvidedValue<*>>),
                content = second as @Composable () -> Unit,
            )
            12 -> CompositionLocalProvider(first as ProvidedValue<*>, second as @Composable () -> Unit)
            else -> (second as @Composable (Any?) -> Unit)(first)
        }
    }
}
