package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.click
import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.settle
import ai.brametra.android.until
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import java.time.Duration
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 26: the rules the agent's pages rest on: a new site asks first, the answer counts, stop ends it. */
@RunWith(RobolectricTestRunner::class)
class BrowserAgentRulesTest {
    private val model = (RuntimeEnvironment.getApplication() as HewyApp).model
    private val agent = model.browserAgent
    private val page = model.openings.openPage("server-1", "chat-1", "web", url = "https://docs.example.org/start")

    /** The page's agent control, as the page box shows it. */
    private fun showControl() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            BoxWithConstraints {
                val activities = agent._driving.collectAsState().value
                AgentControl(model, page, "chat-1", page.url!!, page.url!!, activities[page.id], null, 300.dp) { agent.stop(page) }
            }
        }
        settle()
    }

    /** A redirect to [url] on the agent's page, as the page's web client meets it. */
    private fun redirect(url: String) {
        val events = WebPageEvents(mutableStateOf(null), mutableStateOf(emptyMap()), "server-1", mutableStateOf(page.url!!), agent, page, model,
            mutableStateOf(false), mutableStateOf(false), "build box", mutableStateOf(null), mutableStateOf(null), mutableStateOf(false), mutableStateOf(null))
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Held: it never loads until the card is answered.
        assertTrue(HewyWebClient(events).shouldOverrideUrlLoading(WebView(model.context), request))
        settle()
    }

    /** What each card was answered, as the page's log holds it. */
    private fun outcomes() = agent._log.value[page.id].orEmpty().map { it.outcome }

    @Test
    fun aNewSiteAsksFirstAndTheAnswerCounts() {
        agent.agentSites[page.id] = mutableSetOf("example.org")
        assertTrue(agent.asksToOpen("https://shop.example.com/cart", "chat-1"))
        showControl()

        redirect("https://shop.example.com/cart")
        until("the card") { "The agent wants to go to https://shop.example.com/cart" in ai.brametra.android.texts() }
        // Another redirect while the card waits is refused, not asked again.
        redirect("https://ads.example.biz/")
        assertEquals("ads.example.biz", agent.redirectsRefused[page.id])
        click("Allow")
        until("the answer") { outcomes().isNotEmpty() }
        assertEquals(setOf("example.org", "example.com"), agent.agentSites[page.id])
        assertTrue(agent._approvals.value.isEmpty())

        redirect("https://tracker.example.net/")
        until("the second card") { "The agent wants to go to https://tracker.example.net/" in ai.brametra.android.texts() }
        click("Don't Allow")
        until("the refusal") { outcomes().size == 2 }
        assertEquals("tracker.example.net", agent.redirectsRefused[page.id])
        // Refused lately for this chat's agent, not for another chat's.
        assertTrue(agent.openDeniedLately("https://www.example.net/other", "chat-1"))
        assertFalse(agent.openDeniedLately("https://www.example.net/other", "chat-2"))
        assertEquals(listOf("allowed", "denied"), agent._log.value[page.id]!!.map { it.outcome })

        // A site set never to ask, or an agent let drive anywhere, opens without asking.
        agent.setPolicy(BrowserAgent.AskPolicy.NEVER, "news.example.io")
        assertFalse(agent.asksToOpen("https://news.example.io/today", "chat-1"))
        agent.setAccessByPerson(BrowserAgent.Access.DRIVE_ANY, "chat-1", "example.org")
        assertFalse(agent.asksToOpen("https://anything.example.dev/", "chat-1"))
    }

    @Test
    fun stopEndsTheAgentsWorkOnThePage() {
        agent.agentSites[page.id] = mutableSetOf("example.org")
        agent._driving.value = mapOf(page.id to BrowserAgent.Activity("chat-1", "Clicking “Next”"))
        val doing = mutableListOf<String?>()
        model.scope.launch { agent._driving.collect { doing += it[page.id]?.doing } }
        showControl()
        redirect("https://shop.example.com/")
        until("the card") { "The agent wants to go to https://shop.example.com/" in ai.brametra.android.texts() }

        click("Stop")
        until("the answer") { agent._approvals.value.isEmpty() }
        assertEquals("stopped", outcomes().first())
        assertNull(agent.agentSites[page.id])
        // Refusing by stopping isn't remembered as a refusal of the site.
        assertFalse(agent.openDeniedLately("https://shop.example.com/", "chat-1"))
        // What it was doing shows as stopped, then goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertEquals(listOf("Clicking “Next”", "Stopped", null), doing)
    }
}
