/*
 * Click handlers that write a string into shared state, either as given or reduced to its parent
 * path.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

object PaywallSetStateLambda {
    class SetText(val text: String, val state: MutableState<String>) : () -> Unit {
        override fun invoke() {
            state.value = text
        }
    }
    class SetTextAlt(val text: String, val state: MutableState<String>) : () -> Unit {
        override fun invoke() {
            state.value = text
        }
    }
    class SetParentPath(val text: String, val state: MutableState<String>) : () -> Unit {
        override fun invoke() {
            // "/a/b" gives "/a", and "/a" gives empty, which is replaced by "/". Text with no
            // slash is kept whole.
            val parent = text.substringBeforeLast("/")
            state.value = parent.ifEmpty { "/" }
        }
    }
}
