/*
 * A WebViewClient that writes one page's loading, failures, HTTP auth requests and navigation
 * decisions into the shared WebPageEvents state. Page start and finish keep events.address on the
 * kept form of the current URL, and finish also updates back/forward availability and records the
 * page and its title in app.openings and openingsSync. Main-frame errors become a message in
 * events.problem, worded for a local forward when the address has a dev port. Auth requests try
 * saved credentials once, then hand the request to the UI. Navigation blocks unsupported schemes
 * and, on pages the agent works on, lets a redirect to a new site through, refuses it, or stops it
 * and opens an approval card.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.WebAddress

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class HewyWebClient(
    val events: WebPageEvents,
) : WebViewClient() {

    /**
     * Setting the address at start shows the target before the load finishes; about:blank is
     * skipped so a blank load doesn't overwrite it.
     */
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        if (url != "about:blank") {
            events.address.value = WebAddress.webPageKept(events.forwards, events.serverID, url)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        // Cookies are flushed on every finish, about:blank included.
        CookieManager.getInstance().flush()
        if (url == "about:blank") return
        with(events) {
            // Leaving agent.passing ends the pass that shouldOverrideUrlLoading grants, so later
            // redirects on this page are checked again.
            agent.passing.remove(item.id)
            canBack.value = view.canGoBack()
            canForward.value = view.canGoForward()
            // The address follows where we actually are, redirects included.
            address.value = WebAddress.webPageKept(forwards, serverID, url)
            app.openings.pageAt(
                id = item.id, url = address.value,
                title = view.title?.takeIf { it.isNotBlank() && it != url && !url.contains(it) },
            )
            app.openingsSync.pageLoaded(item.id)
        }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Only the main page's failure is shown.
        if (!request.isForMainFrame) return
        val code = error.errorCode
        val tunnelShown = WebAddress.devPort(events.address.value) != null
        // Where the load went on this phone, when it went through a local forward.
        val through = events.web.value?.url?.let(Uri::parse)
            ?.takeIf { tunnelShown && it.host == "127.0.0.1" }?.let { "${it.host}:${it.port}" }
        events.problem.value = when (code) {
            ERROR_TIMEOUT -> "${WebAddress.shown(events.address.value)} didn't answer in time."
            ERROR_IO -> "This phone isn't online."
            ERROR_CONNECT -> when {
                // A dev port reached through the forward, but nothing answering: the dev server isn't up.
                tunnelShown ->
                    "Nothing is answering at ${WebAddress.shown(events.address.value)}" +
                        (through?.let { " (tried through this phone's forward, $it)" } ?: "") +
                        ". Check that the dev server is running on ${events.serverName}."
                else -> "${WebAddress.shown(events.address.value)} isn't accepting connections."
            }
            ERROR_HOST_LOOKUP -> when {
                // The forward itself isn't getting through.
                tunnelShown ->
                    "Hewy's forward isn't reaching ${events.serverName}" +
                        (through?.let { " (tried through this phone's forward, $it)" } ?: "") +
                        ". Check Port Forwards."
                else -> "Couldn't find ${WebAddress.shown(events.address.value)}."
            }
            ERROR_UNSUPPORTED_SCHEME, ERROR_BAD_URL -> "That isn't an address Hewy can open."
            ERROR_FAILED_SSL_HANDSHAKE -> "Couldn't make a secure connection to ${WebAddress.shown(events.address.value)}."
            else -> "The page stopped working. Try again."
        }
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView,
        handler: HttpAuthHandler,
        host: String,
        realm: String,
    ) {
        with(events) {
            // The key ties credentials to server, host and realm; the saved value is split at the
            // first newline only, so it must hold a name and a password.
            val key = "web-auth:$serverID|$host|$realm"
            val saved = app.secrets.get(key)?.split('\n', limit = 2)
            if (saved != null && saved.size == 2 && !authFailed.value && handler.useHttpAuthUsernamePassword()) {
                // Saved credentials get one try; a repeated request asks the user.
                authFailed.value = true
                handler.proceed(saved[0], saved[1])
                return
            }
            // The UI receives the handler with host and realm and must proceed or cancel it.
            auth.value = handler to (host to realm)
        }
    }

    /**
     * Returning `true` stops the load: for schemes the page can't show, and for redirects on
     * an agent's page to a site that needs approval first.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        val scheme = WebAddress.uri(url)?.scheme?.lowercase()
        // A URL whose scheme can't be parsed gives null, which isn't in the set, so it is blocked
        // too.
        if (scheme !in setOf("http", "https", "about", "data", "blob", "javascript")) {
            // Only a tapped main-frame link is offered to another app.
            if (request.isForMainFrame && request.hasGesture() && WebAddress.appFor(url) != null) {
                events.askApp.value = url
            }
            return true
        }
        // On pages the agent works on, a redirect to a site it hasn't seen may need approval.
        if (request.isForMainFrame) {
            with(events) {
                val keptURL = WebAddress.webPageKept(forwards, serverID, url)
                val sites = agent.agentSites[item.id]
                // Pages without an entry in agentSites, and URLs that BrowserAgent.allowed
                // rejects, fall through and load.
                if (sites != null) when {
                    // A tap is the user's own navigation: the agent's sites no longer apply.
                    request.hasGesture() -> agent.agentSites.remove(item.id)
                    // While the page is passing, every main-frame load goes through unchecked
                    // until onPageFinished ends the pass.
                    agent.passing.contains(item.id) -> {}
                    BrowserAgent.allowed(keptURL) -> {
                        val page = agent.openings.page(item.id)
                        val chat = page?.let { agent.openings.chatOfPage(it) }
                        val newSite = if (chat != null) BrowserAgent.siteKey(keptURL) else null
                        // A missing page, chat or site key also lets the load go through.
                        if (page != null && chat != null && newSite != null) {
                            // Known sites, and ones the agent may open without asking, join quietly.
                            if (newSite in sites || !agent.asksToOpen(keptURL, chat)) {
                                sites.add(newSite)
                            } else {
                                val shown = WebAddress.shortHost(keptURL) ?: newSite
                                when {
                                    // A recent denial, or an approval already pending for this
                                    // page, records the refused host and blocks without opening
                                    // another card.
                                    agent.openDeniedLately(keptURL, chat) -> agent.redirectsRefused[item.id] = shown
                                    item.id in agent._approvals.value -> agent.redirectsRefused[item.id] = shown
                                    else -> {
                                        // Any open ask for this page is answered OTHER_SITE before
                                        // the card for the redirect opens.
                                        agent._asks.value[item.id]?.reply?.complete(BrowserAgent.AccessAnswer.OTHER_SITE)
                                        val fromPage = agent.tabs[item.id]?.address?.let { BrowserAgent.siteKey(it) }
                                            ?: sites.firstOrNull()
                                        agent.openCard(
                                            tool = "navigate",
                                            summary = keptURL,
                                            agentSays = fromPage?.let { "a redirect from $it" } ?: "a redirect",
                                            page = page,
                                            app = chat,
                                            serverId = page.serverId,
                                            asksAnswer = false,
                                        ) { answer ->
                                            agent.tabs[item.id]?.renewed(answer.allows())
                                            when {
                                                // OTHER_SITE only renews the tab; an allow adds the
                                                // site for later redirects, and anything else
                                                // records the refusal.
                                                answer == BrowserAgent.AccessAnswer.OTHER_SITE -> Unit
                                                answer.allows() -> agent.agentSites[item.id]?.add(newSite)
                                                else -> agent.redirectsRefused[item.id] = shown
                                            }
                                        }
                                    }
                                }
                                // The redirect is stopped while the card waits; an allowing answer
                                // doesn't restart it here.
                                return true
                            }
                        }
                    }
                }
            }
        }
        // false lets the WebView load the URL itself.
        return false
    }
}
