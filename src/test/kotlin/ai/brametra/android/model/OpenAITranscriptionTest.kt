package ai.brametra.android.model

import android.app.Application
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.outside.OutsideServers

/** A recording goes to the transcription address the run sets; OpenAI's refusals say why; signed files are checked by the core. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenAITranscriptionTest {
    private val servers = OutsideServers.start()

    @After
    fun stop() = servers.stop()

    private val clip = File.createTempFile("clip", ".m4a").apply { writeText("audio") }

    @Test
    fun theClipAndKeywordsAreSentWithTheKeyAndTheTextComesBack() {
        val text = OpenAITranscription.transcribe(clip, "sk-test", listOf("hewy", "wren"))
        val (key, form) = servers.transcriptions.first()
        assertEquals(servers.heard(form.encodeToByteArray()), text)
        assertEquals("sk-test", key)
        assertTrue(form.contains("hewy, wren") && form.contains("audio"))
    }

    @Test
    fun aRefusedKeyPointsToApiKeys() {
        try {
            OpenAITranscription.transcribe(clip, "sk-refused", emptyList())
            throw AssertionError("no failure")
        } catch (e: `OpenAITranscription$Failure`) {
            assertEquals(401, e.status)
            assertEquals("Couldn't turn your recording into text: your OpenAI key was refused. Check it in API Keys.", e.message)
        }
    }

    @Test
    fun aLooksFileIsUsedOnlyWithItsOwnSignatureUnderTheTrustedKey() {
        val sig = java.net.URL(servers.address + "/looks/looks.json.sig").readText()
        assertTrue(Signing.verify(servers.looks, sig, Signing.LOOKS_PUBLIC_KEY))
        assertFalse(Signing.verify(servers.looks + ' '.code.toByte(), sig, Signing.LOOKS_PUBLIC_KEY))
        System.clearProperty("hewy.looksKey")
        assertFalse(Signing.verify(servers.looks, sig, Signing.LOOKS_PUBLIC_KEY))
    }
}
