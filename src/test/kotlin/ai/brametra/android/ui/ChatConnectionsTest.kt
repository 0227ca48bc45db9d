/*
 * Covers a chat's overflow menu. The first test stores two ChatConnection records among three
 * chats on one server and checks that Connections… lists only the one touching the open chat,
 * "first". The second test builds a link through the Connect dialog, checks the saved record's
 * other end and send flags, and sends a message that the relay marks delivered.
 */
package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.click
import ai.brametra.android.clickableAbove
import ai.brametra.android.fromMenu
import ai.brametra.android.nodes
import ai.brametra.android.openChat
import ai.brametra.android.says
import ai.brametra.android.sync.ChatConnection
import ai.brametra.android.until
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import ai.brametra.android.send
import ai.brametra.android.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.hewy_core.SyncService as AccountService

/** Job 21 from a chat: its menu connects it to another chat, and its Connections… shows the chat's connections. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatConnectionsTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    /**
     * Connection rows carry the test tag "connection:<id>", matched exactly here.
     */
    private fun shows(tag: String) = nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    @Test
    fun theChatMenusConnectionsShowsTheChatsLinks() {
        val model = (RuntimeEnvironment.getApplication() as HewyApp).model
        val connection = openChat("links.example", "first", "second", "third").connection
        // Maps each title to its session id; if two chats shared a title, only the last would be
        // kept.
        val ids = connection.sessions.value.associate { it.title to it.id }
        // Both ends of a link sit on this connection's server; both may send, and images, files
        // and asking are off.
        fun link(id: String, a: String, b: String) = ChatConnection(
            id, ChatConnection.End(connection.serverID, ids[a]!!, a), ChatConnection.End(connection.serverID, ids[b]!!, b),
            aSends = true, bSends = true, images = false, files = false, ask = false, createdAt = "2026-01-01T00:00:00Z", updatedAt = "2026-01-01T00:00:00Z",
        )
        // Records go straight into the model's store, not through the dialog.
        model.chatConnections.upsert(link("first-second", "first", "second"))
        model.chatConnections.upsert(link("second-third", "second", "third"))

        fromMenu("Connections…")
        until("the chat's link") { shows("connection:first-second") }
        // second-third doesn't touch the open chat, so its row must be absent.
        assertFalse(shows("connection:second-third"))
        click("Back")
        until("the chat again") { !shows("connection:first-second") }
    }

    /**
     * The Disabled flag sits on the clickable node above the label's text node, so that node is
     * the one checked.
     */
    private fun enabled(label: String) = SemanticsProperties.Disabled !in clickableAbove(nodes().first { it.says(label) }).config

    @Test
    fun connectToAnotherChatLinksTheTwoAndCarriesAMessage() {
        val model = (RuntimeEnvironment.getApplication() as HewyApp).model
        val connection = openChat("connect.example", "first", "second").connection
        val second = connection.sessions.value.single { it.title == "second" }.id

        fromMenu("Connect to Another Chat…")
        until("the connect dialog") { "Connect to Another Chat" in texts() }
        // No chat picked yet, then neither side allowed to send: Connect waits.
        assertFalse(enabled("Connect"))
        click("Add")
        until("the other chats") { "second" in texts() }
        click("second")
        until("the pick") { "Add" !in texts() }
        // Turning both switches off leaves neither side sending.
        click("This chat may send")
        click("The other may send")
        assertFalse(enabled("Connect"))
        // Turning this chat's switch back on gives aSends true and bSends false, the pair checked
        // on the saved record.
        click("This chat may send")
        assertTrue(enabled("Connect"))
        click("Connect")
        until("the dialog to close") { "Connect to Another Chat" !in texts() }
        // single() requires that the dialog saved exactly one record.
        val made = model.chatConnections.onSaved.value.single()
        // The b end is the picked "second" chat on the same server.
        assertEquals(listOf(connection.serverID to second, true, false), listOf(made.b.serverId to made.b.sessionId, made.aSends, made.bSends))

        fromMenu("Connections…")
        until("the new link") { shows("connection:${made.id}") }
        click("Back")
        until("the chat again") { !shows("connection:${made.id}") }
        send("tell the build is green")
        // The relay's traffic is keyed by connection id; the first entry must reach "delivered".
        until("the message carried to the other chat") { model.relay.traffic.value[made.id]?.firstOrNull()?.status == "delivered" }
    }
}
