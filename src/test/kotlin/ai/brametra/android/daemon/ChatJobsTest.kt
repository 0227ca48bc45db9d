package ai.brametra.android.daemon

import ai.brametra.android.waitOnMainLooper
import ai.brametra.android.connectedTo
import ai.brametra.android.HewyApp
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ChatDefault
import ai.brametra.android.model.ServerConnection
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn
import java.security.Security

/** Job 7's fork through the chat's own classes, against the stand-in daemon (no screen offers it yet). */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {
    private val model: AppModel = (RuntimeEnvironment.getApplication() as HewyApp).model

    @Before
    fun keystore() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
    }

    /** Time passes on the main looper as it waits, so the model's timers (the replay's 8 s flush) run. */
    private fun waitFor(what: String, condition: () -> Boolean) = waitOnMainLooper(what, 30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); condition()
    }

    private fun connected(host: String): ServerConnection = model.connectedTo(host, 30_000)

    /** A chat made on the daemon and opened here, attached and replayed. */
    private fun openChat(connection: ServerConnection, first: String): SessionModel {
        val draft = DraftChat(connection, model.scope, ChatDefault())
        draft.send(first)
        waitFor("the chat to be created") { draft.created.value != null }
        waitFor("the chat in the list") { connection.sessions.value.any { it.id == draft.sessionInfo.id } }
        val chat = connection.model(connection.sessions.value.first { it.id == draft.sessionInfo.id })
        waitFor("the replay") { chat.ui.value.attached && !chat.ui.value.awaitingHistory }
        waitFor("the first reply") { texts(chat).size == 2 }
        return chat
    }

    private fun texts(chat: SessionModel) = chat.ui.value.rows.mapNotNull { (it as? TranscriptRow.Single)?.item }.map {
        when (it) {
            is TranscriptItem.User -> "user: " + plainText(it.content)
            is TranscriptItem.Agent -> "agent: " + it.text
            else -> it.id
        }
    }

    @Test
    fun job7AChatIsForked() {
        val connection = connected("fork.example")
        val chat = openChat(connection, "keep this")
        var forked: SessionModel? = null
        chat.fork { forked = it }
        waitFor("the fork") { forked != null }
        assertEquals(2, connection.sessions.value.size)
        // The fork opens on the chat's own messages.
        waitFor("the fork's messages") { texts(forked!!) == listOf("user: keep this", "agent: You asked: keep this") }
        assertNull(chat.ui.value.error)
    }
}
