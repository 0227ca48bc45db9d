/*
 * Drives the schedules and terminal screens under Robolectric and checks both what the screens
 * show and what the connection's state flows hold. Each test first gets a connected server from
 * connected(), then swaps screens with show() and acts through click, type and pick on semantics
 * nodes. It waits with until, which pumps the main looper and also sleeps so work on other threads
 * can land. show() must run before any click or type, since they search the composed screen.
 */
package ai.brametra.android.ui

import ai.brametra.android.all
import ai.brametra.android.nodes
import ai.brametra.android.says
import ai.brametra.android.texts
import ai.brametra.android.HewyApp
import ai.brametra.android.daemon.text
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.SavedPassword
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.talrelix.terminal.ImeInputView
import org.talrelix.terminal.KeyboardHandler
import org.talrelix.terminal.TerminalEmulatorImpl
import stubs.keystore.AndroidKeyStoreStandIn
import java.security.Security

/** Jobs 9 and 11 from the app's own screens, against the stand-in daemon. */
@RunWith(RobolectricTestRunner::class)
class ServerScreensTest {
    /**
     * A getter, so each use reads the application's current model rather than one captured when
     * the test object is built.
     */
    private val model get() = (RuntimeEnvironment.getApplication() as HewyApp).model
    /**
     * Replaced by every show() call; the terminal test reads the latest one's window to find the
     * input view.
     */
    private lateinit var activity: ComponentActivity

    /** Runs the main looper's due tasks, then lets 16 ms frames pass so animations end. */
    private fun settle() {
        // Flushes pending snapshot writes first, so the frames below recompose with them.
        Snapshot.sendApplyNotifications()
        val looper = shadowOf(Looper.getMainLooper())
        // 40 frames of 16 ms advance the main looper's clock by 640 ms.
        repeat(40) { looper.idleFor(java.time.Duration.ofMillis(16)) }
    }

