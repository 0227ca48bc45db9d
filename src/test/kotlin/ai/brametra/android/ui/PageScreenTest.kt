package ai.brametra.android.ui

import ai.brametra.android.HewyApp

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 26: a page opened from a chat shows in a web view; links elsewhere open beside it. */
@RunWith(RobolectricTestRunner::class)
class PageScreenTest {
    @Test
    fun aPageOpenedFromAChatShowsInAWebView() {
        val model = (RuntimeEnvironment.getApplication() as HewyApp).model
        val item = model.openings.openPage("server-1", "chat-1", "web", url = "https://docs.example.org/start")
        assertEquals("chat-1", model.openings.chatOfPage(item))
        val links = mutableListOf<Any>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { PageScreen(model, item.url ?: "", item.pageTitle ?: "", {}, { links += it }) }
        shadowOf(Looper.getMainLooper()).idle()
        val web = find(activity.window.decorView)!!
        assertEquals("https://docs.example.org/start", shadowOf(web).lastLoadedUrl)

        val client = shadowOf(web).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://docs.example.org/next")))
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://elsewhere.example.com/")))
        assertEquals(listOf<Any>("https://elsewhere.example.com/"), links)
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    private fun find(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}
