package androidx.compose.ui.graphics

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Modifier

/** The name under which the recovered code reaches these graphics functions: a facade R8 merged. */
typealias ColorKt = GraphicsCalls

/** The compose-ui graphics calls that the recovered code makes through ColorKt. */
object GraphicsCalls {
    /** The color of a packed ARGB value, for example 0xFF336699. */
    fun Color(color: Long): Color = androidx.compose.ui.graphics.Color(color)

    val RectangleShape: Shape get() = androidx.compose.ui.graphics.RectangleShape

    val LocalContentColor: ProvidableCompositionLocal<Color> get() = androidx.compose.material3.LocalContentColor

    @Suppress("UNCHECKED_CAST")
    fun graphicsLayer(modifier: Modifier, block: Any): Modifier = modifier.graphicsLayer(block as GraphicsLayerScope.() -> Unit)
}

/** The name under which the recovered code reaches graphicsLayer: a facade R8 merged. */
typealias GraphicsLayerModifierKt = GraphicsCalls
