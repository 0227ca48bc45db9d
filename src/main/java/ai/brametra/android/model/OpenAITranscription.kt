package ai.brametra.android.model

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.util.UUID
import org.json.JSONObject

/**
 * Turns a recording into text with OpenAI's transcription endpoint, using the person's own key.
 * A refusal or a request that never landed throws [OpenAITranscription$Failure], which says why.
 */
object OpenAITranscription {

    /** Sends [file] with [keywords] as the prompt and returns the text; blocks until OpenAI answers. */
    fun transcribe(file: File, key: String, keywords: List<String>): String {
        val boundary = "hewy-" + UUID.randomUUID()
        val connection = try {
            URL(ServerAddresses.openAI + "/v1/audio/transcriptions").openConnection() as HttpURLConnection
        } catch (e: IOException) {
            throw `OpenAITranscription$Failure`(0, "", false)
        }
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = 15_000
            connection.readTimeout = 60_000
            connection.doOutput = true
            connection.setRequestProperty("Authorization", "Bearer $key")
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
            connection.outputStream.use { out ->
                fun field(name: String, value: String) = out.write(
                    "--$boundary\r\nContent-Disposition: form-data; name=\"$name\"\r\n\r\n$value\r\n".encodeToByteArray()
                )
                field("model", "gpt-4o-transcribe")
                field("response_format", "json")
                // The names the chat is likely to mention, so they come back spelt right.
                if (keywords.isNotEmpty()) field("prompt", keywords.joinToString(", "))
                out.write(("--$boundary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"${file.name}\"\r\n" +
                    "Content-Type: audio/mp4\r\n\r\n").encodeToByteArray())
                file.inputStream().use { it.copyTo(out) }
                out.write("\r\n--$boundary--\r\n".encodeToByteArray())
            }
            val status = connection.responseCode
            val body = (if (status < 400) connection.inputStream else connection.errorStream)
                ?.use { it.readBytes().decodeToString() } ?: ""
            if (status !in 200..299) {
                // OpenAI puts why in error.message; anything else is shown as no detail.
                val detail = runCatching { JSONObject(body).getJSONObject("error").optString("message") }
                    .getOrDefault("")
                throw `OpenAITranscription$Failure`(status, detail, false)
            }
            return JSONObject(body).optString("text").trim()
        } catch (e: SocketTimeoutException) {
            throw `OpenAITranscription$Failure`(0, "", true)
        } catch (e: IOException) {
            throw `OpenAITranscription$Failure`(0, "", false)
        } finally {
            connection.disconnect()
        }
    }
}
