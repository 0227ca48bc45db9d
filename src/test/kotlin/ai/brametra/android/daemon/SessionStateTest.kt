/*
 * Checks, on the plain JVM without Robolectric, how SessionState folds daemon events into
 * transcript items and counters, how SessionInfo.applying updates a summary, and how decodeSession
 * and decodeEvent read JSON leniently. fold starts a fresh SessionState for session "s1" and
 * applies each envelope in the order given, so handling of duplicates and gaps is left to the
 * state itself. event stamps each envelope with a time whose seconds digit is seq % 10, so seq 5
 * ends in 00:00:05Z and seq 9 ends in 00:00:09Z. Several asserts read these times back.
 */
package ai.brametra.android.daemon

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** How the daemon's events fold into a chat's transcript and summary. */
class SessionStateTest {
    private fun event(seq: Long, json: String) =
        EventEnvelope("s1", seq, "2026-01-01T00:00:0${seq % 10}Z", Json.parseToJsonElement(json).jsonObject)

    private fun fold(vararg events: EventEnvelope) = SessionState(SessionInfo(id = "s1")).apply { events.forEach(::apply) }

    @Test
    fun aTurnFoldsIntoUserAgentAndToolRows() {
        val state = fold(
            event(1, """{"type":"user_message","client_id":"c1","content":[{"type":"text","text":"hello"}]}"""),
            event(2, """{"type":"agent_message","text":"Hi"}"""),
            event(3, """{"type":"agent_message","text":" there"}"""),
            event(4, """{"type":"agent_thought","text":"thinking"}"""),
            event(5, """{"type":"tool_call","tool_call_id":"t1","title":"Edit","kind":"edit","status":"pending"}"""),
            event(6, """{"type":"tool_call_update","tool_call_id":"t1","status":"completed","content":[
                {"type":"content","content":{"type":"text","text":"a"}},
                {"type":"content","content":{"type":"text","text":"b"}},
                {"type":"diff","path":"x.kt","new_text":"new"}]}"""),
            event(7, """{"type":"agent_message","text":"Done"}"""),
            // A replayed event is skipped.
            event(3, """{"type":"agent_message","text":" there"}"""),
        )
        val items = state.items
        // Seq 3 appends to the agent row of seq 2, so that row keeps id "2". The tool call breaks
        // the run, so "Done" starts row "7". The user row is keyed by its client id.
        assertEquals(listOf("user:c1", "2", "4", "tool:t1", "7"), items.map { it.id })
        val user = items[0] as TranscriptItem.User
        assertEquals(listOf(Content.Text("hello")), user.content)
        // "Hi" and " there" join as they are. The later copy of seq 3 adds nothing.
        assertEquals(TranscriptItem.Agent("2", "Hi there"), items[1])
        assertEquals(TranscriptItem.Thought("4", "thinking"), items[2])
        val tool = items[3] as TranscriptItem.Tool
        assertEquals("Edit", tool.title)
        assertEquals("completed", tool.status)
        // Text content parts join with a newline. The diff has no old text, so that field is null.
        assertEquals("a\nb", tool.output)
        assertEquals(listOf(Diff("x.kt", null, "new")), tool.diffs)
        // startedAt comes from the tool_call at seq 5 and updatedAt from the update at seq 6.
        assertEquals("2026-01-01T00:00:05Z", tool.startedAt)
        assertEquals("2026-01-01T00:00:06Z", tool.updatedAt)
        assertEquals(7L, state.lastSeq)
        // The last sequence is kept both on the state and on its summary.
        assertEquals(7L, state.info.lastSeq)
    }

    @Test
    fun anEchoOfTheSameClientIdReplacesItsRow() {
        val state = fold(
            event(1, """{"type":"user_message","client_id":"c1","content":[{"type":"text","text":"first"}]}"""),
            event(2, """{"type":"user_message","client_id":"c1","source":"schedule","content":[{"type":"text","text":"again"}]}"""),
        )
        val user = state.items.single() as TranscriptItem.User
        assertEquals(listOf(Content.Text("again")), user.content)
        // The second echo's "source": "schedule" marks the replaced row as sent by a schedule.
        assertTrue(user.fromSchedule)
    }

