/*
 * What the page pieces (PageWebViewFactory, PageBoxContent, PageChromeContent, HewyWebClient,
 * WebPageGoHandler, WebPageKeptHandler, WebPageTurnOn) call and no other file holds, written from their callers.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.PageItem
import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.Server
import ai.brametra.android.model.WebAddress

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.HttpAuthHandler
import android.webkit.ValueCallback
import android.webkit.WebView

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp


import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import uniffi.hewy_core.ForwardKind
import uniffi.hewy_core.ForwardSpec

/** The page's route ([Route]): a dev port on the server is reached through a forward, and waits
 *  while [forwarding] turns one on, unless [route] holds a load (the forward skipped) or the port's
 *  forward runs ([forwarded]); any other address loads. */
fun webPageRoute(route: MutableState<Route?>, forwarding: MutableState<Boolean>, serverName: String, url: String, forwarded: (Int) -> Boolean = { false }): Route {
    val port = WebAddress.devPort(url) ?: return Route.Load(url)
    return route.value as? Route.Load ?: if (forwarding.value) Route.Waiting(port) else if (forwarded(port)) Route.Load(url) else Route.NeedsForward(port)
}

/** The saved local forward of [serverID] to [port] on the server. */
fun forwardFor(forwardsState: MutableState<List<SavedForward>>, serverID: String, port: Int): SavedForward? =
    forwardsState.value.firstOrNull { it.serverId == serverID && it.kind == "local" && it.targetPort == port }

/** Waits until [save] runs (true) or Forwards tells of a problem of this start (false), looking
 *  every 250 ms; a problem left from an earlier start doesn't count. */
suspend fun awaitForward(app: AppModel, save: SavedForward): Boolean {
    val earlier = app.forwards.problems.value[save.id]
    while (true) {
        if (app.forwards.running[save.id]?.open?.status()?.running == true) return true
        if (app.forwards.problems.value[save.id].let { it != null && it !== earlier }) return false
        delay(250)
    }
}

/** Whether a local forward of [serverID] to [port] on the server runs on this phone. */
fun AppModel.forwardRunning(serverID: String, port: Int): Boolean =
    forwardFor(mutableStateOf(forwards.running.values.map { it.forward }), serverID, port) != null

/** Turn On for the page in [webView] at [port] on the server: [webPageTurnOn], with [forwarding]
 *  while it runs and its problem in [overlay]; then the page's client learns of the forward and the
 *  page loads through it, its address still the server's. */
fun turnOnPage(pageScope: CoroutineScope, webView: MutableState<WebView?>, startUrl: String, model: AppModel, forwarding: MutableState<Boolean>, overlay: MutableState<String?>, port: Int) {
    val events = (webView.value?.webViewClient as? HewyWebClient)?.events ?: return
    pageScope.launch {
        forwarding.value = true
        try { webPageTurnOn(port, events.serverID, model, events.serverName, mutableStateOf(null), mutableStateOf(model.forwards.saved.value), overlay) } finally { forwarding.value = false }
        if (overlay.value != null) return@launch
        events.forwards.value = pageForwards(model)
        go(events.address, overlay, events.forwards, events.serverID, mutableStateOf(null), webView, startUrl)
    }
}

/** The port of a route held for a forward, which Skip releases; null when nothing is held. */
fun releaseRoute(route: Route?, atBack: Boolean): Int? = when (route) {
    is Route.NeedsForward -> route.port
    is Route.Waiting -> route.port
    else -> null
}

/** No route is a failed one. */
fun Route?.failed(): Boolean = this == null

/** Marks the page sent to a chat from the page (nothing sets it in this version). */
class ForkIcon

/** The bar's headline: the page's [name]. */
fun headline(name: String, owner: String?, server: Server): String = name

val Pink = Color(0xFFE0607E)
val Gold = Color(0xFFE8B04B)

/** "#RRGGBB" as an ARGB colour value, opaque. */
fun String.parseRGB(): Long = 0xFF000000L or removePrefix("#").toLong(16)

/** Answers the agent's pending approval on page [pageId]. */
fun AppModel.decide(pageId: String, approve: Boolean) {
    browserAgent._approvals.value[pageId]?.reply?.complete(approve)
}

/** The phone's local forwards, each to its server's id. */
fun pageForwards(model: AppModel): Map<ForwardSpec, String> =
    model.forwards.saved.value.filter { it.kind == "local" }.associate {
        ForwardSpec(ForwardKind.LOCAL, it.listenHost, it.listenPort.toUShort(), it.targetHost, it.targetPort.toUShort()) to it.serverId
    }

/** [url] as the page keeps it: through a forward of [serverID], the server's own address. Null for
 *  a blank page. */
fun kept(forwards: MutableState<Map<ForwardSpec, String>>, serverID: String, url: String): String? =
    url.takeIf { it != "about:blank" }?.let { WebAddress.webPageKept(forwards, serverID, it) }

/** Opens [url] in the page: a dev port on the server through one of its forwards; without one the
 *  load waits and [forwardStatus] says so. */
