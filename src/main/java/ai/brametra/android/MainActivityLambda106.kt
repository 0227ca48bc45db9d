/*
 * Implements one-argument callbacks whose body is picked by classId. Id 0 handles a chosen chat
 * id, id 1 draws content plus an optional bitmap overlay, and any other id builds and returns a
 * Material 3 SheetState. Each branch casts the three Any captures to its own types, so the caller
 * must pass values that match the chosen classId or invoke throws ClassCastException. flag means
 * something different in each branch.
 */
package ai.brametra.android

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.navigation.NavHostController

// Callbacks shared by MainActivity; classId selects the body.
@OptIn(ExperimentalMaterial3Api::class)
class MainActivityLambda106(val flag: Boolean,
    val capture1: Any,
    val capture2: Any,
    val capture3: Any,
    val classId: Byte
    ) : kotlin.jvm.functions.Function1<Any?, Any?> {
    /**
     * Used for the drawing branch: the arguments are reordered so that flip becomes flag and
     * visible becomes the first capture, and classId is fixed to 1.
     */
    constructor(visible: () -> Boolean, flip: Boolean, bitmap: ImageBitmap, filter: BlendModeColorFilter) : this(flip, visible, bitmap, filter, 1)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (classId.toInt()) {
        0 -> {
            val controller = capture1 as NavHostController
            val server = capture2 as String
            val state = capture3 as MutableState<String>
            val id = p1 as String
            // When flag is set, the id is only stored in state. Otherwise the code navigates to a
            // chat route, so server "a" and id "b" give "chat/a/b".
            if (flag) {
                state.value = id
            } else {
                controller.navigate("chat/" + server + "/" + id)
            }
            kotlin.Unit
        }
        1 -> {
            val visible = capture1 as () -> Boolean
            val bitmap = capture2 as ImageBitmap
            val filter = capture3 as BlendModeColorFilter
            p1 as ContentDrawScope
            // The underlying content is drawn first, so the bitmap paints over it.
            p1.drawContent()
            // visible is called on every draw, so the overlay follows its current answer rather
            // than a value captured once.
            if (visible()) {
                if (flag) {
                    val center = p1.center
                    // Mirror horizontally around the centre
                    p1.scale(-1f, 1f, center) {
                        // Inside the scaled scope the bitmap is drawn at the origin with the same
                        // filter as the unflipped path, so only its orientation differs.
                        drawImage(image = bitmap, colorFilter = filter)
                    }
                } else {
                    p1.drawImage(image = bitmap, colorFilter = filter)
                }
            }
            kotlin.Unit
        }
        else -> {
            val positionalThreshold = capture1 as () -> Float
            val velocityThreshold = capture2 as () -> Float
            val confirmValueChange = capture3 as (SheetValue) -> Boolean
            // flag is passed as the first positional argument and p1 as the initial sheet value.
            // Unlike the other branches, this one returns the new state instead of Unit.
            SheetState(
                flag,
                positionalThreshold,
                velocityThreshold,
                p1 as SheetValue,
                confirmValueChange
            )
        }
    }
}
