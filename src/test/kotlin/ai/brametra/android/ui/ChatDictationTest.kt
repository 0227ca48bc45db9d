package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.click
import ai.brametra.android.composed
import ai.brametra.android.openChat
import ai.brametra.android.texts
import ai.brametra.android.until
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.hewy_core.SyncService as AccountService
import stubs.outside.OutsideServers

/** Job 24: dictation in a chat's composer, transcribed with the user's OpenAI key, is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatDictationTest {
    private val outside = OutsideServers.start()

    @After
    fun stop() {
        AccountService.paid = false
        outside.stop()
    }

    @Test
    fun aDictationLandsInTheComposerAndIsSent() {
        openChat("dictate.example", "hello")
        (RuntimeEnvironment.getApplication() as HewyApp).model.apiKeys.add("sk-dictation", "Mine", "OPENAI_API_KEY", makeDefault = true)
        click("Dictate")
        Thread.sleep(500)
        click("Stop dictation")
        until("the transcription") { composed().isNotEmpty() }
        val heard = composed()
        click("Send")
        until("the dictated reply") { "You asked: $heard" in texts() }
    }
}
