package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.ui.startDictation
import android.os.Looper
import java.security.Security
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.outside.OutsideServers

/** Job 24: a clip dictated into a chat goes to OpenAI with the user's own key, and its text comes back for that chat. */
@RunWith(RobolectricTestRunner::class)
class DictationTest {
    private val servers = OutsideServers.start()

    init {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
    }

    @After
    fun stop() = servers.stop()

    private val model = (RuntimeEnvironment.getApplication() as HewyApp).model

    /** Records for [chat] a little longer than an accidental tap, then waits for the transcription. */
    private fun dictate(dictation: Dictation, chat: String) {
        startDictation(dictation, chat, model::openAIKey, listOf("hewy"))
        assertEquals(Dictation.State.Recording, dictation.state.value)
        // Shorter than 0.4 s counts as an accidental tap.
        Thread.sleep(500)
        dictation.finish()
        val until = System.currentTimeMillis() + 10_000
        while (dictation.state.value == Dictation.State.Transcribing && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aRecordingIsTranscribedWithTheUsersKeyAndLandsInItsChat() {
        model.apiKeys.add("sk-users-own-key", "Mine", "OPENAI_API_KEY", makeDefault = true)
        val dictation = model.dictation
        dictate(dictation, "chat-1")

        assertEquals(Dictation.State.Idle, dictation.state.value)
        val (key, form) = servers.transcriptions.single()
        assertEquals("sk-users-own-key", key)
        assertTrue("the chat's words go with the clip", form.contains("hewy"))
        assertEquals("chat-1" to servers.heard(form.encodeToByteArray()), dictation.text.value)
    }

    @Test
    fun withoutAKeyTheClipIsTranscribedOnThePhoneAndOneWithoutSoundIsKeptForARetry() {
        val dictation = model.dictation
        // Robolectric's MediaRecorder writes nothing, so the phone's own transcriber finds no sound.
        dictate(dictation, "chat-1")

        assertEquals(Dictation.State.Failed("The recording has no sound in it.", true), dictation.state.value)
        assertTrue(servers.transcriptions.isEmpty())
        val kept = dictation.pending!!
        assertTrue(kept.exists())
        // Letting it go drops the kept clip and frees dictation.
        dictation.stopDictating()
        assertEquals(Dictation.State.Idle, dictation.state.value)
        assertFalse(kept.exists())
    }
}
