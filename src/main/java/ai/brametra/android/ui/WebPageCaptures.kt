package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.PageItem

import android.webkit.HttpAuthHandler
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import uniffi.hewy_core.ForwardSpec

/**
 * Holds the values one web page shares with its handlers ([HewyWebClient] reads and writes them):
 * [askApp] an address to offer to another app, [auth] a site's pending login with its host and realm.
 */
class WebPageEvents(val askApp: MutableState<String?>, val forwards: MutableState<Map<ForwardSpec, String>>, val serverID: String, val address: MutableState<String>, val agent: BrowserAgent, val item: PageItem, val app: AppModel, val canBack: MutableState<Boolean>, val canForward: MutableState<Boolean>, val serverName: String, val web: MutableState<WebView?>, val problem: MutableState<String?>, val authFailed: MutableState<Boolean>, val auth: MutableState<Pair<HttpAuthHandler, Pair<String, String>>?>)
