/*
 * Makes a schedule from a chat's Repeat… dialog, finds it on the server's Schedules screen, runs
 * it at once, and opens the chat its run used. Schedule entries are read from connection.schedules
 * by key through .text. The test ends by checking that the run reused the existing chat instead of
 * making a new session.
 */
package ai.brametra.android.ui

import ai.brametra.android.click
import ai.brametra.android.daemon.text
import ai.brametra.android.fromMenu
import ai.brametra.android.longPress
import ai.brametra.android.openChat
import ai.brametra.android.texts
import ai.brametra.android.type
import ai.brametra.android.until
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.hewy_core.SyncService as AccountService

/** Job 6: Repeat… makes a schedule for the chat, listed on the server's Schedules, whose run sends to that chat. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatRepeatTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun repeatMakesAScheduleWhoseRunSendsToTheChat() {
        val connection = openChat("repeat.example", "hello").connection
        val chat = connection.sessions.value.single().id

        fromMenu("Repeat…")
        until("the repeat dialog") { "Repeat This Chat" in texts() }
        type("Prompt", "check the build")
        click("Repeat")
        // singleOrNull() yields null while there is no schedule or more than one, so the wait
        // holds until exactly one schedule names this chat.
        until("the schedule for the chat") { connection.schedules.value.singleOrNull()?.get("session_id").text == chat }
        until("the dialog to close") { "Repeat This Chat" !in texts() }

        click("Back")
        // "You asked: hello" gone means the chat screen has left and the server list stands alone.
        until("the server list") { "repeat.example" in texts() && "You asked: hello" !in texts() }
        longPress("repeat.example")
        until("the server's menu") { "Schedules" in texts() }
        click("Schedules")
        // Only the prompt was typed, so the listed schedule is expected to read "Daily at 09:00".
        // The server's name being gone shows that the Schedules screen replaced the list.
        until("the schedule listed") { texts().any { it.startsWith("Daily at 09:00") } && "repeat.example" !in texts() }
        click("More")
        until("the schedule's menu") { "Run now" in texts() }
        click("Run now")
        // A run records the session it sent to under last_session_id, and that must be this chat's
        // id.
        until("the run") { connection.schedules.value.single()["last_session_id"].text == chat }
        click("More")
        until("the schedule's menu") { "Open last chat" in texts() }
        click("Open last chat")
        // The run's prompt reaches this chat and is echoed there as a reply.
        until("the run's message in the chat") { "You asked: check the build" in texts() }
        // The session count is still one, so the run sent to the chat instead of opening another.
        check(connection.sessions.value.size == 1) { "a run made another chat" }
    }
}
