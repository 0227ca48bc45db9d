package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.fromMenu
import ai.brametra.android.openChat
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.hewy_core.SyncService as AccountService

/** Job 23: the chat menu's mute item makes NotificationMute hold, so pushes go to chats_muted. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatMuteTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun theChatMenuMutesNotifications() {
        openChat("mute.example", "hello")
        fromMenu("Mute notifications")
        assertTrue((RuntimeEnvironment.getApplication() as HewyApp).model.mute.until.value > System.currentTimeMillis())
    }
}
