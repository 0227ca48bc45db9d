/*
 * Holds a dictation bar's inputs so the bar can be rendered later; invoking it passes every
 * captured value to DictationBar unchanged and in the same order.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class DictationViewsLambda3(private val active: Boolean, private val lines: List<String>, private val startedAt: Long?, private val compact: Boolean, private val level: Float, private val onStart: () -> Unit, private val onStop: () -> Unit, private val modifier: Modifier) {
    @Composable
    operator fun invoke() {
        DictationBar(active, lines, startedAt, compact, level, onStart, onStop, modifier)
    }
}
