/*
 * Exercises the per-server screens (info, connection editing, archived chats, setup and the chat
 * list) against hosts whose keys are fetched with fetchHostKey. The connected helper fetches a
 * host's key on port 22, saves the server and a password for it, connects, and waits for
 * CONNECTED. Each test then composes one screen in a fresh activity with show. Interaction goes
 * through semantics: click runs OnClick on the nearest clickable above a label, type sets text on
 * the field whose subtree holds a label, and until pumps snapshots and the main looper until a
 * condition holds or 15 seconds pass. Screens are called with the current composer and with
 * function objects built by action and opener, and each test records callbacks or reads the store
 * to confirm the outcome.
 */
package ai.brametra.android.ui

import ai.brametra.android.all
import ai.brametra.android.clickableAbove
import ai.brametra.android.nodes
import ai.brametra.android.press
import ai.brametra.android.texts
import ai.brametra.android.HewyApp
import ai.brametra.android.daemon.text
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.SavedPassword
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn
import java.security.Security
import java.time.Duration

/** Jobs 2, 3 and 7 on the server's own screens (`server/{id}/info`, `/connection`, `/archived`), against the stand-in host. */
@RunWith(RobolectricTestRunner::class)
class ServerRouteScreensTest {
    /**
     * A getter, so each access reads the application of the running test.
     */
    private val model get() = (RuntimeEnvironment.getApplication() as HewyApp).model

    /**
     * Polls for up to 15 seconds, flushing snapshots and running one 16 ms frame each round. Once
     * the condition holds, one more frame runs so work it triggered can be drawn.
     */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; showing ${texts()}" }
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    private fun connected(host: String): Pair<Server, ServerConnection> {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        // The key is fetched at port 22 with null as the last argument, so the saved server
        // carries the host's own key line and fingerprint.
        val identity = runBlocking { uniffi.hewy_core.fetchHostKey(host, 22u, null) }
        val server = Server(name = host, host = host, user = "me", hostKey = identity.line, hostKeyFingerprint = identity.fingerprint)
        // Saving replaces the stored list with this server alone.
        model.store.save(listOf(server))
        // The password is saved under the server's id before connect is called.
        model.passwords.save(server.id, SavedPassword("secret"))
        val connection = model.connection(server.id)
        connection.connect(true)
        until("a connection") { connection.status.value.state == ConnectionState.CONNECTED }
        return server to connection
    }

