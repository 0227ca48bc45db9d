/*
 * Defines the value types an agent uses to pause for a user decision. Each request carries a
 * CompletableDeferred that the asker awaits and the answering side completes: an AccessAnswer for
 * access requests and a Boolean for approvals.
 */
package ai.brametra.android.model

import kotlinx.coroutines.CompletableDeferred

class BrowserAgent {

    enum class AccessAnswer {
        ALLOWED,
        DENIED,
        STOPPED,
        OTHER_SITE,
        CANCELLED,
        REPLACED,
    }

    class AccessAsk(
        val pageId: String,
        val chatName: String,
        val access: Access,
        val why: String,
        val site: String?,
        val reply: CompletableDeferred<AccessAnswer>,
        val asked: Long,
    )

    /** What the agent is doing right now; [token] keeps two otherwise equal
     activities apart. */
    data class Activity private constructor(
        val name: String,
        val doing: String,
        val token: Long,
    ) {
        constructor(name: String, doing: String) : this(name, doing, System.nanoTime())
    }

    class Approval @JvmOverloads constructor(
        val pageId: String,
        val words: String,
        val reply: CompletableDeferred<Boolean>,
        val op: String,
        val why: String?,
        val site: String?,
        val asked: Long,
        val siteSkip: String?,
        val opens: Boolean = false,
    )
}
