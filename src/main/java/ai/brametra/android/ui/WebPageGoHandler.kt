/*
 * Wraps go as a (String) -> Unit, so one url callback carries a page's address, problem, forwards,
 * server id, forward status and WebView state along with it.
 */
package ai.brametra.android.ui

import android.webkit.WebView

import androidx.compose.runtime.MutableState

import uniffi.hewy_core.ForwardSpec

class WebPageGoHandler(private val address: MutableState<String>, private val problem: MutableState<String?>, private val forwards: MutableState<Map<ForwardSpec, String>>, private val serverID: String, private val forwardStatus: MutableState<String?>, private val web: MutableState<WebView?>) : (String) -> Unit {
    override fun invoke(url: String) { go(address, problem, forwards, serverID, forwardStatus, web, url) }
}