    @Test
    fun anApprovalIsResolvedInPlaceAndCounted() {
        val requested = fold(
            event(1, """{"type":"approval_request","approval_id":"a1","title":"Run rm","action_hash":"h",
                "signature_required":true,"options":[{"id":"ok","name":"Allow","kind":"allow_once"}],
                "raw_input":{"description":"rm -rf build"}}"""),
        )
        val approval = requested.items.single() as TranscriptItem.Approval
        assertEquals(listOf(ApprovalOption("ok", "Allow", "allow_once")), approval.options)
        assertEquals(true, approval.signatureRequired)
        // The description is read from raw_input.description.
        assertEquals("rm -rf build", approval.description)
        assertEquals(1, requested.info.pendingApprovals)
        // One pending approval gives the summary this attention text.
        assertEquals("Needs approval", requested.info.attentionText)

        requested.apply(event(2, """{"type":"approval_resolved","approval_id":"a1","option_id":"ok","device_id":"d1"}"""))
        // A second resolution must not push the counter below zero.
        requested.apply(event(3, """{"type":"approval_resolved","approval_id":"a1","option_id":"ok"}"""))
        val resolved = requested.items.single() as TranscriptItem.Approval
        assertTrue(resolved.resolved)
        assertEquals("ok", resolved.chosenOptionId)
        // The later resolution names no device, so deviceId ends null even though the first named
        // d1.
        assertNull(resolved.deviceId)
        assertEquals(0, requested.info.pendingApprovals)
    }

    @Test
    fun aQuestionSchemaBecomesFieldsAndAClosedQuestionDefaultsToCancel() {
        val state = fold(
            event(1, """{"type":"question","question_id":"q1","message":"Which?","schema":{"required":["color"],
                "properties":{"color":{"title":"Colour","enum":["r","g"],"enumNames":["Red","Green"]},
                "note":{"type":"string","enumNames":["only one"],"enum":["a","b"]}}}}"""),
        )
        val question = state.items.single() as TranscriptItem.Question
        assertEquals(false, question.simple)
        val (color, note) = question.fields
        // "color" has no type, yet it reads as "string". It is listed in required, and its two
        // titles match its two choices.
        assertEquals(QuestionField("color", "Colour", null, "string", listOf("r", "g"), listOf("Red", "Green"), true, null), color)
        // Titles that don't match the choices one for one fall back to the choices.
        assertEquals(listOf("a", "b"), note.choiceTitles)
        // "note" isn't listed in the schema's required array.
        assertEquals(false, note.required)
        assertNull(question.closed)

        state.apply(event(2, """{"type":"question_closed","question_id":"q1"}"""))
        assertEquals("cancel", (state.items.single() as TranscriptItem.Question).closed)
        // A close without an answer sets closed to "cancel" and takes the question off the pending
        // count.
        assertEquals(0, state.info.pendingQuestions)
    }

    @Test
    fun noticesAndTurnEndsAreClassified() {
        val state = fold(
            event(1, """{"type":"notice","text":"Warning: disk low"}"""),
            event(2, """{"type":"notice","kind":"auto_compact","text":"compacted"}"""),
            event(3, """{"type":"error","kind":"needs_credential","agent":"claude","message":"Log in"}"""),
            event(4, """{"type":"error","kind":"agent_outdated","agent":"claude","installed":"1.0","tested":"1.0"}"""),
            event(5, """{"type":"turn_end","stop_reason":"end_turn"}"""),
            event(6, """{"type":"turn_end","stop_reason":"weird"}"""),
        )
        val notices = state.items.map { it as TranscriptItem.Notice }
        // Six events give five notices: the end_turn stop adds none. A "Warning: " text becomes
        // WARNING, auto_compact becomes INFO, both error kinds become ERROR, and the unknown stop
        // reason "weird" becomes an ERROR.
        assertEquals(listOf(NoticeKind.WARNING, NoticeKind.INFO, NoticeKind.ERROR, NoticeKind.ERROR, NoticeKind.ERROR), notices.map { it.kind })
        // The "Warning: " prefix is stripped from the shown text.
        assertEquals("disk low", notices[0].text)
        // A needs_credential error names the agent that needs a login.
        assertEquals("claude", notices[2].needsCredentialFor)
        // Installed equals tested, so the offer is the latest version.
        assertEquals("latest", notices[3].outdated?.updateTo)
        assertEquals("Stopped by an error", notices[4].text)
    }

