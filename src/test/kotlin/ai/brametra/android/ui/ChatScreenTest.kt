package ai.brametra.android.ui

import ai.brametra.android.all
import ai.brametra.android.nodes
import ai.brametra.android.says
import ai.brametra.android.texts
import ai.brametra.android.HewyApp
import ai.brametra.android.connectedTo
import ai.brametra.android.daemon.DraftChat
import ai.brametra.android.model.ChatDefault
import ai.brametra.android.model.ServerConnection
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import androidx.activity.compose.setContent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBiometricPrompt
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.outside.OutsideServers
import java.lang.ref.WeakReference
import java.security.Security
import java.time.Duration

/** Jobs 6, 7, 8, 23 and 24 through the chat screen the route opens, against the stand-in daemon. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatScreenTest {
    private val model get() = (RuntimeEnvironment.getApplication() as HewyApp).model
    private val outside = OutsideServers.start()
    private var shown: org.robolectric.android.controller.ActivityController<FragmentActivity>? = null

    /** The screen goes with its activity, so what it still animates doesn't hold the next test's frames. */
    @After
    fun stop() {
        shown?.pause()?.stop()?.destroy()
        outside.stop()
    }

    private fun settle() {
        Snapshot.sendApplyNotifications()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
    }

    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; shown: ${texts()}" }
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
        settle()
    }

    /** A chat started on the stand-in daemon, shown by the route's own call of the chat screen. */
    private fun open(host: String): ServerConnection {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        shown = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = shown!!.get()
        model.activity = WeakReference(activity)
        val connection = model.connectedTo(host, 15_000)
        val draft = DraftChat(connection, model.scope, ChatDefault())
        draft.send("hello")
        until("the chat") { connection.sessions.value.any { it.id == draft.sessionInfo.id } }
        activity.setContent { ChatScreen(model, connection.serverID, draft.sessionInfo.id, {}, {}) }
        until("the first reply") { "You asked: hello" in texts() }
        return connection
    }

    private fun clickable(label: String): SemanticsNode? {
        var node: SemanticsNode? = nodes().first { it.says(label) }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        return node
    }

    private fun click(label: String) {
        clickable(label)!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /**
     * Opens the chat's menu and picks [item]. A shown popup asks for frames without end, so the
     * looper runs a bounded number of tasks until the item shows, instead of idling.
     */
    private fun fromMenu(item: String, then: () -> Unit = ::settle) {
        clickable("More")!!.config[SemanticsActions.OnClick].action!!.invoke()
        val looper = shadowOf(Looper.getMainLooper())
        var tasks = 0
        while (nodes().none { it.says(item) }) {
            check(tasks++ < 2_000) { "no menu item $item" }
            Snapshot.sendApplyNotifications()
            looper.runOneTask()
        }
        clickable(item)!!.config[SemanticsActions.OnClick].action!!.invoke()
        // The menu closes with an animation; its popup is gone once its items are.
        while (nodes().any { it.says("Mark unread") }) {
            check(tasks++ < 20_000) { "the menu stays open" }
            Snapshot.sendApplyNotifications()
            looper.runOneTask()
        }
        then()
    }

    private fun type(label: String, text: String) {
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && all(it).any { n -> n.says(label) } }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    /** Types into the composer, the last text field on the screen. */
    private fun compose(text: String) {
        nodes().last { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    private fun send(text: String) {
        compose(text)
        click("Send")
    }

    // One test: Compose under Robolectric stops recomposing a second screen in the same JVM.
    @Test
    fun aChatIsSentQueuedApprovedAnsweredStoppedFoundDictatedRenamedAndArchived() {
        val connection = open("chat.example")
        compose("   ")
        assertTrue(SemanticsProperties.Disabled in clickable("Send")!!.config)
        // A slow turn, so the next message surely comes while it runs.
        send("slow first")
        send("second")
        until("the second queued") { "Queued: sends when the reply ends" in texts() }
        until("the first reply") { "You asked: slow first" in texts() }
        until("the queued one's reply") { "You asked: second" in texts() }

        // The reply is drawn from Markdown: a heading, a list and a code block, not their marks.
        send("plan\n# Steps\n- lint\n- test\n```\nmake all\n```")
        until("the drawn reply") { listOf("Steps", "lint", "test", "make all").all { it in texts() } }
        assertTrue(texts().none { it.startsWith("# Steps") || it.startsWith("- lint") })

        until("the device registered") { connection.approvalsSigned }
        send("run make")
        until("the approval") { "Approval needed" in texts() }
        click("Allow")
        until("the key prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        until("the approved run") { "Ran: make" in texts() }

        send("ask Which branch?")
        until("the question") { "Question for you" in texts() }
        click("Accept")
        until("the answer") { "Answered: accept" in texts() && "Question · accept" in texts() }

        send("slow build")
        until("the turn") { nodes().any { it.says("Stop") } }
        click("Stop")
        until("the stop") { nodes().none { it.says("Stop") } }
        Thread.sleep(3_500)
        settle()
        assertTrue(texts().none { it == "You asked: slow build" })

        send("the needle and another needle")
        until("the reply") { "You asked: the needle and another needle" in texts() }

        click("Find")
        type("Find in chat", "needle")
        val counted = Regex("(\\d+) of 4")
        until("the matches counted") { texts().any { counted.matches(it) } }
        val first = texts().first { counted.matches(it) }
        click("Next match")
        assertTrue(first !in texts() && texts().any { counted.matches(it) })
        click("Previous match")
        assertTrue(first in texts())
        click("Close find")

        model.apiKeys.add("sk-dictation", "Mine", "OPENAI_API_KEY", makeDefault = true)
        click("Dictate")
        Thread.sleep(500)
        click("Stop dictation")
        fun field() = nodes().last { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()
        until("the transcription") { field().isNotEmpty() }
        val heard = field()
        click("Send")
        until("the dictated reply") { "You asked: $heard" in texts() }

        // Job 23: the chat menu's mute item makes NotificationMute hold, so pushes go to chats_muted.
        fromMenu("Mute notifications")
        assertTrue(model.mute.until.value > System.currentTimeMillis())

        fromMenu("Rename")
        // The dialog's field, in the newest window.
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Build notes"))
        settle()
        click("Rename")
        until("the new title") { connection.sessions.value.single().title == "Build notes" }
        // Once archived the chat leaves the list and the screen waits with a spinner, which asks
        // for frames without end: the archive is checked on the daemon alone.
        fromMenu("Archive") {}
        val end = System.currentTimeMillis() + 15_000
        while (runBlocking { connection.archived() }.size != 1) {
            check(System.currentTimeMillis() < end) { "timed out waiting for the archive" }
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(20)
        }
    }
}
