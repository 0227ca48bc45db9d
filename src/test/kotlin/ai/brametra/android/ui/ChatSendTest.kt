package ai.brametra.android.ui

import ai.brametra.android.click
import ai.brametra.android.compose
import ai.brametra.android.nodes
import ai.brametra.android.openChat
import ai.brametra.android.says
import ai.brametra.android.send
import ai.brametra.android.settle
import ai.brametra.android.texts
import ai.brametra.android.until
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.hewy_core.SyncService as AccountService

/** Job 6: in a chat opened from the launcher, a message is sent, one sent during a turn is queued, and a turn is stopped. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatSendTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun aMessageIsSentOneIsQueuedWhileATurnRunsAndATurnIsStopped() {
        openChat("send.example", "hello")
        compose("   ")
        var send = nodes().first { it.says("Send") }
        while (send.config.getOrNull(SemanticsActions.OnClick) == null) send = send.parent!!
        assertTrue(SemanticsProperties.Disabled in send.config)
        // A slow turn, so the next message surely comes while it runs.
        send("slow first")
        // While the turn runs, the arrow queues.
        compose("second")
        until("the queue arrow") { nodes().any { it.says("Queue") } }
        click("Queue")
        until("the second queued") { "Queued: sends when the reply ends" in texts() }
        until("the first reply") { "You asked: slow first" in texts() }
        until("the queued one's reply") { "You asked: second" in texts() }

        send("slow build")
        until("the turn") { nodes().any { it.says("Stop") } }
        click("Stop")
        until("the stop") { nodes().none { it.says("Stop") } }
        Thread.sleep(3_500)
        settle()
        assertTrue(texts().none { it == "You asked: slow build" })
    }
}
