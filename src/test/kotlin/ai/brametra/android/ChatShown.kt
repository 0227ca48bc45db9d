package ai.brametra.android

import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.ServerConnection
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

// The chat tests' way in: the app from the launcher to a chat on the stand-in daemon, and the
// chat screen's composer and menu.

class ShownChat(val activity: ActivityController<MainActivity>, val connection: ServerConnection)

/**
 * Signs in paid (test code), stores a server for [host] with chats begun with [firsts], starts
 * MainActivity from the launcher and taps the server's row, then the first chat.
 */
fun openChat(host: String, vararg firsts: String): ShownChat {
    val model = (RuntimeEnvironment.getApplication() as HewyApp).model
    model.signedInPaid()
    val server = model.stored(host, host)
    val activity = startMain()
    until("the server list") { host in texts() }
    val connection = model.connection(server.id)
    until("the connection") { connection.status.value.state == ConnectionState.CONNECTED }
    for (first in firsts) {
        model.blocking("the chat") {
            connection.call("chat.create", buildJsonObject { put("agent", "codex"); put("message", buildJsonObject { put("content", first) }) })
        }
    }
    model.blocking("the listing") { connection.refresh() }
    click(host)
    until("the chat row") { firsts[0] in texts() }
    click(firsts[0])
    until("the chat") { "You asked: ${firsts[0]}" in texts() }
    until("the list to go") { host !in texts() }
    return ShownChat(activity, connection)
}

/** Types into the composer, the last text field on the screen. */
fun compose(text: String) {
    nodes().last { it.config.getOrNull(SemanticsActions.SetText) != null }
        .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    settle()
}

/** What the composer holds. */
fun composed(): String = nodes().last { it.config.getOrNull(SemanticsActions.SetText) != null }
    .config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()

fun send(text: String) {
    compose(text)
    click("Send")
}

/** Opens the chat's menu, picks [item] and waits for the menu's popup to go. */
fun fromMenu(item: String) {
    click("More")
    until("the menu item $item") { nodes().any { it.says(item) } }
    click(item)
    until("the menu to close") { nodes().none { it.says("Mark as Unread") } }
}
