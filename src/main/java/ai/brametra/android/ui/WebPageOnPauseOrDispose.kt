/*
 * Flushes WebView cookies to persistent storage when the lifecycle pauses or the effect is
 * disposed, only for classId 0; other ids do nothing.
 */
package ai.brametra.android.ui

import android.webkit.CookieManager
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult

class WebPageOnPauseOrDispose(
    private val classId: Byte
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
        when (classId) {
            0.toByte() -> {
                CookieManager.getInstance().flush()
            }
            else -> {}
        }
    }
}
