/*
 * Checks the page agent's access levels through the page's capsule menu. A chat reply links to a
 * local dev server, the link opens a page, and turning that page on goes through a port forward.
 * Choosing Use Any Site asks first and leaves the access at DRIVE when declined; only Let It Drive
 * Anywhere raises it to DRIVE_ANY. Choosing Use This Site then asks again, and Let It Drive brings
 * the access back to DRIVE. At the end the test stops the forward and closes the socket.
 */
package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.click
import ai.brametra.android.model.BrowserAgent.Access
import ai.brametra.android.openChat
import ai.brametra.android.press
import ai.brametra.android.says
import ai.brametra.android.send
import ai.brametra.android.settle
import ai.brametra.android.texts
import ai.brametra.android.until
import ai.brametra.android.waitOnMainLooper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.hewy_core.SyncService as AccountService

/** Job 26: on a page opened from a chat, letting its agent drive asks first; only the confirm grants. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class PageAgentAccessTest {
    /**
     * Resets the account flag after each test, so a paid state set in one test can't carry into
     * the next.
     */
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    /** Picks [option] from the agent capsule's menu and waits for its question. */
    private fun choose(option: String, question: String) {
        // Presses the capsule, found as the node whose text begins with "Agent: " followed by the
        // current access.
        press { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith("Agent: ") } }
        until("the menu") { option in texts() }
        // click finds the option by its text, so the menu must be shown before this.
        click(option)
        until("the question") { question in texts() }
    }

    @Test
    fun driveAsksFirstNotNowLeavesTheAccessAndTheConfirmGrants() {
        val model = (RuntimeEnvironment.getApplication() as HewyApp).model
        val shown = openChat("agent.example", "hello")
        // The dev server, on the stand-in's server (this machine).
        val dev = ServerSocket(0)
        // The dev socket's port was picked by the OS, so the link's address is unique to this run.
        // The reply echoes the message after "You asked: " with the link's text.
        send("the app is at [the preview](http://localhost:${dev.localPort}/)")
        until("the reply") { "You asked: the app is at the preview" in texts() }
        // The link is a child of the node that says the reply, so pressing a node whose parent
        // says it hits the link itself.
        press { it.parent?.says("You asked: the app is at the preview") == true }
        until("the page") { "Turn On" in texts() }
        // Exactly one page must be open on this server; single throws otherwise.
        val page = model.openings.pagesOn(shown.connection.serverID).single()
        val agent = model.browserAgent
        // The chat's agent works the page (the daemon's part: no file hands it on yet).
        agent.agentSites[page.id] = mutableSetOf()
        click("Turn On")
        // Turning on starts a forward to the dev port, which can take long, so this waits up to 60
        // seconds with settle pumping the UI. The capsule then names the page's current access.
        waitOnMainLooper("the page through its forward", 60_000) { settle(); "Agent: Use This Site" in texts() }
        // Access is read per chat, through the chat the page keeps as its origin.
        val chat = page.fromChat!!

        choose("Use Any Site", "Let Codex drive on any site?")
        assertEquals(Access.DRIVE, agent.access(chat))
        // Not Now closes the question. The access is read again once both the question and the
        // menu are gone, to show that declining changed nothing.
        click("Not Now")
        until("the question to go") { "Let It Drive Anywhere" !in texts() && "Use Any Site" !in texts() }
        assertEquals(Access.DRIVE, agent.access(chat))

        choose("Use Any Site", "Let Codex drive on any site?")
        click("Let It Drive Anywhere")
        // Waits for the grant and for the capsule to name it, so the next choose opens the updated
        // menu.
        until("the grant") { agent.access(chat) == Access.DRIVE_ANY && "Agent: Use Any Site" in texts() }

        choose("Use This Site", "Let Codex act on its pages without asking?")
        assertEquals(Access.DRIVE_ANY, agent.access(chat))
        click("Let It Drive")
        until("the grant") { agent.access(chat) == Access.DRIVE && "Let It Drive" !in texts() }
        // Stops the one forward that Turn On saved, so its listener ends with the test, then
        // closes the dev server.
        model.forwards.stop(model.forwards.saved.value.single().id)
        dev.close()
    }
}
