/*
 * Computes one deferred value chosen by classId. 0 gives the download progress, and any other
 * value asks a brush for a shader at the captured size.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.UpdateState
import androidx.compose.ui.graphics.ShaderBrush

class ServersScreenLambda187(
    val target: Any?,
    val number: Long,
    val classId: Byte,
) : () -> Any? {

    override fun invoke(): Any? {
        // A target of the wrong type throws ClassCastException. For 0, done = 512 and number =
        // 2048 gives 0.25.
        return when (classId.toInt()) {
            // Download progress as a fraction of the total size.
            0 -> (target as UpdateState.Downloading).done.toFloat() / number
            else -> (target as ShaderBrush).createShader_uvyYCjk(number)
        }
    }
}
