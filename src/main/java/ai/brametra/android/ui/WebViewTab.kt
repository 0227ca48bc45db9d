/*
 * Lets callers on any thread query and drive a WebView. Quick reads and navigation go through
 * onMain, which runs on the main thread and blocks the caller until the result is ready. run and
 * screenshot instead suspend until the WebView's own callbacks answer. run decodes a page reply
 * wrapped twice into a Result, and screenshot waits for the rendered state before drawing.
 */
package ai.brametra.android.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.webkit.WebView

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject

class WebViewTab(
    val web: WebView,
    val addressOf: () -> String,
    val loadingOf: () -> Boolean,
    val go: (String) -> Unit,
    val keptOf: (String) -> String?,
) {
    val address: String get() = addressOf()

    /**
     * This both checks and acts: when history allows, it steps back and returns true, so the
     * answer and the navigation take a single main-thread hop.
     */
    fun canGoBack() = onMain { if (web.canGoBack()) { web.goBack(); true } else false }

    fun title() = onMain { web.title }

    fun currentUrl(): String? = onMain {
        // Null comes back when the current index has no entry, or when keptOf turns down the
        // entry's URL.
        web.copyBackForwardList().run { getItemAtIndex(currentIndex)?.url }
            ?.let(keptOf)
    }

    /** The page script replies with a JSON string holding either `{ok}` or `{error}`. */
    suspend fun run(source: String): Result<JsonElement?> = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { done ->
            web.post {
                // The source is wrapped in parentheses and called at once, so it must evaluate to
                // a function.
                runCatching { web.evaluateJavascript("($source)()") { text ->
                    if (!done.isActive) return@evaluateJavascript
                    // evaluateJavascript hands back its value JSON-encoded, so a string returned
                    // by the script arrives quoted. Any non-string or unparsable reply leaves
                    // payload null.
                    val json = runCatching { Json.parseToJsonElement(text ?: "null") }.getOrNull()
                    val payload = (json as? JsonPrimitive)
                        ?.takeIf { it.isString }
                        ?.content
                    val outcome: Result<JsonElement?> = if (payload == null) {
                        Result.failure(IllegalStateException(
                            "The page didn't answer: it may still be loading."))
                    } else {
                        // The second decode reads the tagged object. An error key wins over ok,
                        // and an object with neither gives success(null).
                        val tagged = runCatching { Json.parseToJsonElement(payload).jsonObject }.getOrNull()
                        when {
                            tagged == null -> Result.failure(IllegalStateException("The page's script failed."))
                            tagged["error"] != null -> Result.failure(IllegalStateException(
                                (tagged["error"] as? JsonPrimitive)?.contentOrNull ?: "The page's script failed."))
                            else -> Result.success(tagged["ok"])
                        }
                    }
                    // The isActive check above keeps a cancelled coroutine from being resumed.
                    done.resume(outcome)
                } }
                .onFailure { done.resume(Result.failure(it)) }
            }
        }
    }

    /** Draws the page once its current state is rendered, scaled down to [width] when given. */
    suspend fun screenshot(width: Int?): Bitmap = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { done ->
            web.postVisualStateCallback(0, object : WebView.VisualStateCallback() {
                override fun onComplete(requestId: Long) {
                    if (!done.isActive) return
                    // Each side is at least 1 because a view that has not been laid out can report
                    // zero size.
                    val full = Bitmap.createBitmap(
                        web.width.coerceAtLeast(1), web.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                    web.draw(Canvas(full))
                    // Scales only for widths from 1 to the full width minus one, keeping the
                    // aspect ratio. For example, 1080x1920 at width 540 gives 540x960. The product
                    // is taken as a Long so it cannot overflow Int.
                    val shot = if (width == null || width !in 1 until full.width) full else
                        Bitmap.createScaledBitmap(
                            full,
                            width,
                            (full.height.toLong() * width / full.width).toInt().coerceAtLeast(1),
                            true,
                        )
                    done.resume(shot)
                }
            })
        }
    }

    /** The user answered a card that held this tab's load: once allowed, the page loads again and
     *  goes where it was held from. */
    fun renewed(allowed: Boolean) {
        // A refusal leaves the page as it is.
        if (allowed) onMain { web.reload() }
    }

    companion object {
        /** Runs [act] on the main thread, waiting up to ten seconds for it when called from elsewhere. */
        fun <T> onMain(act: () -> T): T {
            // Already on the main thread, the action runs directly, because posting it and then
            // waiting would block the very thread that must run it.
            if (Looper.myLooper() == Looper.getMainLooper()) return act()
            val latch = CountDownLatch(1)
            var result: Result<T>? = null
            Handler(Looper.getMainLooper()).post {
                result = runCatching(act)
                latch.countDown()
            }
            // When ten seconds pass first, result is still null and becomes a failure. Exceptions
            // thrown by act are rethrown on the caller's thread through getOrThrow.
            latch.await(10, TimeUnit.SECONDS)
            return (result ?: Result.failure(IllegalStateException("The page didn't answer."))).getOrThrow()
        }
    }
}
