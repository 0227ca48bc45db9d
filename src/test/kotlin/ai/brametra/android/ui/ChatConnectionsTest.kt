package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.click
import ai.brametra.android.fromMenu
import ai.brametra.android.nodes
import ai.brametra.android.openChat
import ai.brametra.android.sync.ChatConnection
import ai.brametra.android.until
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.hewy_core.SyncService as AccountService

/** Job 21 from a chat: its menu's Connections… shows the connections of that chat, and Back returns to it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatConnectionsTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    private fun shows(tag: String) = nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    @Test
    fun theChatMenusConnectionsShowsTheChatsLinks() {
        val model = (RuntimeEnvironment.getApplication() as HewyApp).model
        val connection = openChat("links.example", "first", "second", "third").connection
        val ids = connection.sessions.value.associate { it.title to it.id }
        fun link(id: String, a: String, b: String) = ChatConnection(
            id, ChatConnection.End(connection.serverID, ids[a]!!, a), ChatConnection.End(connection.serverID, ids[b]!!, b),
            aSends = true, bSends = true, images = false, files = false, ask = false, createdAt = "2026-01-01T00:00:00Z", updatedAt = "2026-01-01T00:00:00Z",
        )
        model.chatConnections.upsert(link("first-second", "first", "second"))
        model.chatConnections.upsert(link("second-third", "second", "third"))

        fromMenu("Connections…")
        until("the chat's link") { shows("connection:first-second") }
        assertFalse(shows("connection:second-third"))
        click("Back")
        until("the chat again") { !shows("connection:first-second") }
    }
}
