package ai.brametra.android.model

import android.app.Application
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.outside.OutsideServers

/**
 * Job 24's error path: OpenAI's refusal of the user's key says why and where to mend it. The sent
 * clip is DictationTest's and the looks file's signature OtaLooksTest's; the refusal is tested only here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenAITranscriptionTest {
    private val servers = OutsideServers.start()

    @After
    fun stop() = servers.stop()

    private val clip = File.createTempFile("clip", ".m4a").apply { writeText("audio") }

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
}
