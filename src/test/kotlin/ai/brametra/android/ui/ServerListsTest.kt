/*
 * Checks the server list and a server's chat list. Each test stores servers on the model and
 * composes one screen in a Robolectric activity with no-op callbacks. It then uses until to run
 * main-looper frames and read every text in the semantics trees beneath the decor view, until a
 * condition on those texts holds or 20 seconds pass. The first test pairs a server stored with the
 * stored helper and one on a .invalid host, a reserved suffix that never resolves, and waits for a
 * user-at-host row and a Reconnecting… row. The second creates a chat through the connection and
 * waits for the list to show it.
 */
package ai.brametra.android.ui

import ai.brametra.android.stored
import ai.brametra.android.HewyApp
import ai.brametra.android.blocking
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.Server
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn
import java.security.Security
import java.time.Duration

/** Jobs 3 and 7: the server list shows each server's state, and a server's screen its chats. */
@RunWith(RobolectricTestRunner::class)
class ServerListsTest {
    private val model = (RuntimeEnvironment.getApplication() as HewyApp).model

    /**
     * Runs before each test and registers an AndroidKeyStore provider only when none is registered
     * yet in this JVM.
     */
    @Before
    fun keystore() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
    }

    /**
     * Returns the texts that satisfied done, so callers can make further checks on that same
     * reading. The deadline is checked only after done, so a condition met in the final round
     * still passes.
     */
    private fun until(what: String, view: View, done: (List<String>) -> Boolean): List<String> {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            // A frame's time passes each round, so Compose's frame callbacks and effects run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            val shown = texts(view)
            if (done(shown)) return shown
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; showing $shown" }
            Thread.sleep(10)
        }
    }

    @Test
    fun theServerListConnectsEachServerAndShowsHowItStands() {
        model.stored("Build box", "build.example")
        // Appends to the saved list rather than replacing it, so Build box stays; the new entry
        // has empty host-key fields.
        model.store.save(model.store.onSaved.value + Server(name = "Gone", host = "gone.invalid", user = "me", hostKey = "", hostKeyFingerprint = ""))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // Every navigation callback is a no-op, because the test only reads what the list
            // draws.
            ServersScreen(model, {}, {}, { _, _ -> }, {}, {}, {}, {}, {}, {}, {}, {}, {}, { _, _ -> }, { _, _ -> }, null, {})
        }
        // Waits until the build.example row's user-at-host text and a Reconnecting… state both
        // appear in one reading.
        val shown = until("both states", activity.window.decorView) { "me@build.example" in it && "Reconnecting…" in it }
        // The shown texts are the failure message, so a failure reports what was on screen.
        assertTrue(shown.toString(), "Build box" in shown && "Gone" in shown)
    }

    @Test
    fun aServersScreenListsTheChatsOnIt() {
        val server = model.stored("Build box", "build.example")
        // Taken before composing so the test can check its status and send calls through it later.
        val connection = model.connection(server.id)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ChatsScreen(model, server.id, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, null) }
        // The connection's state is asserted only after the empty-list text has appeared.
        until("no chats", activity.window.decorView) { "No chats yet" in it }
        assertTrue(connection.status.value.state == ConnectionState.CONNECTED)

        // Creates a chat for agent codex whose first message is the text the list is later waited
        // for; refresh is called before the wait so the list can pick the chat up.
        runBlocking { connection.call("chat.create", buildJsonObject { put("agent", "codex"); put("message", buildJsonObject { put("content", "Fix the build") }) }) }
        runBlocking { connection.refresh() }
        until("the chat", activity.window.decorView) { "Fix the build" in it }
    }

    /**
     * Descends view groups to Compose roots and reads their unmerged semantics; other views give
     * no text.
     */
    private fun texts(view: View): List<String> {
        if (view is ViewRootForTest) return texts(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        return emptyList()
    }

    /**
     * A node's own texts come first, then its children's, depth first.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
