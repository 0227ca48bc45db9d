/*
 * Packs two unrelated callbacks into one function object, and the secondary constructor used sets
 * kind, which decides how the untyped slots first, second and third are cast in invoke. Kind 0
 * takes a session id and either stores it in the state, when flag is set, or navigates to that
 * chat. Kind 1 is a draw callback that draws the content, then overlays the image when the
 * predicate returns true, mirrored when flag is set.
 */
package ai.brametra.android

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.navigation.NavHostController

/** Callbacks driven by [flag]: opening or selecting a chat, and drawing an optionally mirrored image. */
class MainActivityFlagLambdas private constructor(
    private val kind: Byte,
    private val first: Any?,
    private val flag: Boolean,
    private val second: Any?,
    private val third: Any?,
) : (Any?) -> Any? {

    /**
     * Selects kind 1, storing the predicate, bitmap and color filter in the slots in the order the
     * drawing branch casts them.
     */
    constructor(
        function: () -> Boolean,
        flag: Boolean,
        imageBitmap: ImageBitmap,
        blendModeColorFilter: BlendModeColorFilter,
    ) : this(1, function, flag, imageBitmap, blendModeColorFilter)

    /**
     * Selects kind 0; the controller goes into first and serverId into second, so the slot order
     * differs from the parameter order.
     */
    constructor(
        flag: Boolean,
        navHostController: NavHostController,
        serverId: String,
        mutableState: MutableState<String>,
    ) : this(0, navHostController, flag, serverId, mutableState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        // Only the two constructors set kind, so it is 0 or 1, and anything other than 0 takes the
        // drawing branch.
        when (kind.toInt()) {
            0 -> {
                val controller = first as NavHostController
                val serverId = second as String
                val state = third as MutableState<String>
                // Throws ClassCastException if the argument is null or not a String.
                val sessionId = obj as String
                if (flag) {
                    state.value = sessionId
                } else {
                    // For serverId "s1" and session "abc" the route is "chat/s1/abc".
                    controller.navigate("chat/" + serverId + "/" + sessionId)
                }
            }
            else -> {
                val function = first as () -> Boolean
                val imageBitmap = second as ImageBitmap
                val blendModeColorFilter = third as BlendModeColorFilter
                val drawScope = obj as ContentDrawScope
                // The content is drawn first so that the image lands on top of it.
                drawScope.drawContent()
                // The predicate is evaluated again on every draw pass.
                if (function()) {
                    if (flag) {
                        // Draw the image mirrored horizontally around the centre.
                        val center = drawScope.center
                        val drawContext = drawScope.drawContext
                        val previousSize = drawContext.size
                        drawContext.canvas.save()
                        try {
                            // Scaling x by -1 about the centre maps x to 2*center.x - x, so with a
                            // width of 100 a point at 10 lands at 90.
                            drawContext.transform.scale(-1.0f, 1.0f, center)
                            drawScope.drawImage(imageBitmap, colorFilter = blendModeColorFilter)
                        } finally {
                            // Running in finally undoes the scale even if drawImage throws, so
                            // later drawing in this scope is not mirrored; the size is put back as
                            // well.
                            drawContext.canvas.restore()
                            drawContext.size = previousSize
                        }
                    } else {
                        drawScope.drawImage(imageBitmap, colorFilter = blendModeColorFilter)
                    }
                }
            }
        }
        return Unit
    }
}
