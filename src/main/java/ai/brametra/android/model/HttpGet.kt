package ai.brametra.android.model

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** GETs [url] off the main thread: the status and the body (the error body for a failure status). */
internal suspend fun httpGet(url: String): Pair<Int, String> = withContext(Dispatchers.IO) {
    val connection = URL(url).openConnection() as HttpURLConnection
    try {
        connection.connectTimeout = 10_000
        connection.readTimeout = 15_000
        val status = connection.responseCode
        val body = (if (status < 400) connection.inputStream else connection.errorStream)
            ?.use { it.readBytes().decodeToString() } ?: ""
        status to body
    } finally {
        connection.disconnect()
    }
}
