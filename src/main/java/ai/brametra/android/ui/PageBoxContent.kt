/*
 * Stacks a page inside a box, with later children drawn on top: a full-size `WebView`, the agent
 * cursor, a covering pane chosen by the route or by a pending overlay, the agent controls, and the
 * waiting tray. The many mutable states are handed to `createPageWebView`, so the web view can
 * write the URL, navigation flags, title, progress, errors and overlay. This composable and its
 * panes then read those same states. The agent UI appears only when `agentId` is non-null.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.PageItem
import android.webkit.WebView
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.CoroutineScope

class PageBoxContent(
    private val webView: MutableState<WebView?>,
    private val startUrl: String,
    private val agent: BrowserAgent,
    private val item: PageItem,
    private val model: AppModel,
    private val iconHex: String?,
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val loading: MutableState<Boolean>,
    private val agentId: String?,
    private val route: Route,
    private val sentState: MutableState<ForkIcon?>,
    private val currentUrl: MutableState<String>,
    private val safetyFlag: MutableState<Boolean>,
    private val failed: MutableState<Boolean>,
    private val errorState: MutableState<Int>,
    private val overlay: MutableState<String?>,
    private val canGoBack: MutableState<Boolean>,
    private val canGoForward: MutableState<Boolean>,
    private val pageTitle: MutableState<String>,
    private val progress: MutableIntState,
    private val pageScope: CoroutineScope,
    private val forwarding: MutableState<Boolean>,
    private val accessAsks: State<Map<String, BrowserAgent.AccessAsk>>,
    private val approvals: State<Map<String, BrowserAgent.Approval>>,
    private val activities: State<Map<String, BrowserAgent.Activity>>,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // The value is in dp. For example, a 360dp-wide box gives controls 237.6dp wide.
        val controlWidth = scope.maxWidth * 0.66f
        // The factory runs once for each view instance, and there is no `update` block, so later
        // changes to these arguments are not pushed into an existing `WebView`. `onRelease`
        // destroys the `WebView` when it leaves composition.
        AndroidView(
            factory = { context ->
                createPageWebView(
                    context, sentState, webView, startUrl, currentUrl, agent, item, model, safetyFlag, failed,
                    iconHex, errorState, overlay, canGoBack, canGoForward, pageTitle, launcher, progress, loading,
                )
            },
            modifier = Modifier.fillMaxSize(),
            onRelease = { it.destroy() },
        )
        scope.AgentCursorOverlay(model, item, agentId)
        // The `NeedsForward` and `Waiting` routes cover the page regardless of the overlay. For
        // any other route, a pane appears only while the overlay holds a value.
        when (route) {
            is Route.NeedsForward -> {
                Surface(modifier = Modifier.fillMaxSize()) {
                    NeedsForwardPane(route, iconHex, pageScope, webView, startUrl, model, forwarding, overlay)
                }
            }
            is Route.Waiting -> {
                Surface(modifier = Modifier.fillMaxSize()) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                }
            }
            else -> {
                // Copying the overlay into a local lets it smart-cast to non-null for
                // `OverlayPane`.
                val pending = overlay.value
                if (pending != null) {
                    Surface(modifier = Modifier.fillMaxSize()) {
                        OverlayPane(iconHex, pending, currentUrl, webView, startUrl, loading, overlay, errorState)
                    }
                }
            }
        }
        // The agent controls are shown only while nothing covers the page.
        val covered = route is Route.NeedsForward || route is Route.Waiting || overlay.value != null
        // The controls also stay hidden on `"about:blank"`, even when nothing covers the page.
        if (agentId != null && currentUrl.value != "about:blank" && !covered) {
            // The access ask's `asked` value takes precedence. The approval's value is used only
            // when that entry is missing or its `asked` is null.
            val asked = accessAsks.value[item.id]?.asked ?: approvals.value[item.id]?.asked
            val url = currentUrl.value
            val activity = activities.value[item.id]
            // The trailing lambda stops the agent for this page's item.
            scope.AgentControl(model, item, agentId, url, startUrl, activity, asked, controlWidth) { agent.stop(item) }
        }
        // Unlike the controls, the tray is shown even while a pane covers the page, aligned to the
        // box's bottom centre through the scope's `align`.
        if (agentId != null) {
            WaitingForYouTray(
                model,
                agentId,
                item.id,
                with(scope) { Modifier.align(Alignment.BottomCenter) },
            ) { agent.respond(it) }
        }
    }
}
