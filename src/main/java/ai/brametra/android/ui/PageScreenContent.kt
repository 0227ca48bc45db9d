/*
 * Holds the arguments for `PageScreen` and passes them through unchanged when invoked, so the
 * screen can be composed later from these captured values.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.Composable

/** Shows [PageScreen] with the captured arguments. */
private class PageScreenContent(
    private val model: AppModel,
    private val url: String,
    private val title: String,
    private val onBack: () -> Unit,
    private val onAction: (Any) -> Unit,
) {
    @Composable
    operator fun invoke() = PageScreen(model, url, title, onBack, onAction)
}
