package ai.brametra.android.daemon

import ai.brametra.android.HewyApp
import android.os.Looper
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What an open chat does with its pending messages and answers, on a server that isn't reached. */
@RunWith(RobolectricTestRunner::class)
class SessionModelRulesTest {
    private val app = (RuntimeEnvironment.getApplication() as HewyApp).model
    private val chat = SessionModel(app.connection("nowhere"), SessionInfo(id = "s1"), app.scope)

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    private fun event(seq: Long, json: String) =
        EventEnvelope("s1", seq, "t$seq", Json.parseToJsonElement(json).jsonObject)

    @Test
    fun aSendThatCantGoOutStaysAsNotSentAndAResendReplacesIt() {
        chat.send("hello")
        settle()
        val failed = chat.ui.value.pending.single()
        assertEquals(true, failed.notSent)
        assertEquals(false, failed.queued)
        assertTrue(chat.ui.value.error != null)

        chat.resend(failed)
        settle()
        val again = chat.ui.value.pending.single()
        assertEquals("hello", again.text)
        assertTrue(again.clientId != failed.clientId)
    }

    @Test
    fun anEchoWithoutAClientIdTakesOneMessageOfTheSameText() {
        chat.applyAll(listOf(event(1, """{"type":"agent_message","text":"hi"}""")))
        chat.send("same")
        chat.send("same")
        settle()
        // Each echo takes one copy, matched by its trimmed text; another text takes none.
        chat.applyAll(listOf(event(2, """{"type":"user_message","content":[{"type":"text","text":" same "}]}""")))
        assertEquals(1, chat.ui.value.pending.size)
        chat.applyAll(listOf(event(3, """{"type":"user_message","content":[{"type":"text","text":"other"}]}""")))
        assertEquals(1, chat.ui.value.pending.size)
        chat.applyAll(listOf(event(4, """{"type":"user_message","content":[{"type":"text","text":"same"}]}""")))
        assertTrue(chat.ui.value.pending.isEmpty())
    }

    @Test
    fun unqueuedMessagesComeBackOneAtATimeUnlessRemoved() {
        listOf("a", "b", "c").forEach(chat::send)
        settle()
        val (a, b, c) = chat.ui.value.pending.map { it.clientId }
        chat.applyAll(listOf(
            event(1, """{"type":"unqueued","reason":"cancelled","messages":[
                {"client_id":"$a","source":"user"},{"client_id":"$b","source":"user"}]}"""),
            event(2, """{"type":"unqueued","reason":"removed","messages":[{"client_id":"$c","source":"user"}]}"""),
        ))
        assertEquals("a", chat.ui.value.handedBack?.text)
        // The second goes back to the queue as not sent; the removed one is gone.
        assertEquals(listOf("b"), chat.ui.value.pending.map { it.text })
        assertEquals(true, chat.ui.value.pending.single().notSent)
    }

    @Test
    fun aSignedApprovalNeedsARegisteredDeviceAndIsAnsweredOnce() {
        val approval = TranscriptItem.Approval(
            id = "approval:a1", approvalId = "a1", title = "Run rm", description = null,
            options = listOf(ApprovalOption("ok", "Allow", "allow_once")), actionHash = "h",
            // No answer on whether to sign counts as a signature required.
            signatureRequired = null, resolved = false, chosenOptionId = null, deviceId = null, reason = null,
        )
        chat.respond(approval, approval.options.single())
        settle()
        assertTrue(chat.ui.value.error!!.contains("can't sign approvals"))

        chat.dismissError()
        chat.respond(approval, approval.options.single())
        settle()
        assertNull(chat.ui.value.error)
    }

    @Test
    fun eventsHeldDuringAReplayFoldInSequenceOrderOnceItIsReached() {
        chat.replay = ArrayList()
        chat.replayedTo = 3
        chat.received(event(2, """{"type":"agent_message","text":"working on it"}"""))
        chat.received(event(1, """{"type":"user_message","client_id":"c1","content":[{"type":"text","text":"go"}]}"""))
        assertTrue(chat.ui.value.rows.isEmpty())
        chat.received(event(3, """{"type":"turn_end","stop_reason":"end_turn"}"""))
        assertNull(chat.replay)
        assertEquals(false, chat.ui.value.awaitingHistory)
        assertEquals(listOf("user:c1", "2"), chat.ui.value.rows.map { it.key }.take(2))
    }

    @Test
    fun toolsThoughtsAndWarningsGatherIntoOneWorkRow() {
        chat.applyAll(listOf(
            event(1, """{"type":"agent_message","text":"Let me look"}"""),
            event(2, """{"type":"tool_call","tool_call_id":"t1","title":"Read","kind":"read","status":"completed"}"""),
            event(3, """{"type":"agent_thought","text":"hm"}"""),
            event(4, """{"type":"notice","text":"Warning: slow"}"""),
            event(5, """{"type":"user_message","client_id":"c2","content":[{"type":"text","text":"ok"}]}"""),
        ))
        val rows = chat.ui.value.rows
        assertEquals(3, rows.size)
        assertEquals(3, (rows[1] as TranscriptRow.Work).items.size)
    }

    @Test
    fun aSummaryNeverMovesTheLastSequenceBack() {
        chat.applyAll(listOf(event(5, """{"type":"agent_message","text":"hi"}""")))
        chat.summaryChanged(SessionInfo(id = "s1", lastSeq = 3, title = "Renamed"))
        assertEquals(5L, chat.ui.value.info.lastSeq)
        assertEquals("Renamed", chat.ui.value.info.title)
    }
}
