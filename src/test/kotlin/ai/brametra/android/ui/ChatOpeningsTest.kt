/*
 * A chat's replies can open two things: a web page from a localhost link, and a Files view from a
 * folder path written in backticks. Each is checked both in the app's model.openings store and in
 * the openings the daemon lists for the chat. The first test goes from chat to page, back to chat,
 * to Files, and out to the server list, then reopens the page from the list. The second test moves
 * a chat's Files to the server and checks that the chat's next Show in Files makes a separate
 * entry. Each test creates its folders under the connection's home before sending, so the path
 * named in the message exists.
 */
package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.blocking
import ai.brametra.android.click
import ai.brametra.android.nodes
import ai.brametra.android.openChat
import ai.brametra.android.press
import ai.brametra.android.says
import ai.brametra.android.send
import ai.brametra.android.settle
import ai.brametra.android.texts
import ai.brametra.android.until
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import stubs.hewy_core.SyncService as AccountService

/** Job 26 from a chat: a reply's dev-port link opens as the chat's page, a folder it names as the chat's Files, each kept as the chat's opening on the daemon and shown on the server list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatOpeningsTest {
    private val model get() = (RuntimeEnvironment.getApplication() as HewyApp).model

    @After
    fun unpaid() {
        AccountService.paid = false
    }

    /** Taps the link in the reply that starts with [reply]: the text's link node, as a finger on it does. */
    private fun tapLink(reply: String) {
        // The node is the first whose Text entries start with [reply]. single() requires exactly
        // one clickable child, which is the link, so the tap hits the link rather than the whole
        // message.
        val text = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith(reply) } }
        text.children.single { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** The openings the daemon keeps for [chat]: kind and address or path. */
    private fun daemonOpenings(connection: ai.brametra.android.model.ServerConnection, chat: String) =
        (model.blocking("the openings") { connection.openingsList() }["openings"] as JsonArray).map { it as JsonObject }
            .filter { it["session_id"]?.jsonPrimitive?.content.equals(chat, true) }
            .map { it["kind"]!!.jsonPrimitive.content to (it["url"] ?: it["path"])!!.jsonPrimitive.content }

    @Test
    fun aDevPortLinkOpensAsTheChatsPageAndAFolderAsItsFiles() {
        val shown = openChat("pages.example", "hello")
        val connection = shown.connection
        val chat = connection.sessions.value.single().id
        // The file inside the folder gives the Files screen a name to wait for.
        File(connection.home!!, "notes").mkdirs()
        File(connection.home!!, "notes/plan.txt").writeText("the plan")

        // The reply echoes the link's text without its Markdown marks, which is why the waits
        // below look for "the app is at the preview".
        send("the app is at [the preview](http://localhost:3000/)")
        until("the reply") { "You asked: the app is at the preview" in texts() }
        tapLink("You asked: the app is at the preview")
        until("the page") { "Turn On" in texts() }
        // Equality with a one-item list means this chat holds exactly one opening on the daemon so
        // far: the web page.
        until("the page kept for the chat") { daemonOpenings(connection, chat) == listOf("web" to "http://localhost:3000/") }
        shown.activity.get().onBackPressedDispatcher.onBackPressed()
        until("the chat again") { "Turn On" !in texts() && texts().any { "the preview" in it } }

        send("it is in `~/notes/`")
        until("the folder's reply") { texts().any { it.startsWith("You asked: it is in") } }
        click("Show in Files")
        until("the chat's Files") { "plan.txt" in texts() }
        // fromChat is held in lowercase, so it is compared with the lowercased session id.
        val files = model.openings.filesOn(connection.serverID).single()
        assertEquals(chat.lowercase(), files.fromChat)
        // The ~/notes/ in the message must resolve to the folder under the connection's home. This
        // uses "in" rather than equality because the web opening is still listed.
        until("the Files kept for the chat") { ("files" to File(connection.home!!, "notes").path) in daemonOpenings(connection, chat) }

        // The server list shows what the chat opened, and opens its page again.
        val back = shown.activity.get().onBackPressedDispatcher
        // Two backs are needed: the first goes from Files to the chat, the second from the chat to
        // the server list.
        back.onBackPressed()
        until("the chat again") { "plan.txt" !in texts() && "Message" in texts() }
        back.onBackPressed()
        // The page's title comes from the model's store, so the list is checked for the same label
        // that is clicked below.
        val page = model.openings.pagesOn(connection.serverID).single().title
        until("the list's opened page") { "pages.example" in texts() && page in texts() && "Message" !in texts() }
        click(page)
        until("the page again") { "Turn On" in texts() }
    }

    @Test
    fun theChatsFilesMovedToTheServerStayTheServersAndTheChatOpensFilesOfItsOwn() {
        val shown = openChat("moved-files.example", "hello")
        val connection = shown.connection
        val chat = connection.sessions.value.single().id
        File(connection.home!!, "reports").mkdirs()
        File(connection.home!!, "reports/week.txt").writeText("the week")
        // The second folder is only named after the move, to show that it gets its own Files
        // entry.
        File(connection.home!!, "logs").mkdirs()
        File(connection.home!!, "logs/build.log").writeText("ok")

        send("it is in `~/reports/`")
        until("the folder's reply") { texts().any { it.startsWith("You asked: it is in") } }
        click("Show in Files")
        // Show in Files takes the chat screen's place, so "Message" disappears.
        until("the chat's Files, the chat gone") { "week.txt" in texts() && "Message" !in texts() }
        // The entry is captured before the move; its id, itemId, path and title are compared after
        // the move.
        val moved = model.openings.filesOn(connection.serverID).single()
        click("More")
        until("the Files menu") { "Move to Server" in texts() }
        click("Move to Server")
        until("the Files moved") { model.openings.isMoved(moved.itemId) && "Move to Server" !in texts() }

        // The server list shows the moved Files as the server's, no longer from the chat.
        val back = shown.activity.get().onBackPressedDispatcher
        back.onBackPressed()
        until("the chat again") { "week.txt" !in texts() && "Message" in texts() }
        back.onBackPressed()
        until("the list's Files") { "moved-files.example" in texts() && moved.title in texts() && "Message" !in texts() }
        // The list shows no "from hello" label, so the moved Files is no longer shown as coming
        // from that chat.
        assertFalse("from hello" in texts())

        // The chat's next Show in Files opens Files of its own; the server's stay at their folder.
        click("hello")
        until("the chat") { "Message" in texts() }
        send("now `~/logs/`")
        until("the second folder's reply") { texts().any { it.startsWith("You asked: now") } }
        // The first reply also carries a Show in Files button, so the last one, under the logs
        // reply, is pressed.
        press(nodes().last { it.says("Show in Files") })
        until("the chat's new Files") { "build.log" in texts() }
        // The moved entry keeps its folder after the chat opens a new one.
        assertEquals(moved.path, model.openings.files(moved.id)!!.path)
        assertEquals(chat.lowercase(), model.openings.filesOn(connection.serverID).single { it.id != moved.id }.fromChat)
        // The daemon now lists only the logs folder for the chat; the moved reports folder is not
        // among its openings.
        until("the chat's new Files kept on the daemon") { daemonOpenings(connection, chat) == listOf("files" to File(connection.home!!, "logs").path) }
    }
}
