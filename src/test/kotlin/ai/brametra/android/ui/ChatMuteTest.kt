package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.click
import ai.brametra.android.fromMenu
import ai.brametra.android.openChat
import ai.brametra.android.push
import ai.brametra.android.received
import ai.brametra.android.texts
import ai.brametra.android.until
import ai.brametra.android.model.NotificationMute
import android.Manifest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Instant
import stubs.hewy_core.SyncService as AccountService

/** Job 23: the chat menu's Mute… offers the mute's choices; muted for an hour, chat pushes go quiet, and after the hour they are back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatMuteTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun theChatMenuMutesForAnHourAndNotificationsAreBackAfterIt() {
        val app = RuntimeEnvironment.getApplication() as HewyApp
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val chat = openChat("mute.example", "hello").connection.sessions.value.single().id
        val before = System.currentTimeMillis()
        fromMenu("Mute…")
        until("the choices") { "For an Hour" in texts() }
        click("For an Hour")
        until("the choices to close") { "For an Hour" !in texts() }
        val mutedUntil = app.model.mute.until.value
        assertTrue(mutedUntil in before + 3_600_000..System.currentTimeMillis() + 3_600_000)
        fun notice(body: String) = app.received(app.push(mapOf("title" to "mute.example", "body" to body, "session_id" to chat, "kind" to "chat")))
            .single { shadowOf(it).contentText == body }.channelId
        assertEquals("chats_muted", notice("while muted"))

        // NotificationMute reads now as its argument (Instant.now() unless given): the same hour,
        // chosen an hour before the tap, is where the mute stands once the hour has passed.
        app.model.mute.choose(NotificationMute.Choice.Hour, Instant.ofEpochMilli(mutedUntil - 2 * 3_600_000))
        assertEquals("chats", notice("after the hour"))
    }
}
