package ai.brametra.android.model

import android.app.Application
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A recording goes to the transcription address the run sets; OpenAI's refusals say why. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenAITranscriptionTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private var answer = 200 to """{"text": " list the files "}"""
    private var received = ""

    @Before
    fun start() {
        server.createContext("/v1/audio/transcriptions") { exchange ->
            received = exchange.requestHeaders.getFirst("Authorization") + "\n" +
                exchange.requestBody.readBytes().decodeToString()
            val body = answer.second.encodeToByteArray()
            exchange.sendResponseHeaders(answer.first, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("hewy.openai", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stop() {
        System.clearProperty("hewy.openai")
        server.stop(0)
    }

    private val clip = File.createTempFile("clip", ".m4a").apply { writeText("audio") }

    @Test
    fun theClipAndKeywordsAreSentWithTheKeyAndTheTextComesBack() {
        assertEquals("list the files", OpenAITranscription.transcribe(clip, "sk-test", listOf("hewy", "wren")))
        assertTrue(received.startsWith("Bearer sk-test\n"))
        assertTrue(received.contains("hewy, wren"))
        assertTrue(received.contains("audio"))
    }

    @Test
    fun aRefusedKeyPointsToApiKeysAndARejectedClipCarriesOpenAIsDetail() {
        answer = 401 to """{"error": {"message": "Incorrect API key"}}"""
        assertEquals("Couldn't turn your recording into text: your OpenAI key was refused. Check it in API Keys.",
            failure().message)
        answer = 400 to """{"error": {"message": "Audio file is too short"}}"""
        assertEquals("Couldn't turn your recording into text: OpenAI couldn't use the recording. Audio file is too short",
            failure().message)
    }

    private fun failure(): `OpenAITranscription$Failure` {
        try {
            OpenAITranscription.transcribe(clip, "sk-test", emptyList())
        } catch (e: `OpenAITranscription$Failure`) {
            return e
        }
        fail("no failure")
        throw AssertionError()
    }
}
