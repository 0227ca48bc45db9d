/*
 * Sends a message holding a sh code block and runs the block from the reply's "Run sh" button,
 * which opens a terminal tied to the chat. It then moves that terminal to the server from the
 * terminal's More menu and backs out twice, to find it on the server list. Each step is checked
 * against connection.terminals, where a "from_chat" field marks a terminal as the chat's.
 */
package ai.brametra.android.ui

import ai.brametra.android.click
import ai.brametra.android.daemon.text
import ai.brametra.android.openChat
import ai.brametra.android.send
import ai.brametra.android.texts
import ai.brametra.android.until
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.hewy_core.SyncService as AccountService

/** Job 26 from a chat: a terminal the chat opened (a reply's Run) moves to the server from its menu, and the server lists it as its own. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatTerminalMoveTest {
    /**
     * Sets the aliased account service's paid flag back to false after each test.
     */
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun aTerminalTheChatOpenedMovesToTheServerAndIsListedThere() {
        val shown = openChat("move.example", "hello")
        val connection = shown.connection
        // The fenced block labelled sh is what gives the reply its "Run sh" button.
        send("try it\n\n```sh\necho hi\n```")
        until("the reply's run button") { "Run sh" in texts() }
        click("Run sh")
        // singleOrNull gives null while there are zero or several terminals. "Message" being gone
        // means the terminal screen has replaced the chat's composer.
        until("the chat's terminal") { connection.terminals.value.singleOrNull()?.get("from_chat").text != null && "Message" !in texts() }

        click("More")
        until("the terminal's menu") { "Move to Server" in texts() }
        click("Move to Server")
        // The move shows on the daemon as a null from_chat field, and on screen as the menu item
        // being gone.
        until("the terminal moved on the daemon") { connection.terminals.value.single()["from_chat"].text == null && "Move to Server" !in texts() }

        // Both back presses go through the activity's own dispatcher: the first returns to the
        // chat, the second to the server list.
        val back = shown.activity.get().onBackPressedDispatcher
        back.onBackPressed()
        until("the chat again") { "Message" in texts() }
        back.onBackPressed()
        // The server's row shows its name and "Idle" once no chat screen is left open.
        until("the server's own terminal on the list") { "move.example" in texts() && "Idle" in texts() && "Message" !in texts() }
    }
}
