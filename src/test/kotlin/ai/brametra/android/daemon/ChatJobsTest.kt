package ai.brametra.android.daemon

import ai.brametra.android.waitOnMainLooper
import ai.brametra.android.connectedTo
import ai.brametra.android.HewyApp
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ChatDefault
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import stubs.keystore.AndroidKeyStoreStandIn
import java.lang.ref.WeakReference
import java.security.Security

/** Jobs 5, 6 and 7 through the app's own chat classes, against the stand-in daemon. */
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
    fun job5ADraftCreatesTheChatWithItsFirstMessage() {
        val connection = connected("draft.example")
        val chat = openChat(connection, "hello there")
        assertEquals(listOf("user: hello there", "agent: You asked: hello there"), texts(chat))
        assertTrue(chat.ui.value.pending.isEmpty())
    }

    @Test
    fun job6APromptIsPendingUntilItsEchoThenTheReplyFollows() {
        val connection = connected("send.example")
        val chat = openChat(connection, "first")
        chat.send("second")
        // The message waits as pending until the daemon echoes it by its client id.
        assertEquals("second", chat.ui.value.pending.single().text)
        waitFor("the reply") { texts(chat).size == 4 }
        assertEquals("agent: You asked: second", texts(chat).last())
        assertTrue(chat.ui.value.pending.isEmpty())
    }

    @Test
    fun job7APromptSentWhileTheAgentWorksIsQueuedThenDelivered() {
        val connection = connected("queue.example")
        val chat = openChat(connection, "first")
        chat.send("second")
        chat.send("third")
        // Whichever reaches the daemon while the other's turn runs is answered as queued.
        var queued: String? = null
        waitFor("a queued message") {
            queued = chat.ui.value.pending.firstOrNull { it.queued }?.text
            queued != null
        }
        val other = if (queued == "second") "third" else "second"
        waitFor("both replies") { texts(chat).size == 6 }
        // The queued message is delivered once the turn before it has its reply.
        assertEquals(
            listOf("user: $other", "agent: You asked: $other", "user: $queued", "agent: You asked: $queued"),
            texts(chat).drop(2),
        )
        assertTrue(chat.ui.value.pending.isEmpty())
    }

    private fun approval(chat: SessionModel) =
        chat.ui.value.rows.firstNotNullOfOrNull { (it as? TranscriptRow.Single)?.item as? TranscriptItem.Approval }

    @Test
    fun job7AnApprovalIsAnsweredWithASignatureTheDaemonChecks() {
        model.activity = WeakReference(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        val connection = connected("approve.example")
        waitFor("the device registered") { connection.approvalsSigned }
        val chat = openChat(connection, "first")
        chat.send("run make")
        waitFor("the approval") { approval(chat) != null }
        chat.respond(approval(chat)!!, approval(chat)!!.options.first { it.id == "allow" })
        // The key signs only once the device lock or biometric prompt is passed.
        waitFor("the key prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitFor("the reply") { chat.ui.value.error != null || texts(chat).last() == "agent: Ran: make" }
        assertNull(chat.ui.value.error)
        assertEquals("allow", approval(chat)!!.chosenOptionId)
    }

    @Test
    fun job7RenameForkArchiveUnarchiveAndDelete() {
        val connection = connected("manage.example")
        val chat = openChat(connection, "keep this")
        chat.rename("  Build notes ")
        waitFor("the new title") { chat.ui.value.info.title == "Build notes" }

        var forked: SessionModel? = null
        chat.fork { forked = it }
        waitFor("the fork") { forked != null }
        assertEquals(2, connection.sessions.value.size)
        // The fork opens on the chat's own messages.
        waitFor("the fork's messages") { texts(forked!!) == listOf("user: keep this", "agent: You asked: keep this") }

        chat.archive()
        waitFor("the archive") { connection.sessions.value.none { it.id == chat.id } || chat.ui.value.info.archivedAt != null }
        assertEquals(listOf(chat.id), runBlocking { connection.archived() }.map { it.id })
        runBlocking { connection.unarchive(chat.id) }
        assertTrue(runBlocking { connection.archived() }.isEmpty())

        var deleted = false
        forked!!.delete { deleted = true }
        waitFor("the delete") { deleted && connection.sessions.value.none { it.id == forked!!.id } }
        assertNull(chat.ui.value.error)
        assertFalse(connection.sessions.value.isEmpty())
    }
}
