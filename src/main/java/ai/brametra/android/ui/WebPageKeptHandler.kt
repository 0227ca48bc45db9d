/*
 * Wraps kept as a (String) -> String? callback bound to one page's forwards map and server id.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

import uniffi.hewy_core.ForwardSpec

class WebPageKeptHandler(private val forwards: MutableState<Map<ForwardSpec, String>>, private val serverID: String) : (String) -> String? {
    override fun invoke(url: String): String? = kept(forwards, serverID, url)
}
