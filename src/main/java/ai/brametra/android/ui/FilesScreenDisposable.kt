/*
 * Closes the file browser when the Compose effect that owns it is disposed, and does nothing when
 * the browser is null.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.DisposableEffectResult
import uniffi.hewy_core.FileBrowser

internal class FilesScreenDisposable(private val browser: FileBrowser?) :
    DisposableEffectResult {
    override fun dispose() {
        browser?.close()
    }
}
