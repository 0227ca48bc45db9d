package androidx.compose.ui.layout

import androidx.compose.ui.Modifier

/** The name under which the recovered code reaches these layout modifiers: a facade R8 merged. */
typealias RulerKt = LayoutModifierCalls

/** The layout modifiers that the recovered code calls through RulerKt. */
object LayoutModifierCalls {
    fun layoutId(modifier: Modifier, layoutId: Any): Modifier = modifier.layoutId(layoutId)

    @Suppress("UNCHECKED_CAST")
    fun onGloballyPositioned(modifier: Modifier, onGloballyPositioned: Any): Modifier =
        modifier.onGloballyPositioned(onGloballyPositioned as (LayoutCoordinates) -> Unit)
}
