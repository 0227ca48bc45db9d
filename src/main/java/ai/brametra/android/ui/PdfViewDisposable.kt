package ai.brametra.android.ui

import android.graphics.pdf.PdfRenderer
import androidx.compose.runtime.DisposableEffectResult

/**
 * Which branch runs is chosen by classId, and each id expects target to be one specific type, so a
 * mismatch throws ClassCastException. (The other branches merged under this name were Compose and
 * navigation internals, which the libraries hold.)
 */
internal class PdfViewDisposable(private val target: Any?, private val classId: Byte) : DisposableEffectResult {
    @Suppress("LocalVariableName")
    override fun dispose() {
        when (classId) {
            0.toByte() -> {
                // A null renderer is allowed and simply means there is nothing to close.
                val self = target as PdfRenderer?
                if (self != null) { self.close() }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val self = target as () -> Any?
                self.invoke()
            }
        }
    }
}
