package ai.brametra.android.ui

import androidx.compose.runtime.DisposableEffectResult

import uniffi.hewy_core.FileBrowser

/** Closes the file browser, if any, when the effect leaves the composition. */
class BrowserDisposeEffect(
    val browser: FileBrowser?,
    val kind: Byte,
) : DisposableEffectResult {
    override fun dispose() {
        when (kind.toInt()) {
          0 -> {
            // A null browser leaves nothing to close; both kinds act the same.
            if (browser != null) {
                browser.close()
            }
          }
          else -> {
            if (browser != null) {
                browser.close()
            }
          }
        }
    }
}
