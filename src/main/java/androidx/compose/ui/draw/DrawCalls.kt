package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/** The names under which the recovered code reaches the draw modifiers: facades R8 merged. */
typealias ClipKt = DrawCalls
typealias DrawModifierKt = DrawCalls

/** The draw modifiers that the recovered code calls through ClipKt and DrawModifierKt. */
object DrawCalls {
    fun clip(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)

    /** drawWithContent with the block as the compiled code passes it, a function of the scope. */
    @Suppress("UNCHECKED_CAST")
    fun drawWithContent(modifier: Modifier, onDraw: Any): Modifier =
        modifier.drawWithContent(onDraw as ContentDrawScope.() -> Unit)
}
