package ai.brametra.android

import ai.brametra.android.model.NotificationTaps
import android.content.Intent
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.hewy_core.SyncService as AccountService

/** Job 23: a tap on a chat's notification starts the app on that chat. */
@RunWith(RobolectricTestRunner::class)
class ChatPushTapTest {
    private val app = RuntimeEnvironment.getApplication() as HewyApp

    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun aTappedChatPushOpensItsChat() {
        app.model.signedInPaid()
        val connection = app.model.connectedTo("build.example", 20_000)
        val made = app.model.blocking("the chat") {
            connection.call("chat.create", buildJsonObject { put("agent", "codex"); put("message", buildJsonObject { put("content", "Ship it") }) })
        }
        val session = (made["session"] as JsonObject)["id"]!!.jsonPrimitive.content
        app.model.blocking("the listing") { connection.refresh() }
        // The tap carries the chat and the install's own token, as the chat notification's intent does.
        val tap = Intent().putExtra("session_id", session).putExtra("ai.brametra.android.TAP_TOKEN", NotificationTaps.token(app))
        val activity = startMain(tap).get()
        until("the chat") { "You asked: Ship it" in texts() }
        assertEquals(null, activity.opening.value)
    }
}