    private fun show(content: @Composable () -> Unit) {
        // Flushes snapshot writes made during setup, such as the saved server, before the new
        // composition reads them.
        Snapshot.sendApplyNotifications()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent(content = content)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    /** The nearest clickable node at or above the one showing [label]. */
    private fun clickable(label: String): SemanticsNode =
        clickableAbove(nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } })

    /**
     * One frame runs after the click so the resulting recomposition and effects can start.
     */
    private fun click(label: String) {
        clickable(label).config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    /**
     * Picks the first node that accepts SetText and holds the label anywhere in its own subtree,
     * because the label can sit on a child of the field rather than on the field node.
     */
    private fun type(label: String, text: String) {
        val field = nodes().first { f ->
            f.config.getOrNull(SemanticsActions.SetText) != null &&
                all(f).any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
        }
        // Replaces the field's whole text with the given string.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    /** The route table hands these screens JVM function objects; a Kotlin lambda is one. */
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    private fun action(f: () -> Unit) = f as kotlin.jvm.functions.Function0<Unit>

    /**
     * Wraps a one-argument lambda as Function1 for the screens' open callbacks; it receives
     * whatever value the screen passes, such as a terminal id.
     */
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    private fun opener(f: (Any?) -> Unit) = f as kotlin.jvm.functions.Function1<Any?, Any?>

    @Test
    fun theInfoScreenShowsTheServersStateAndOpensItsPlaces() {
        val (server, connection) = connected("info.example")
        // Creates a terminal with empty options and keeps its id, which the Shell row must later
        // hand to the opener.
        val terminal = runBlocking { connection.createTerminalAck(buildJsonObject { }) }["id"].text!!
        // The refresh is done before the screen is shown, so the new terminal can be listed.
        runBlocking { connection.refresh() }
        // Callbacks are recorded in the order they fire, so the final assertion checks both which
        // ones fired and their order.
        val opened = mutableListOf<Any?>()
        show {
            ServerScreen(
                model, server.id, action { opened += "back" }, action { opened += "connection" }, action { opened += "setup" },
                action { opened += "removed" }, opener { id -> opened += id }, currentComposer, 0,
            )
        }
        // Waits until the connected state, the host-key fingerprint and the VPN… row are all
        // drawn.
        until("its state") { "Connected" in texts() && server.hostKeyFingerprint in texts() && "VPN…" in texts() }
        click("Edit Connection…")
        click("Set Up…")
        until("its terminal") { "Shell" in texts() }
        click("Shell")
        // Neither back nor removed may have fired, and the opener must have received the terminal
        // id created above.
        assertEquals(listOf("connection", "setup", terminal), opened)
    }

    @Test
    fun anEditedPortIsCheckedThenSavedAndTheConnectionIsMadeWithIt() {
        val (server, connection) = connected("edit.example")
        show { EditConnectionScreen(model, server.id, action {}, currentComposer, 0) }
        until("the form") { "Port" in texts() }
        // 2222 differs from port 22, which the key was fetched and the connection made on, so the
        // first Check has a new port to probe.
        type("Port", "2222")
        click("Check")
        // Fetching the key at 2222 directly gives the fingerprint the screen should present as
        // new.
        val identity = runBlocking { uniffi.hewy_core.fetchHostKey("edit.example", 2222u, null) }
        until("the identity at the new port") { "New server identity" in texts() && identity.fingerprint in texts() }
        // The second Check accepts the new identity; the test then waits for the saved port to
        // read 2222 and the connection to be CONNECTED.
        click("Check")
        until("the connection on port 2222") {
            model.store.server(server.id)?.port == 2222 && connection.status.value.state == ConnectionState.CONNECTED
        }
        // The saved fingerprint must be the one fetched at 2222, so the identity was stored along
        // with the port.
        assertEquals(identity.fingerprint, model.store.server(server.id)!!.hostKeyFingerprint)
    }

    @Test
    fun anEmptyAddressIsRefused() {
        val (server, _) = connected("empty.example")
        show { EditConnectionScreen(model, server.id, action {}, currentComposer, 0) }
        until("the form") { "Address" in texts() }
        // An address of only spaces is entered; the test expects it to be refused like an empty
        // one.
        type("Address", "  ")
        val check = clickable("Check")
        // The Disabled property on the node means the Check button cannot be pressed.
        assertTrue(check.config.contains(SemanticsProperties.Disabled))
        // The saved server must equal the one saved in setup, so nothing was written for the blank
        // address.
        assertEquals(server, model.store.server(server.id))
    }

    @Test
    fun archivedChatsScreenUnarchivesOneOfTwo() {
        val (server, connection) = connected("archived.example")
        // Each chat gets a fresh UUID as its session id so it can be archived by that id right
        // after creation; the ids are kept for the final check.
        val ids = listOf("Old plan", "Old fix").map { title ->
            val id = java.util.UUID.randomUUID().toString()
            runBlocking {
                connection.call("chat.create", buildJsonObject { put("session_id", id); put("agent", "codex"); put("message", buildJsonObject { put("content", title) }) })
                connection.call("session.archive", buildJsonObject { put("session_id", id) })
            }
            id
        }
        show { ArchivedChatsScreen(0, model, currentComposer, server.id, action {}, opener {}) }
        until("both archived chats") { "Old plan" in texts() && "Old fix" in texts() }
        // Tapping a row opens its menu, a popup that asks for frames without end: ShownScreens' settle runs it.
        ai.brametra.android.click("Old plan")
        ai.brametra.android.until("the row's menu") { "Unarchive" in texts() && "Delete" in texts() }
        ai.brametra.android.click("Unarchive")
        // Waits for both the Old plan row and the menu to disappear, which shows the unarchive
        // went through and the popup closed.
        ai.brametra.android.until("one left archived") { "Old plan" !in texts() && "Unarchive" !in texts() }
        assertTrue("Old fix" in texts())
        // ids[0] belongs to Old plan, which must now be among the connection's sessions.
        assertTrue(connection.sessions.value.any { it.id == ids[0] })
    }

    @Test
    fun setupInstallsTheDaemonOnAHostWithoutOneThenRemovesIt() {
        // Started before the test and stopped in finally, so a failing assertion doesn't leave
        // them running.
        val releases = stubs.outside.OutsideServers.start()
        try {
            if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
            val identity = runBlocking { uniffi.hewy_core.fetchHostKey("bare.example", 22u, null) }
            val server = Server(name = "bare", host = "bare.example", user = "me", hostKey = identity.line, hostKeyFingerprint = identity.fingerprint)
            model.store.save(listOf(server))
            model.passwords.save(server.id, SavedPassword("secret"))
            val connection = model.connection(server.id)
            connection.connect(true)
            // With no daemon on this host, the connection is expected to settle in NO_DAEMON
            // rather than CONNECTED.
            until("a server without the daemon") { connection.status.value.state == ConnectionState.NO_DAEMON }

            show { SetupScreen(model, server.id) {} }
            // The button must both be shown and have no Disabled property, so the wait lasts until
            // setup can actually be started.
            until("the plan with the daemon's release") { "Start Setup" in texts() && clickable("Start Setup").config.getOrNull(SemanticsProperties.Disabled) == null }
            click("Start Setup")
            until("the daemon to answer") { connection.status.value.state == ConnectionState.CONNECTED }
            // Only after the daemon answers does the screen list what was installed, and Remove
            // then undoes it.
            until("what Hewy installed") { "Installed by Hewy" in texts() }
            click("Remove")
            // Removed, the daemon leaves what Hewy installed there.
            until("the daemon to go") { "Installed by Hewy" !in texts() && "Remove" !in texts() }
        } finally {
            releases.stop()
        }
    }

    @Test
    fun aServersChatListOpensAChatAndANewOne() {
        val (server, connection) = connected("chats.example")
        val chat = java.util.UUID.randomUUID().toString()
        runBlocking {
            connection.call("chat.create", buildJsonObject { put("session_id", chat); put("agent", "codex"); put("message", buildJsonObject { put("content", "Tidy the logs") }) })
            connection.refresh()
        }
        val routes = mutableListOf<String>()
        show {
            // server/{id}'s list as the graph composes it, with the places it navigates to.
            val controller = rememberNavController()
            // A small graph: list shows PaywallLambda29, and each place it can navigate to records
            // its route and pops back, so the list returns for the next step.
            NavHost(controller, startDestination = "list") {
                composable("list") {
                    PaywallLambda29(model, server.id, controller, false, androidx.compose.runtime.remember { mutableStateOf<String?>(null) })(currentComposer, 0)
                }
                for (place in listOf("chat/{server}/{session}", "server/{id}/draft", "server/{id}/info")) {
                    composable(place) { entry ->
                        androidx.compose.runtime.LaunchedEffect(entry) { routes += entry.destination.route!!; controller.popBackStack() }
                    }
                }
            }
        }
        until("the chat") { "Tidy the logs" in texts() }
        click("Tidy the logs")
        // Exact equality means the tap navigated once, and only to the chat route.
        until("the chat to open") { routes == listOf("chat/{server}/{session}") }
        until("the list again") { "Tidy the logs" in texts() }
        // The New Chat control is found by its content description rather than by text.
        press { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("New Chat") }
        // The draft route must follow the chat route, so the New Chat control opened the draft
        // screen.
        until("a new chat") { routes == listOf("chat/{server}/{session}", "server/{id}/draft") }
    }
}
