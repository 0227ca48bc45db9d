/*
 * The browser agent's state and rules on the pages it works, and the value types it uses to pause
 * for a user decision. Each request carries a
 * CompletableDeferred that the asker awaits and the answering side completes: an AccessAnswer for
 * access requests and a Boolean for approvals.
 */
package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.ui.WebViewTab
import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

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
    fun clock(): Long = BrowserAgentClock()

    /** How far the agent may go on a page: not see it, see it, drive it, drive it on any site. */
    enum class Access(val title: String, val detail: String) {
        NONE("Off", "The agent can't see this page."),
        SEE("See Only", "The agent can read this page but not act on it."),
        DRIVE("Use This Site", "The agent can act on this site, and asks before another."),
        DRIVE_ANY("Use Any Site", "The agent can act here and go to other sites without asking."),
    }

    /** Whether the agent asks before it opens a new site. */
    enum class AskPolicy(val raw: String, val title: String) {
        ASK("ask", "Ask Before New Sites"),
        NEVER("never", "Don't Ask for This Site"),
    }

    /** The agent's on-screen cursor position and state. */
    data class Cursor(val x: Float, val y: Float, val showing: Boolean, val jump: Boolean, val token: Long) {
        override fun toString(): String = "Cursor(x=$x, y=$y, showing=$showing, jump=$jump, token=$token)"
    }

    /** One entry in the agent's action log. */
    data class LogEntry(val at: Long, val words: String, val outcome: String, val op: String) {
        override fun toString(): String = "LogEntry(at=$at, words=$words, outcome=$outcome, op=$op)"
    }

    private val scope = MainScope()
    private val prefs = context.getSharedPreferences("browser.agent", Context.MODE_PRIVATE)

    /** The sites the agent may take each page it works to, by page id; a page it doesn't work
     *  has no entry. */
    val agentSites: MutableMap<String, MutableSet<String>> = ConcurrentHashMap()

    /** Each shown page's view, by page id. */
    val tabs: MutableMap<String, WebViewTab> = ConcurrentHashMap()

    /** The last site a page's redirect was refused for, as shown, by page id. */
    val redirectsRefused: MutableMap<String, String> = ConcurrentHashMap()

    /** Open access asks and approvals, by page id. */
    val _asks = MutableStateFlow<Map<String, AccessAsk>>(emptyMap())
    val _approvals = MutableStateFlow<Map<String, Approval>>(emptyMap())

    /** The agent's cursor on each page, by page id. */
    val _cursors = MutableStateFlow<Map<String, Cursor>>(emptyMap())

    /** What the agent did on each page, oldest first, by page id. */
    val _log = MutableStateFlow<Map<String, List<LogEntry>>>(emptyMap())

    /** Pages to bring up (server id to page id), for the user to answer there. */
    val _shown = MutableSharedFlow<Pair<String, String>>(extraBufferCapacity = 8)
    val shown: SharedFlow<Pair<String, String>> = _shown

    /** When a chat's agent was last refused a site ("chat|site"). */
    private val denied = ConcurrentHashMap<String, Long>()

    /** The access a chat's agent has; it drives the sites it was given until told otherwise. */
    fun access(person: String): Access =
        prefs.getString("access:$person", null)?.let { runCatching { Access.valueOf(it) }.getOrNull() } ?: Access.DRIVE

    /** Sets a chat's access, chosen on [site]; less than driving ends its work on the chat's pages. */
    fun setAccessByPerson(access: Access, person: String, site: String) {
        prefs.edit().putString("access:$person", access.name).putString("site:$person", site).apply()
        if (access < Access.DRIVE) {
            openings.state.value.pages.values.filter { openings.chatOfPage(it) == person }.forEach(::stop)
        }
    }

    /** Whether the agent asks before it opens [host]'s site (a host, a site or an address). */
    fun policy(host: String): AskPolicy =
        if (prefs.getString("policy:${siteOf(host)}", null) == AskPolicy.NEVER.raw) AskPolicy.NEVER else AskPolicy.ASK

    fun setPolicy(policy: AskPolicy, host: String) {
        prefs.edit().putString("policy:${siteOf(host)}", policy.raw).apply()
    }

    private fun siteOf(host: String): String = siteKey(host) ?: BrowserAgentCompanion.domain(host.trim().lowercase())

    /** Whether the agent of [chat] must ask before it opens [url]. */
    fun asksToOpen(url: String, chat: String): Boolean {
        val site = siteKey(url) ?: return true
        return access(chat) != Access.DRIVE_ANY && policy(site) != AskPolicy.NEVER
    }

    /** Whether the user refused [url]'s site to [chat]'s agent in the last ten minutes. */
    fun openDeniedLately(url: String, chat: String): Boolean {
        val at = siteKey(url)?.let { denied["$chat|$it"] } ?: return false
        return clock() - at < 600_000
    }

    /**
     * Shows the user a card for the agent's [tool] on [page] ([summary] is its address) and hands
     * the answer to [onAnswer]. With [asksAnswer] the card asks for access ([_asks]), else for a
     * yes or no ([_approvals]); a refused site is remembered for [app]'s agent.
     */
    fun openCard(
        tool: String,
        summary: String,
        agentSays: String?,
        page: PageItem,
        app: String,
        serverId: String,
        asksAnswer: Boolean,
        onAnswer: (AccessAnswer) -> Unit,
    ) {
        val site = siteKey(summary)
        val words = BrowserAgentCompanion.words(tool, JsonObject(mapOf("url" to JsonPrimitive(summary))), null, "The agent")
        val finish: (AccessAnswer) -> Unit = { answer ->
            if (answer == AccessAnswer.DENIED && site != null) denied["$app|$site"] = clock()
            log(page.id, words, answer.name.lowercase(), tool)
            onAnswer(answer)
        }
        if (asksAnswer) {
            val reply = CompletableDeferred<AccessAnswer>()
            val ask = AccessAsk(page.id, app, Access.DRIVE, agentSays ?: words, site, reply, clock())
            _asks.value[page.id]?.reply?.complete(AccessAnswer.REPLACED)
            _asks.update { it + (page.id to ask) }
            scope.launch { expireAfter { reply.complete(AccessAnswer.CANCELLED) } }
            scope.launch {
                val answer = reply.await()
                _asks.update { if (it[page.id] === ask) it - page.id else it }
                finish(answer)
            }
        } else {
            val reply = CompletableDeferred<Boolean>()
            val approval = Approval(page.id, words, reply, tool, agentSays, site, clock(), site, opens = tool == "navigate")
            val previous = _approvals.value[page.id]
            _approvals.update { it + (page.id to approval) }
            previous?.reply?.complete(false)
            val ended = Ref.BooleanRef()
            scope.launch { watchCard(reply, this@BrowserAgent, page, false, approval, ended) }
            scope.launch {
                val allowed = reply.awaitSettled()
                // stop takes the card out before it answers no.
                val current = _approvals.value[page.id]
                val stopped = current !== approval
                _approvals.update { if (it[page.id] === approval) it - page.id else it }
                finish(when {
                    allowed -> AccessAnswer.ALLOWED
                    stopped && current != null -> AccessAnswer.REPLACED
                    stopped -> AccessAnswer.STOPPED
                    ended.element -> AccessAnswer.CANCELLED
                    else -> AccessAnswer.DENIED
                })
            }
        }
    }

    /** Adds a line to [pageId]'s log. */
    fun log(pageId: String, words: String, outcome: String, op: String) {
        _log.update { it + (pageId to (it[pageId].orEmpty() + LogEntry(clock(), words, outcome, op))) }
    }

    /** The user stops the agent on [item]: its open cards are answered, and its work, sites and
     *  cursor there end. */
    fun stop(item: PageItem) {
        _asks.value[item.id]?.reply?.complete(AccessAnswer.STOPPED)
        val approval = _approvals.value[item.id]
        _approvals.update { it - item.id }
        approval?.reply?.complete(false)
        agentSites.remove(item.id)
        _waitingToOpen.update { it - item.id }
        _cursors.update { it - item.id }
        // What it was doing shows as stopped for a moment, then goes.
        _driving.value[item.id]?.let { activity ->
            val stopped = Activity(activity.name, "Stopped")
            _driving.update { it + (item.id to stopped) }
            scope.launch { endDriving(item.id, stopped.token) }
        }
        log(item.id, "Stopped by you", "stopped", "stop")
    }

    /** Brings up [pageId], where a card waits for the user. */
    fun respond(pageId: String) {
        openings.page(pageId)?.let { _shown.tryEmit(it.serverId to pageId) }
    }

    /** Whether [serverId]'s daemon keeps the chats' openings (until it answers that it doesn't). */
    fun sharesOpenings(serverId: String): Boolean = context.model.connection(serverId).openingsSupported != false

    companion object {
        /** True for an http or https address that has a host. */
        fun allowed(value: String): Boolean = BrowserAgentCompanion.allowed(value)

        /** The site an address belongs to. */
        fun siteKey(value: String): String? = BrowserAgentCompanion.siteKey(value)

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
        ;

        /** Whether the answer lets the agent go on. */
        fun allows(): Boolean = this == ALLOWED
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
