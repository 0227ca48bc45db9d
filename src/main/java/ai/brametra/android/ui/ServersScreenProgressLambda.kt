/*
 * Produces, by classId, either download progress as done divided by size (for example, 50 of 200
 * gives 0.25) or a shader created from the brush with size passed as is.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.UpdateState
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.jvm.functions.Function0

class ServersScreenProgressLambda(
    private val ref: Any,
    private val size: Long,
    private val classId: Byte
) : Function0<Any?> {
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> {
            (ref as UpdateState.Downloading).done.toFloat() / size
        }

        else -> (ref as ShaderBrush).createShader_uvyYCjk(size)
    }
}