    @Test
    fun connectionChangesBecomeSentences() {
        val links = """{"link_id":"l1","peer":{"name":"build","server":"lab"},"send":true,"receive":true}"""
        val state = fold(
            event(1, """{"type":"connections","links":[$links]}"""),
            event(2, """{"type":"connections","links":[]}"""),
        )
        val (added, lost) = state.items.map { (it as TranscriptItem.Connections).sentences.single() }
        assertEquals(ConnectionsNote.Kind.SENDS, added.kind)
        // A link that both sends and receives reads as SENDS, named by link id, peer name and
        // server. The empty list that follows reports it lost.
        assertEquals(listOf(ConnectionsNote.Name("l1", "build", "lab")), added.names)
        assertEquals(ConnectionsNote.Kind.LOST, lost.kind)
    }

    @Test
    fun theSummaryFollowsUsageGoalAndUnknownEvents() {
        val info = SessionInfo(id = "s1", goal = GoalState(state = "done"))
            .applying(event(1, """{"type":"usage","used":"1200","size":200000,"cost":{"amount":0.5}}"""))
            .applying(event(2, """{"type":"user_message","content":[]}"""))
            .applying(event(9, """{"type":"something_new"}"""))
        // "used" is read from a string, "1200", as well as from a number.
        assertEquals(ContextUsage(1200, 200000), info.context)
        // A cost without a currency is taken as USD.
        assertEquals(Cost(0.5, "USD"), info.cost)
        // A plain user message ends a goal that is no longer running.
        assertNull(info.goal)
        // An unknown event type still moves lastSeq and updatedAt forward.
        assertEquals(9L, info.lastSeq)
        assertEquals("2026-01-01T00:00:09Z", info.updatedAt)
    }

    @Test
    fun aSummaryIsReadLenientlyAndFallsBackToItsReadableFields() {
        val lenient = decodeSession(Json.parseToJsonElement("""{"id":"s1","last_seq":"12","created_at":"t0",
            "pending_approvals":2.9,"config":[{"bad":1},{"id":"model","name":"Model"}],"context":"oops",
            "goal":{"goal_id":"g1","state":"blocked"}}"""))!!
        assertEquals(12L, lenient.lastSeq)
        assertEquals("t0", lenient.createdAt)
        // 2.9 is cut down to 2.
        assertEquals(2, lenient.pendingApprovals)
        assertEquals(listOf("model"), lenient.config.map { it.id })
        // The context is a string rather than an object, so it is dropped and the rest of the
        // summary still reads.
        assertNull(lenient.context)
        assertEquals("g1", lenient.goal?.goalId)
        // A goal in state "blocked" sets this attention text.
        assertEquals("Goal blocked", lenient.attentionText)

        val partial = decodeSession(Json.parseToJsonElement("""{"id":"s2","status":{},"last_seq":"12.0","archived_at":"t1"}"""))!!
        // "12.0" reads as 12, and an empty status object adds nothing, so all fields but
        // archivedAt keep their defaults.
        assertEquals(SessionInfo(id = "s2", lastSeq = 12, archivedAt = "t1"), partial)
        // Without an id there is no summary.
        assertNull(decodeSession(JsonObject(emptyMap())))
    }

    @Test
    fun theListenersEventTextBecomesAnEnvelope() {
        val envelope = decodeEvent("""{"session_id":"s1","seq":3,"at":"t","event":{"type":"agent_message","text":"hi"}}""")!!
        assertEquals(EventEnvelope("s1", 3, "t", Json.parseToJsonElement("""{"type":"agent_message","text":"hi"}""").jsonObject), envelope)
        // The envelope's type is read from its event object.
        assertEquals("agent_message", envelope.type)
        // Without a sequence or an event object it is no envelope.
        assertNull(decodeEvent("""{"session_id":"s1","event":{}}"""))
        assertNull(decodeEvent("""{"session_id":"s1","seq":1,"event":"text"}"""))
        assertNull(decodeEvent("not json"))
    }
}
