package ai.brametra.android.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import uniffi.hewy_core.FileBrowser

/** A lambda that writes whatever it is handed into the captured `MutableState`. */
internal class FilesScreenStateLambda(
    private val state: MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Any value is stored as it is. Nothing checks its type.
        state.value = value
    }
}

/** A lambda that keeps only the digits of the typed text. */
internal class FilesScreenDigitsLambda(
    private val state: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        // Non-digits are dropped, so "a1b2" becomes "12". Text with no digits becomes an empty
        // string.
        state.value = text.filter { it.isDigit() }
    }
}

/** Releases the browser that was current when the effect ran. */
internal class FilesScreenBrowserDisposer(
    private val browser: MutableState<FileBrowser?>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Reads the browser once, when the effect runs. Disposal then closes that instance, even if
     * the state has since been replaced.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val value = browser.value
        return scope.onDispose {
            value?.close()
        }
    }
}
