package ai.brametra.android.ui

import androidx.compose.runtime.DisposableEffectResult

/**
 * dispose() work is picked by classId: 0, the page screen leaving, takes its page out of the
 * pages showing. The other lambdas merged under this name (a chat draft's, and the libraries'
 * back handler, animation, inset, lazy list, press, text link, selection and navigation ones)
 * stand in WebPageDisposeEffect.2.kt, out of the build.
 */
class WebPageDisposeEffect(
    private val app: Any,
    private val item: Any?,
    private val classId: Byte
) : DisposableEffectResult {
    override fun dispose() {
        when (classId) {
            0.toByte() -> {
                val app = app as ai.brametra.android.model.AppModel
                val item = item as ai.brametra.android.model.PageItem
                app.openings.showing.remove(item.id)
            }
        }
    }
}
