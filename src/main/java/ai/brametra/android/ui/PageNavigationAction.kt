package ai.brametra.android.ui

import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.PageItem
import android.webkit.WebView
import androidx.compose.runtime.MutableState

/**
 * Records the page's item as passing, then steps the page's WebView back or forward.
 */
class PageNavigationAction(
    private val agent: BrowserAgent,
    private val item: PageItem,
    private val webView: MutableState<WebView?>,
    private val forward: Boolean,
) : () -> Unit {

    override fun invoke() {
        // The item is marked passing before the null check, so it is recorded even when no WebView
        // exists yet.
        agent.passing += item.id
        val wv = webView.value ?: return
        if (forward) wv.goForward() else wv.goBack()
    }
}