fun go(address: MutableState<String>, problem: MutableState<String?>, forwards: MutableState<Map<ForwardSpec, String>>, serverID: String, forwardStatus: MutableState<String?>, web: MutableState<WebView?>, url: String) {
    problem.value = null
    address.value = url
    val port = WebAddress.devPort(url)
    val through = port?.let { p -> forwards.value.entries.firstOrNull { it.value == serverID && it.key.targetPort.toInt() == p }?.key }
    forwardStatus.value = if (port != null && through == null) "localhost:$port needs a port forward." else null
    if (port != null && through == null) return
    val local = through?.let { spec -> WebAddress.uri(url)?.let { u -> WebAddress.rehosted(u, "127.0.0.1", spec.listenPort.toInt()) } }
    web.value?.loadUrl(local ?: url)
}

/** The page's web view, made by [PageWebViewFactory] with the page's states; the login, app and
 *  forward states the client also needs are its own (read them back as the client's events). */
@Suppress("UNCHECKED_CAST")
fun createPageWebView(
    context: Context, sent: MutableState<ForkIcon?>, webView: MutableState<WebView?>, startUrl: String,
    currentUrl: MutableState<String>, agent: BrowserAgent, item: PageItem, model: AppModel,
    safetyFlag: MutableState<Boolean>, failed: MutableState<Boolean>, iconHex: String?,
    errorState: MutableState<Int>, overlay: MutableState<String?>, canGoBack: MutableState<Boolean>,
    canGoForward: MutableState<Boolean>, pageTitle: MutableState<String>,
    launcher: ManagedActivityResultLauncher<*, *>, progress: MutableIntState, loading: MutableState<Boolean>,
): WebView {
    val serverName = model.store.server(item.serverId)?.name ?: item.serverId
    val events = WebPageEvents(
        mutableStateOf(null), mutableStateOf(pageForwards(model)), item.serverId, currentUrl, agent, item, model,
        canGoBack, canGoForward, serverName, webView, overlay, safetyFlag, mutableStateOf(null),
    )
    return PageWebViewFactory(
        events, mutableStateOf(null), mutableStateOf<ValueCallback<Array<Uri>>?>(null),
        launcher as ManagedActivityResultLauncher<Intent, ActivityResult>, progress, mutableStateOf(false),
    )(context).also {
        // A dev port whose forward already runs loads through it.
        if (WebAddress.devPort(startUrl)?.let { port -> model.forwardRunning(item.serverId, port) } == true)
            go(currentUrl, overlay, events.forwards, item.serverId, mutableStateOf(null), webView, startUrl)
    }
}

/** Covers a page at a dev port of the server: it is reached through a port forward, which Turn On
 *  starts ([turnOnPage]; a problem shows here); the bar's Skip opens it as it is. */
@Composable
fun NeedsForwardPane(
    route: Route.NeedsForward, iconHex: String?, pageScope: CoroutineScope, webView: MutableState<WebView?>,
    startUrl: String, model: AppModel, forwarding: MutableState<Boolean>, overlay: MutableState<String?>,
) {
    Column(Modifier.fillMaxSize().padding(24.dp), Arrangement.Center, Alignment.CenterHorizontally) {
        Text("${WebAddress.shown(startUrl)} is port ${route.port} on the server. This phone reaches it through a port forward: Turn On starts one; Skip opens it as it is.")
        overlay.value?.let { Text(it) }
        Button({ turnOnPage(pageScope, webView, startUrl, model, forwarding, overlay, route.port) }) { Text("Turn On") }
    }
}

/** Covers the page with its [pending] problem: the first commit's notice (PageScreensLambda kind
 *  0, "Couldn't open ..." with Try Again), a dev port named with the page's server. */
@Composable
fun OverlayPane(
    iconHex: String?, pending: String, currentUrl: MutableState<String>, webView: MutableState<WebView?>,
    startUrl: String, loading: MutableState<Boolean>, overlay: MutableState<String?>, errorState: MutableState<Int>,
) {
    val server = (webView.value?.webViewClient as? HewyWebClient)?.events?.serverName.orEmpty()
    PageScreensLambda(server, pending, currentUrl, webView, startUrl, loading, overlay, errorState)(currentComposer, 0)
}

/** A site's login for the page ([HewyWebClient] holds its [handler] in [auth]): signing in keeps
 *  the user and password for the site's realm on [serverID] and goes on; Cancel refuses. */
@Composable
fun PageLoginDialog(handler: HttpAuthHandler, where: Pair<String, String>, auth: MutableState<Pair<HttpAuthHandler, Pair<String, String>>?>, model: AppModel, serverID: String) {
    val user = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val cancel = { OldKeysLambda7(handler, auth, 8)(); Unit }
    AlertDialog(
        onDismissRequest = cancel,
        title = { Text("Sign in to ${where.first}") },
        text = {
            Column {
                OutlinedTextField(user.value, { user.value = it }, label = { Text("User") }, singleLine = true)
                OutlinedTextField(password.value, { password.value = it }, label = { Text("Password") }, singleLine = true, visualTransformation = PasswordVisualTransformation())
            }
        },
        confirmButton = {
            TextButton({
                model.secrets.set("web-auth:$serverID|${where.first}|${where.second}", "${user.value}\n${password.value}")
                auth.value = null
                handler.proceed(user.value, password.value)
            }) { Text("Sign In") }
        },
        dismissButton = { TextButton(cancel) { Text("Cancel") } },
    )
}
