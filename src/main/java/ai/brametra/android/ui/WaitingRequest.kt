package ai.brametra.android.ui

import ai.brametra.android.model.BrowserAgent

/** A request that has arrived and not been answered. */
internal data class WaitingRequest(
    val pageId: String,
    val tab: String,
    val position: Int,
    val site: String,
    val words: String,
    val note: String?,
    /** When the request arrived. */
    val asked: Long,
    val ask: BrowserAgent.AccessAsk? = null,
    val approval: BrowserAgent.Approval? = null,
)
