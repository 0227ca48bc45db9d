package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PageItem
import ai.brametra.android.model.Server

import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect

/**
 * A page kept for a chat (route page/{server}/{page}): [url] in the web view that
 * [PageWebViewFactory] makes, with [HewyWebClient], drawn by [PageBoxContent] under the chrome
 * [PageChromeContent.Title] (the page's title; Skip opens a dev port without its forward, Cancel
 * stops a load). Back goes back in the page first, then leaves. A document [page] shows its file
 * instead ([DocumentPage]), whose links go to [onAction], the route's opener of a link as a page
 * beside this one; a web page's client loads its links in place.
 */
@Composable
fun PageScreen(model: AppModel, url: String, title: String, onBack: () -> Unit, onAction: (Any) -> Unit, page: PageItem? = null) {
    val start = page ?: remember(url) { PageItem(url, "", "web", url = url, pageTitle = title) }
    val saved by model.openings.state.collectAsState()
    val item = saved.pages[start.id] ?: start
    val agent = model.browserAgent
    val context = LocalContext.current
    val server = model.store.server(item.serverId) ?: Server(id = item.serverId, name = item.serverId, host = "", user = "", hostKey = "", hostKeyFingerprint = "")
    val webView = remember { mutableStateOf<WebView?>(null) }
    val currentUrl = remember { mutableStateOf(url) }
    val canGoBack = remember { mutableStateOf(false) }
    val canGoForward = remember { mutableStateOf(false) }
    val overlay = remember { mutableStateOf<String?>(null) }
    val progress = remember { mutableIntStateOf(0) }
    val loading = remember { mutableStateOf(false) }
    val routeState = remember { mutableStateOf<Route?>(null) }
    val forwarding = remember { mutableStateOf(false) }
    val forwardStatus = remember { mutableStateOf<String?>(null) }
    val route = webPageRoute(routeState, forwarding, server.name, url) { model.forwardRunning(item.serverId, it) }
    val pageScope = rememberCoroutineScope()
    val asks = agent._asks.collectAsState()
    val approvals = agent._approvals.collectAsState()
    val activities = agent._driving.collectAsState()
    // A page the agent works on shows its controls and waiting tray, for the chat it works for.
    val agentId = if (agent.agentSites.containsKey(item.id)) model.openings.chatOfPage(item) else null
    // The page's file chooser is answered with what was picked, or nothing.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val holder = (webView.value?.webChromeClient as? WebPageChromeClient)?.fileCallback
        holder?.value?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data))
        holder?.value = null
    }
    DisposableEffect(item.id) {
        model.openings.showing.add(item.id)
        WebPageDisposeEffect(model, item, 0)
    }
    // The page client's states, once the factory has made the view.
    val events = (webView.value?.webViewClient as? HewyWebClient)?.events
    // The agent drives the page through its tab, which leaves with the view.
    DisposableEffect(webView.value) {
        val tab = events?.let {
            WebViewTab(it.web.value!!, { currentUrl.value }, { progress.intValue in 1..99 },
                WebPageGoHandler(currentUrl, overlay, it.forwards, item.serverId, forwardStatus, webView),
                WebPageKeptHandler(it.forwards, item.serverId))
        }
        if (tab != null) agent.tabs[item.id] = tab
        WebPageDisposable(tab, agent, item, 0)
    }
    LifecycleResumeEffect(Unit) { WebPageOnPauseOrDispose(0) }
    // A tapped link the page can't show is offered to the app that opens it; a site's login is asked.
    events?.auth?.value?.let { (handler, where) -> PageLoginDialog(handler, where, events.auth, model, item.serverId) }
    val askApp = events?.askApp
    askApp?.value?.let { link ->
        AlertDialog(
            onDismissRequest = { askApp.value = null },
            confirmButton = { PageTextButtonContent(context, link, askApp, 0)() },
            dismissButton = { TextButton({ askApp.value = null }) { Text("Cancel") } },
            title = qrBlockText(link, 11),
            text = qrBlockText(link, 4),
        )
    }
    BackHandler { if (canGoBack.value) PageNavigationAction(agent, item, webView, false)() else onBack() }
    Scaffold(
        topBar = {
            PageChromeContent.Title(
                item, server, onBack,
                { releaseRoute(route, false)?.let { routeState.value = Route.Load(url); webView.value?.loadUrl(url) } ?: webView.value?.stopLoading() },
                approvals.value[item.id] != null, null, model, remember(route) { mutableStateOf(route) }, context, null,
            )()
        },
    ) { innerPadding ->
        if (item.kind == "document") return@Scaffold DocumentPage(model, item, Modifier.fillMaxSize().padding(innerPadding)) { onAction(it) }
        BoxWithConstraints(Modifier.fillMaxSize().padding(innerPadding)) {
            PageBoxContent(
                webView, url, agent, item, model, null, launcher, loading, agentId, route,
                remember { mutableStateOf(null) }, currentUrl, remember { mutableStateOf(false) },
                remember { mutableStateOf(false) }, remember { mutableStateOf(0) }, overlay, canGoBack, canGoForward,
                remember { mutableStateOf(title) }, progress, pageScope, forwarding, asks, approvals, activities,
            )(this)
        }
    }
}
