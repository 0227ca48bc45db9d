/*
 * Tests find in chat without a composed screen. A helper connects to a server, sends a first
 * message through a DraftChat and waits for the question and reply rows. The first test then
 * drives ChatFind directly through a FindHost, the key handler FindKeyAction and the find bar's
 * text handler, checking the matches, their order, stepping and closing. The second test calls
 * matches on a work row, showing that a tool's detail is searched only when the tool's id is in
 * the set of open steps.
 */
package ai.brametra.android.ui

import ai.brametra.android.waitOnMainLooper
import ai.brametra.android.HewyApp
import ai.brametra.android.blocking
import ai.brametra.android.keyOn
import ai.brametra.android.daemon.DraftChat
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.daemon.TranscriptItem
import ai.brametra.android.daemon.TranscriptRow
import ai.brametra.android.matches
import ai.brametra.android.model.ChatDefault
import ai.brametra.android.model.ChatFind
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.Server
import android.os.Looper
import androidx.compose.ui.input.key.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn
import java.security.Security
import android.view.KeyEvent as AndroidKeyEvent

/** Job 8: find in an open chat, with the keys and the find bar's own handlers. */
@RunWith(RobolectricTestRunner::class)
class FindInChatTest {
    /**
     * Read through a getter, so each use takes the application's current model.
     */
    private val model get() = (RuntimeEnvironment.getApplication() as HewyApp).model

    /**
     * Waits up to 30 seconds for the condition while turning the main looper.
     */
    private fun waitFor(what: String, condition: () -> Boolean) = waitOnMainLooper(what, 30_000, condition)

    /**
     * Adds the keystore provider only once per process. It then makes the device key for the host,
     * appends the server to the saved list and connects.
     */
    private fun chat(first: String): SessionModel {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        val server = Server(name = "find", host = "find.example", user = "me", hostKey = "", hostKeyFingerprint = "")
        model.blocking("the device key") { model.keyOn(server.host) }
        model.store.save(model.store.onSaved.value + server)
        val connection = model.connection(server.id)
        connection.connect(true)
        waitFor("the connection") { connection.status.value.state == ConnectionState.CONNECTED }
        val draft = DraftChat(connection, model.scope, ChatDefault())
        draft.send(first)
        // The session appears only once the daemon lists the draft's id.
        waitFor("the chat") { connection.sessions.value.any { it.id == draft.sessionInfo.id } }
        val chat = connection.model(connection.sessions.value.first { it.id == draft.sessionInfo.id })
        // Two rows means the question and its reply.
        waitFor("the reply") { chat.ui.value.rows.size == 2 }
        return chat
    }

    /**
     * Wraps an Android key-down event with the given code and meta state in a Compose KeyEvent.
     */
    private fun key(code: Int, meta: Int = 0) =
        KeyEvent(AndroidKeyEvent(0, 0, AndroidKeyEvent.ACTION_DOWN, code, 0, meta))

    @Test
    fun findMarksAWordInTheQuestionAndTheRenderedReplyAndStepsThroughThem() {
        val chat = chat("find the **needle**, then another needle")
        val rows = chat.ui.value.rows
        // The destructuring assumes both rows are Single; the cast fails on any other row.
        val (user, agent) = rows.map { (it as TranscriptRow.Single).item }
        // The host sees the current rows, has no open work steps, does nothing on "load earlier"
        // and reports no top row.
        val host = FindHost().apply {
            rowsNow = rows
            openWork = emptySet()
            loadEarlierAction = {}
            topRow = { null }
        }
        val find = ChatFind(model.scope, host)
        val keys = FindKeyAction(find, 0)

        // Ctrl+F is handled, so the handler returns true, and it opens find.
        assertTrue(keys(key(AndroidKeyEvent.KEYCODE_F, AndroidKeyEvent.META_CTRL_ON)) as Boolean)
        assertTrue(find.isOpen)
        // "Needle" matches the lowercase words, so the search ignores case.
        ChatFindBarLambda(find, 1).invoke("Needle")
        // Two in the question as typed, two in the reply's paragraph; the last one is shown first.
        assertEquals(listOf("u0", "u0", "b0", "b0"), find.matches.map { it.leaf })
        // With four matches, the current one is the last, so the status reads "4 of 4".
        assertEquals("4 of 4", find.status)
        // The marks hold the query, the leaf of the current match, and that match's index within
        // the leaf: the second match in b0 is index 1.
        assertEquals(FindMarks("Needle", "b0", 1), find.marks(agent.id))

        // Ctrl+G wraps to the first match; Ctrl+Shift+G steps back to the last.
        keys(key(AndroidKeyEvent.KEYCODE_G, AndroidKeyEvent.META_CTRL_ON))
        // After wrapping to the first match, the reply's marks keep the query but have no current
        // leaf.
        assertEquals(FindMarks("Needle", "u0", 0), find.marks(user.id))
        assertEquals(FindMarks("Needle", null, 0), find.marks(agent.id))
        keys(key(AndroidKeyEvent.KEYCODE_G, AndroidKeyEvent.META_CTRL_ON or AndroidKeyEvent.META_SHIFT_ON))
        // Stepping back from index 0 wraps to the last match, index 3.
        assertEquals(3, find.current)

        // Escape closes find and clears its matches; other keys pass through.
        assertFalse(keys(key(AndroidKeyEvent.KEYCODE_A)) as Boolean)
        // Escape is handled, so the handler returns true.
        assertTrue(keys(key(AndroidKeyEvent.KEYCODE_ESCAPE)) as Boolean)
        assertFalse(find.isOpen)
        // Closing clears the marks, so none are given for the reply.
        assertEquals(null, find.marks(agent.id))
    }

    @Test
    fun aToolsDetailIsSearchedOnlyWhileItsStepIsOpen() {
        // The tool's detail text, "needle in the log", is the only place the word occurs.
        val tool = TranscriptItem.Tool("t1", "Run tests", "execute", "completed", "needle in the log")
        val rows = listOf<TranscriptRow>(TranscriptRow.Work(arrayListOf(tool)))
        // With no open steps, the tool's detail gives no match.
        assertEquals(emptyList<Any>(), matches("needle", rows, emptySet()))
        val open = matches("needle", rows, setOf("t1")).single()
        // The match's row key is "work:" plus the tool id, its leaf is "detail", and inGroup is
        // true because it sits in a work group.
        assertEquals(listOf("work:t1", "t1", "detail", "0", "true"), listOf(open.row, open.item, open.leaf, "${open.ordinal}", "${open.inGroup}"))
    }
}
