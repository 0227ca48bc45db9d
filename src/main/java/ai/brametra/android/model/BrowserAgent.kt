/*
 * Defines the value types an agent uses to pause for a user decision. Each request carries a
 * CompletableDeferred that the asker awaits and the answering side completes: an AccessAnswer for
 * access requests and a Boolean for approvals.
 */
package ai.brametra.android.model

import ai.brametra.android.HewyApp
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow

/** The agent that works the pages opened from chats; [connectWarm] keeps the servers connected
 *  while it works and [disconnectWarm] lets them go. */
class BrowserAgent(
    val context: HewyApp,
    val openings: ChatOpenings,
    val connectWarm: () -> Unit,
    val disconnectWarm: () -> Unit,
) {
    /** What the agent is doing on each page, by page id. */
    val _driving = MutableStateFlow<Map<String, Activity>>(emptyMap())

    /** Blank pages held until the agent opens them, by page id. */
    val _waitingToOpen = MutableStateFlow<Set<String>>(emptySet())

    /** Pages whose next load is the user stepping back or forward in them (page ids); the page
     *  client takes an id out as that load starts. */
    val passing: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())

    /** The time approvals are asked and expire by, in milliseconds. */
    fun clock(): Long = System.currentTimeMillis()

    /** How far the agent may go on a page: not see it, see it, drive it, drive it on any site. */
    enum class Access { NONE, SEE, DRIVE, DRIVE_ANY }

    companion object {
        /** Words on a button that make pressing it act, not just move around. */
        val IMPORTANT_WORDS = listOf(
            "buy", "pay", "purchase", "order", "checkout", "subscribe", "delete", "remove",
            "send", "submit", "confirm", "publish", "post", "transfer", "sign up",
        )
    }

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
