/*
 * Tests that text shared to MainActivity as a text/plain ACTION_SEND opens the share screen with
 * the app's chats, and that picking a chat opens it with the text in its composer. The server, its
 * connection and a chat are made through the model before the activity starts, so the share screen
 * has a chat to list. After the pick, the model's shared value is empty and back leads to the
 * server list. Teardown resets the paid flag.
 */
package ai.brametra.android

import ai.brametra.android.model.ConnectionState
import android.content.Intent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.hewy_core.SyncService as AccountService

/** Job 22: text shared into the app from another opens the share screen; the picked chat gets it in its composer. */
@RunWith(RobolectricTestRunner::class)
class ShareStartTest {
    @After
    fun unpaid() {
        // Keeps the paid answer from carrying over into the next test's gate check.
        AccountService.paid = false
    }

    @Test
    fun aSharedTextLandsInThePickedChatsComposer() {
        val model = (RuntimeEnvironment.getApplication() as HewyApp).model
        model.signedInPaid()
        val server = model.stored("Share box", "share.example")
        val connection = model.connection(server.id)
        // The test connects here itself, because the activity starts later, straight onto the
        // share screen.
        connection.connect(true)
        waitOnMainLooper("the connection", 20_000) { connection.status.value.state == ConnectionState.CONNECTED }
        model.blocking("the chat") { connection.call("chat.create", buildJsonObject { put("agent", "codex"); put("message", buildJsonObject { put("content", "Plan the trip") }) }) }
        model.blocking("the listing") { connection.refresh() }

        // The type and EXTRA_TEXT are what another app's share carries, and startMain points the
        // intent at MainActivity.
        val activity = startMain(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "notes from the train")).get()
        until("the share screen") { "Share To" in texts() && "notes from the train" in texts() && "Plan the trip" in texts() }
        click("Plan the trip")
        until("the chat") { "You asked: Plan the trip" in texts() && "Share To" !in texts() }
        // composed reads the EditableText of the last text field on screen, which is the composer.
        until("the shared text in the composer") { composed() == "notes from the train" }
        // The shared text has been taken from the model, so it isn't offered again.
        assertNull(model.shared.value)
        // Back leaves the chat for the server list, not the share.
        activity.onBackPressedDispatcher.onBackPressed()
        until("the server list") { "Share box" in texts() && "You asked: Plan the trip" !in texts() }
        assertEquals(false, "Share To" in texts())
    }
}
