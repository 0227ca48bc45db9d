package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.blocking
import ai.brametra.android.click
import ai.brametra.android.longPress
import ai.brametra.android.openChat
import ai.brametra.android.press
import ai.brametra.android.send
import ai.brametra.android.signedInPaid
import ai.brametra.android.startMain
import ai.brametra.android.stored
import ai.brametra.android.texts
import ai.brametra.android.until
import ai.brametra.android.model.AppModel
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.hewy_core.Daemon
import stubs.hewy_core.StandInServers
import stubs.hewy_core.SyncService as AccountService

// Job 29: agents on a server, connected to their plan or an API key from the info screen, a chat's
// connect card and the end of Set Up. Each host holds a second agent, "keyed", which reads
// KEYED_API_KEY and has neither that key nor its plan signed in.

private const val MISSING = "Needs an API key or a sign-in"

/** Some text on screen holds [part]. */
private fun shows(part: String) = texts().any { part in it }

private val model: AppModel get() = (RuntimeEnvironment.getApplication() as HewyApp).model

/** Test setup: the stand-in [host] holds the keyed agent (as [id]), which misses its credential. */
private fun keyedAgentOn(host: String, id: String = "keyed") =
    StandInServers.host(host, 22).daemon.hold(Daemon.Agent(id, "Keyed agent", "1.1.0", "1.1.0", listOf("k-1"), "keyed-plan", "Keyed plan", "KEYED_API_KEY"))

/** Opens the info screen of the stored server [name] from the launcher. */
private fun info(name: String) {
    startMain()
    until("the server list") { name in texts() }
    longPress(name)
    click("Info")
    until("the agents") { shows(MISSING) }
}

@RunWith(RobolectricTestRunner::class)
class AgentsOnInfoTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun anAgentSignsInAndOutOfItsPlanTakesAndLosesAKeyTheServersOwnKeyIsRemovedAndAgentsAreUpdatedAndRemoved() {
        model.signedInPaid()
        val server = model.stored("Agents box", "agents.example")
        keyedAgentOn("agents.example")
        info("Agents box")

        click("Sign In with Keyed plan…")
        until("the link, the code and the sign-in") {
            "https://keyed-plan.example/device" in texts() && texts().any { it.matches(Regex("[0-9A-F]{8}")) } &&
                "Signed in. Keyed agent uses your plan now." in texts()
        }
        click("Done")
        until("the plan signed in, and its use") { "1.1.0 · Signed in with Keyed plan" in texts() && "Keyed plan · 5-hour: 0% used" in texts() }
        click("Sign Out of Keyed plan")
        until("the plan signed out") { shows(MISSING) }

        // A key from this phone, picked for the agent's variable, is sent; No Key removes it there.
        model.apiKeys.add("sk-keyed-1234", "Work", "KEYED_API_KEY", true)
        click("No Key")
        click("Work (•••• 1234)")
        until("the key on the server") { !shows(MISSING) && "1.1.0 · Ready" in texts() }
        val connection = model.connection(server.id)
        assertEquals(listOf("KEYED_API_KEY"), model.blocking("the keys") { connection.keyList().names })
        // Another of the phone's keys for it takes the first one's place, and the picker says so at once.
        model.apiKeys.add("sk-keyed-4321", "Garage", "KEYED_API_KEY", false)
        click("Work (•••• 1234)")
        click("Garage (•••• 4321)")
        until("the picker on the key the server holds") { "Garage (•••• 4321)" in texts() && "Work (•••• 1234)" !in texts() }
        click("Garage (•••• 4321)")
        click("No Key")
        until("the key gone") { shows(MISSING) }
        assertEquals(emptyList<String>(), model.blocking("the keys") { connection.keyList().names })
        // A key the host holds and this phone doesn't is listed, and its Remove deletes it there.
        val daemon = StandInServers.host("agents.example", 22).daemon
        daemon.call("credentials.set", """{"values": {"KEYED_API_KEY": "sk-server-only"}}""")
        until("the server's own key") { "The Server's Key: Keyed key" in texts() && !shows(MISSING) }
        press { it.config.getOrNull(SemanticsProperties.TestTag)?.startsWith("server-extra-remove-sha256:") == true }
        until("the server's key gone") { shows(MISSING) && "The Server's Key: Keyed key" !in texts() }
        assertEquals("""{"names":[],"keys":[]}""", daemon.call("credentials.list", ""))

        click("Update")
        until("the update") { "Updated to 1.1.0." in texts() }
        assertEquals("1.1.0", connection.agents.value.first { it.id == "stand-in" }.version)
        click("Done")
        click("Remove…")
        until("the question") { "Remove Stand-in agent?" in texts() }
        click("Remove")
        until("the agent gone") { "Stand-in agent" !in texts() }
        assertEquals(false, connection.agents.value.first { it.id == "stand-in" }.installed)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ConnectCardTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun aMessageToAnAgentMissingItsKeyWaitsUnderTheConnectCardAndGoesOnceAKeyIsSent() {
        // The chat's agent is the keyed one.
        keyedAgentOn("connect.example", "codex")
        openChat("connect.example", "hello")
        model.apiKeys.add("sk-keyed-5678", "Home", "KEYED_API_KEY", true)
        send("after the key")
        until("the connect card") { "Connect Keyed agent" in texts() && "Choose an API Key" in texts() }
        assertTrue("You asked: after the key" !in texts())
        click("Choose an API Key")
        until("the keys") { "Home" in texts() }
        click("Home")
        until("the held message's reply") { "You asked: after the key" in texts() && "Connect Keyed agent" !in texts() }
    }
}

@RunWith(RobolectricTestRunner::class)
class SetupEndTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun setUpEndsWithTheAgentsStillMissingACredentialAndOffersThePhonesKeys() {
        model.signedInPaid()
        val server = model.stored("Setup box", "setup-end.example")
        keyedAgentOn("setup-end.example")
        info("Setup box")
        click("Set Up…")
        until("the plan") { "Start Setup" in texts() }
        click("Start Setup")
        until("the results and the agent to connect") { "Done" in texts() && "Connect Keyed agent" in texts() && "Sign In with Keyed plan…" in texts() }
        // A key this phone holds for it is offered, and sent.
        model.apiKeys.add("sk-keyed-9012", "Lab", "KEYED_API_KEY", true)
        until("the keys to send") { "Send Your API Keys to Setup box?" in texts() }
        // Set Up reconnects once it ran; the keys go out once the daemon is back.
        until("the reconnect") { model.connection(server.id).daemon != null }
        click("Send Keys")
        until("the agent connected") { "Connect Keyed agent" !in texts() && "Done" in texts() }
    }
}
