package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.PageItem
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Builds the page's WebView: settings, cookies, user agent and clients, then loads
 * the route's address if it already has one.
 */
class PageWebViewFactory(
    private val events: WebPageEvents,
    private val routeState: MutableState<Route?>,
    private val uploadHolder: MutableState<ValueCallback<Array<Uri>>?>,
    private val pickLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val uploadSeq: MutableIntState,
    private val forwardState: MutableState<Boolean>,
) : (Context) -> WebView {

    override fun invoke(context: Context): WebView {
        val webView = WebView(context)
        // These settings are applied before loadUrl below, so the first page already loads with
        // them.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true
        // Accept cookies, third-party ones included, for this view.
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(webView, true)
        }

        // Allow text as small as the scaled-down page needs, lay the page out at full
        // width and scale it to fit, with pinch zoom but no on-screen zoom controls.
        webView.settings.apply {
            minimumFontSize = 1
            minimumLogicalFontSize = 1
        }
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        // Pages may not open second windows.
        webView.settings.setSupportMultipleWindows(false)
        // Remove the WebView markers ("; wv" and "Version/x") from the user agent.
        webView.settings.userAgentString = webView.settings.userAgentString
            .replace(Regex("""; wv\)"""), ")")
            .replace(Regex("""\s*Version/\d+(\.\d+)*"""), "")

        // The page client gets the same address, navigation, problem and login states the screen
        // holds, so its updates land in them.
        webView.webViewClient = HewyWebClient(events)
        // The upload holder and picker launcher go to the chrome client, which handles the page's
        // file-chooser requests; uploadSeq takes the load's progress.
        webView.webChromeClient = WebPageChromeClient(uploadHolder, pickLauncher, uploadSeq,
            events.app, events.item, events.address)
        // The view is published before any load, so readers of the web state see it even when the
        // load below is skipped.
        events.web.value = webView

        // Load right away only when the route already resolves to an address and the
        // page isn't blank.
        val route = webPageRoute(routeState, forwardState, events.serverName, events.address.value)
        // A Route.Load route is still skipped while the URL is about:blank, so the view stays
        // empty until something else loads it.
        if (route is Route.Load && events.address.value != "about:blank") {
            webView.loadUrl(route.url)
        }
        return webView
    }
}
