/*
 * Drives the new chat screen against a connection from connectedTo. It waits for the server's
 * agent to show, types a first message through the text field's SetText action and clicks Start
 * Chat. It then checks two things: the open callback receives the view model's session id, and the
 * server's session list comes to hold that session with its agent. The helpers walk the activity's
 * views to each Compose root and flatten its unmerged semantics tree, so nodes are found by their
 * text alone. Every wait goes through until, which pumps snapshot notifications and the main
 * looper between checks.
 */
package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.connectedTo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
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

/** Job 5: the route's new chat screen starts a chat with its first message. */
@RunWith(RobolectricTestRunner::class)
class NewChatTest {
    /**
     * Read through the Robolectric application on each use, so the test keeps no model of its own;
     * the cast throws if the application isn't a HewyApp.
     */
    private val model get() = (RuntimeEnvironment.getApplication() as HewyApp).model

    /**
     * Polls done until it holds, and fails with the given label after 20 seconds of wall time.
     * Each round sends pending snapshot apply notifications so state written outside composition
     * is seen, and advances the paused main looper by 16 ms so recomposition and posted work run.
     * The 10 ms sleep gives work on other threads time to progress.
     */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    /**
     * Collects every semantics node under a view. A Compose root yields its whole unmerged tree, a
     * view group recurses into its children in order, and any other view yields nothing.
     */
    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pre-order list of a node and all its descendants; the tree is unmerged, so a text inside a
     * button stays a node of its own.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * True only when this node's own Text semantics hold label exactly; a node without Text gives
     * an empty list and so false.
     */
    private fun SemanticsNode.says(label: String) = config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label }

    @Test
    fun aFirstMessageStartsTheChatWhichTheServerListsAndOpens() {
        // Registers the provider once per JVM, since later tests find it already installed, so
        // code that asks for the AndroidKeyStore provider finds one.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        val connection = model.connectedTo("new.example", 30_000)
        val viewModel = NewChatViewModel(connection)
        var opened: Any? = null
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The fourth argument records whatever the screen hands back when it opens a chat, for
        // comparison with the session id below.
        activity.setContent { NewChatScreen(viewModel, connection, {}, { opened = it }, currentComposer, 0) }
        val root = activity.window.decorView
        // The server's one agent is the draft's.
        until("the agent") { nodes(root).any { it.says("Stand-in agent") } }

        // Takes the first node that can take text and has "First message" in its own subtree, so
        // the placeholder's text node identifies the editable field above it.
        val field = nodes(root).first { it.config.getOrNull(SemanticsActions.SetText) != null && all(it).any { n -> n.says("First message") } }
        // The text goes in through the SetText action, replacing the field's content in one step
        // rather than through key events.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("write the tests"))
        // Waits until the typed text has reached the view model and a Start Chat node exists
        // before looking that node up.
        until("the typed message") { viewModel.chat.text.value == "write the tests" && nodes(root).any { it.says("Start Chat") } }
        // The label is a child text node. Climbing parents reaches the nearest ancestor with an
        // OnClick action; if none has one, start becomes null and the !! throws.
        var start: SemanticsNode? = nodes(root).first { it.says("Start Chat") }
        while (start!!.config.getOrNull(SemanticsActions.OnClick) == null) start = start.parent
        start.config[SemanticsActions.OnClick].action!!.invoke()

        until("the chat to open") { opened != null }
        // The id the screen opened must be the one the view model's chat session carries.
        assertEquals(viewModel.chat.sessionInfo.id, opened)
        // The server's list can lag behind the open, so this polls the connection's sessions until
        // the new id appears.
        until("the chat in the server's list") { connection.sessions.value.any { it.id == opened } }
        assertTrue(connection.sessions.value.first { it.id == opened }.agent == "stand-in")
    }
}
