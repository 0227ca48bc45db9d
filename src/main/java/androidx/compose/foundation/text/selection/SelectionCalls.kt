package androidx.compose.foundation.text.selection

import ai.brametra.android.ui.callComposable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** The name under which the recovered code reaches SelectionContainer: a facade R8 merged. */
typealias SimpleLayoutKt = SelectionCalls

/** The text-selection calls that the recovered compiled-level code makes through SimpleLayoutKt. */
object SelectionCalls {
    /** SelectionContainer(modifier, content); bit 0 of [defaults] set means the default modifier. */
    @Suppress("UNCHECKED_CAST")
    fun SelectionContainer(modifier: Modifier?, content: Any, composer: Composer, changed: Int, defaults: Int) =
        callComposable(composer, 0) {
            androidx.compose.foundation.text.selection.SelectionContainer(if (defaults and 1 != 0) Modifier else modifier!!, content as @Composable () -> Unit)
        }
}