    private fun until(what: String, done: () -> Boolean) {
        // A wall-clock deadline of 10 seconds rather than looper time, because the condition
        // usually waits on the connection's own threads.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Hands state changes made off the main thread to the compositions that read them.
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
            // The real sleep gives those other threads time to run, which idling the looper alone
            // does not.
            Thread.sleep(10)
        }
        // One more frame after the condition holds, so the composition shows the state that made
        // it true.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
    }

    private fun connected(host: String): Pair<Server, ServerConnection> {
        // The provider is added only when absent, so repeated calls in one process do not register
        // it twice.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        // Fetches the host's key on port 22 first, so the saved server carries the identity the
        // connection will check.
        val identity = runBlocking { uniffi.hewy_core.fetchHostKey(host, 22u, null) }
        val server = Server(name = host, host = host, user = "me", hostKey = identity.line, hostKeyFingerprint = identity.fingerprint)
        // The server and its password are stored before connection() is asked for, so the
        // connection can find both by the server's id.
        model.store.save(listOf(server))
        model.passwords.save(server.id, SavedPassword("secret"))
        val connection = model.connection(server.id)
        connection.connect(true)
        // Blocks until the status flow says CONNECTED, or until's deadline fails the test.
        until("a connection") { connection.status.value.state == ConnectionState.CONNECTED }
        return server to connection
    }

    private fun show(content: @Composable () -> Unit) {
        Snapshot.sendApplyNotifications()
        // Each call builds a new activity instead of reusing one, so each screen starts from a
        // fresh composition.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
        // One frame lets the first composition happen before the caller looks for nodes.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
    }

    /** Clicks the nearest clickable node at or above the one showing [label]. */
    private fun click(label: String) {
        // Throws NoSuchElementException when no node says the label; when several do, the first
        // match wins.
        var node: SemanticsNode? = nodes().first { it.says(label) }
        // Climbs to parents because the node carrying the text is often a child of the clickable
        // one; running past the root leaves null, and the !! below then fails.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    private fun type(label: String, text: String) {
        // Picks the first node that accepts SetText and has the label anywhere in its own subtree,
        // which is where a text field's label node sits.
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && all(it).any { n -> n.says(label) } }
        // Sets the whole text at once, replacing whatever the field held, instead of typing key by
        // key.
        field.config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
    }

    /** Opens the picker showing [shown] and picks [choice]; the menu is gone once [other] is. */
    private fun pick(shown: String, choice: String, other: String) {
        // These are the package-level press and until helpers, not this class's own methods.
        ai.brametra.android.press { it.says(shown) }
        ai.brametra.android.until("the $choice item") { nodes().any { it.says(choice) } }
        ai.brametra.android.press { it.says(choice) }
        // The menu counts as closed once other, another of its items, no longer appears.
        ai.brametra.android.until("the menu to close") { nodes().none { it.says(other) } }
    }

    // Drop-down menus are left out: under Robolectric a popup keeps asking for frames, so the
    // menus' items are reached through the calls they make.
    @Test
    fun aScheduleIsCreatedEditedRunAndDeleted() {
        val (server, connection) = connected("schedules.example")
        show { SchedulesScreen(model, server.id, {}, {}) }
        // A fresh server starts with no schedules.
        until("the empty list") { "No schedules" in texts() }

        click("New schedule")
        type("Name", "Nightly")
        type("Prompt", "Sum up the day")
        click("Save")
        until("the new schedule") { "Nightly" in texts() }
        // A new schedule starts as daily at 09:00; only the start of that line is checked.
        assertNotNull(texts().firstOrNull { it.startsWith("Daily at 09:00 · ") })
        // single() also asserts that the daemon holds exactly one schedule.
        val created = connection.schedules.value.single()

        var done = false
        // The editor is shown on its own with the created schedule; done flips when it calls back
        // after saving.
        show { ScheduleEditor(connection, created) { done = true } }
        type("Name", "Nightly report")
        // "Every week" keeps the day picked in the repeat's drop-downs (run task by task: a shown
        // popup asks for frames without end).
        pick("Every day", "Every week", "Every hour")
        pick("Monday", "Friday", "Sunday")
        click("Save")
        // Waits for both the callback and the daemon's copy of the new name.
        until("the edit") { done && connection.schedules.value.single()["name"].text == "Nightly report" }

        show { SchedulesScreen(model, server.id, {}, {}) }
        until("the weekly schedule") { texts().any { it.startsWith("Every Friday at 09:00") } }
        // Runs the schedule directly instead of waiting for its time to come.
        runBlocking { connection.runScheduleNow(created["id"].text!!) }
        until("a last run") { texts().any { it.endsWith("Last: started") } }
        // The run's chat id is read from last_session_id and must then turn up among the
        // connection's sessions.
        val chat = connection.schedules.value.single()["last_session_id"].text!!
        until("the run's chat") { connection.sessions.value.any { it.id == chat } }

        // Deleted through the connection, after which the list on screen must fall back to its
        // empty text.
        runBlocking { connection.deleteSchedule(created["id"].text!!) }
        until("the list to empty") { "No schedules" in texts() }
    }

    @Test
    fun aTerminalIsCreatedRenamedAttachedTypedIntoAndKilled() {
        val (server, connection) = connected("terminals.example")
        show { TerminalsScreen(model, server.id, {}, {}) }
        until("the empty list") { "No terminals" in texts() }
        // What the add sheet's Start does with a plain shell.
        val id = runBlocking { connection.createTerminalAck(buildJsonObject { }) }["id"].text!!
        until("the listed terminal") { "Shell" in texts() }

        show { TerminalScreen(model, server.id, id, {}) }
        // Untitled, it is named as the list names it.
        until("its name") { "Shell" in texts() && id !in texts() }
        runBlocking { connection.renameAck(id, "build") }
        until("the new title") { "build" in texts() }

        // A typed key goes to the daemon, whose terminal echoes it back onto the screen.
        val input = ime(activity.window.decorView)
        // Typing waits until the connection holds an output entry for this terminal's id.
        until("the attach") { connection.terminalOutput.containsKey(id) }
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X))
        // KeyboardHandler keeps its emulator in a private field, read here by reflection so the
        // test can look at the screen's rows.
        val field = KeyboardHandler::class.java.getDeclaredField("emulator").apply { isAccessible = true }
        val emulator = field.get(input.keyboardHandler) as TerminalEmulatorImpl
        until("the echo") { emulator.snapshot.value.lines[0].text == "x" }
        // A snippet put into the terminal asks for its placeholder's value first.
        model.snippets.save(ai.brametra.android.model.Snippet(name = "say", command = " echo {{word}}"))
        click("snippets")
        click("say")
        type("word", "hi")
        click("Type")
        until("the snippet typed") { emulator.snapshot.value.lines[0].text == "x echo hi" }

        // Kill is pressed from the list screen, which must then show its empty text.
        show { TerminalsScreen(model, server.id, {}, {}) }
        until("the list") { "Shell" in texts() }
        click("Kill")
        until("the terminal to go") { "No terminals" in texts() }
    }

    /**
     * Fails with "no terminal input" when the tree has no such view.
     */
    private fun ime(view: View): ImeInputView = requireNotNull(find(view)) { "no terminal input" }

    /**
     * Depth-first, children in order, returning the first ImeInputView found.
     */
    private fun find(view: View): ImeInputView? = when (view) {
        is ImeInputView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}
