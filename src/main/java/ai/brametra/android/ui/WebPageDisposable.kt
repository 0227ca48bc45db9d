package ai.brametra.android.ui

import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.PageItem

import androidx.compose.runtime.DisposableEffectResult

/**
 * What handle, agent and item hold depends on classId: 0, the page leaving, takes its tab [handle]
 * out of the agent's tabs while it is still the page's. The other lambdas merged under this name
 * (a terminal's, and the libraries' animation, saveable state, lifecycle and dialog ones) stand in
 * WebPageDisposable.2.kt, out of the build.
 */
class WebPageDisposable(private val handle: Any?, private val agent: Any?, private val item: Any?, private val classId: Byte) : DisposableEffectResult {
    @Suppress("LocalVariableName") override fun dispose() {
        when (classId) {
            0.toByte() -> {
                val agent = agent as BrowserAgent?
                val item = item as PageItem?
                @Suppress("NAME_SHADOWING") val handle = handle as WebViewTab?
                if (handle != null && agent!!.tabs[item!!.id] === handle) agent.tabs.remove(item.id)
            }
        }
    }
}
