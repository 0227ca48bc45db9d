/*
 * Tests the page screen and its parts against the app's model. It covers HewyWebClient's handling
 * of load errors, other URL schemes and HTTP auth, and the Turn On path that starts a forward to a
 * dev port and loads the page through the phone's end of it. It also covers PDF and text documents
 * copied from the server and shown, the page bar's title and error notice, and a Markdown link
 * that opens a page beside its document. Several tests register a provider under the
 * AndroidKeyStore name before connecting, and each reads the UI by walking Compose semantics trees
 * for their texts. The file-level error and request helpers build minimal WebResourceError and
 * WebResourceRequest objects that are fed straight to the client's callbacks.
 */
package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.connectedTo
import ai.brametra.android.nodes
import ai.brametra.android.press
import ai.brametra.android.says
import ai.brametra.android.texts
import ai.brametra.android.until
import ai.brametra.android.waitOnMainLooper

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.security.Security
import java.time.Duration


import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle

import stubs.android.PdfRendererStandIn
import stubs.keystore.AndroidKeyStoreStandIn

/** Job 26: a document from a chat shows its file; the page client's rules the web pages rest on. */
@RunWith(RobolectricTestRunner::class)
class PageScreenTest {
    @Test
    fun theWebClientShowsAMainFrameProblemStopsOtherSchemesAndTriesASavedLoginOnce() {
        val model = (RuntimeEnvironment.getApplication() as HewyApp).model
        val item = model.openings.openPage("server-1", "chat-1", "web", url = "https://docs.example.org/start")
        // The string "build box" passed here comes back in the connection-refused message below,
        // naming where the dev server should run.
        val events = WebPageEvents(mutableStateOf(null), mutableStateOf(emptyMap()), "server-1", mutableStateOf(item.url!!), model.browserAgent, item, model,
            mutableStateOf(false), mutableStateOf(false), "build box", mutableStateOf(null), mutableStateOf(null), mutableStateOf(false), mutableStateOf(null))
        val client = HewyWebClient(events)
        val web = WebView(RuntimeEnvironment.getApplication())
        // A failed image is no problem of the page's; the page's own failure is told in words.
        client.onReceivedError(web, request("https://docs.example.org/logo.png", mainFrame = false), error(WebViewClient.ERROR_HOST_LOOKUP))
        // An error on a sub-resource leaves problem unset.
        assertEquals(null, events.problem.value)
        client.onReceivedError(web, request("https://docs.example.org/start"), error(WebViewClient.ERROR_HOST_LOOKUP))
        // A host lookup failure on the main frame becomes a sentence naming the host and path
        // without the scheme.
        assertEquals("Couldn't find docs.example.org/start.", events.problem.value)
        // Moving the address to localhost makes a connect error read as a dev server that isn't
        // running.
        events.address.value = "http://localhost:3000/"
        client.onReceivedError(web, request("http://localhost:3000/"), error(WebViewClient.ERROR_CONNECT))
        assertEquals("Nothing is answering at localhost:3000. Check that the dev server is running on build box.", events.problem.value)
        // A scheme the page can't show never loads (no app opens this one); a web address loads in place.
        assertTrue(client.shouldOverrideUrlLoading(web, request("intent://scan/#Intent;end")))
        assertEquals(null, events.askApp.value)
        // false hands an https address back to the WebView to load in the same page.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://elsewhere.example.com/")))
        // A site's saved login gets one try; asked again, the page asks the user.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        // The login is saved under a key joining server id, host and realm, as one value with the
        // user and the password on separate lines; proceed receives them as its two arguments.
        model.secrets.set("web-auth:server-1|docs.example.org|Docs", "ann\nsecret")
        val tried = mutableListOf<String>()
        // Allows stored credentials and records each proceed call as user:password.
        val handler = object : HttpAuthHandler() {
            override fun useHttpAuthUsernamePassword() = true
            override fun proceed(user: String, password: String) { tried += "$user:$password" }
        }
        // The same challenge twice. Only the first proceeds with the saved login and the second
        // goes to the user, so tried holds one entry.
        client.onReceivedHttpAuthRequest(web, handler, "docs.example.org", "Docs")
        client.onReceivedHttpAuthRequest(web, handler, "docs.example.org", "Docs")
        assertEquals(listOf("ann:secret"), tried)
        // The second challenge is left pending for the user, with the host and realm pair as the
        // second part of auth.
        assertEquals("docs.example.org" to "Docs", events.auth.value?.second)
    }

    @Test
    fun turnOnStartsTheForwardOfADevPortAndLoadsThePageThroughItUnderTheServersAddress() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        val model = (RuntimeEnvironment.getApplication() as HewyApp).model
        val connection = model.connectedTo("host", 60_000)
        // The dev server, on the stand-in's server (this machine).
        val dev = ServerSocket(0)
        // The page's URL points at the dev server's port on localhost as the server sees it.
        val url = "http://localhost:${dev.localPort}/app"
        val item = model.openings.openPage(connection.serverID, "chat-1", "web", url = url)
        // Here the forwards state starts from pageForwards(model), and kept reads it later to map
        // the loaded URL back.
        val events = WebPageEvents(mutableStateOf(null), mutableStateOf(pageForwards(model)), connection.serverID, mutableStateOf(url), model.browserAgent, item, model,
            mutableStateOf(false), mutableStateOf(false), "host", mutableStateOf(null), mutableStateOf(null), mutableStateOf(false), mutableStateOf(null))
        val web = WebView(RuntimeEnvironment.getApplication()).apply { webViewClient = HewyWebClient(events) }
        val forwarding = mutableStateOf(false)
        val overlay = mutableStateOf<String?>(null)
        // Recomputes the Route on each call from forwarding and from whether the model reports a
        // running forward for the port, so it is called again after each step.
        val route = { webPageRoute(mutableStateOf(null), forwarding, "host", url) { model.forwardRunning(connection.serverID, it) } }
        // With no forward running yet, the dev port needs one.
        assertEquals(Route.NeedsForward(dev.localPort), route())
        // turnOnPage runs on model.scope; one idle of the main looper lets it raise forwarding, so
        // the route then reports Waiting.
        turnOnPage(model.scope, mutableStateOf(web), url, model, forwarding, overlay, dev.localPort)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Route.Waiting(dev.localPort), route())
        // Polls for up to 60 seconds, advancing the looper 250 ms a round, until forwarding drops
        // back to false as the forward's start ends.
        waitOnMainLooper("the forward", 60_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); !forwarding.value }
        // No notice was set along the way.
        assertEquals(null, overlay.value)
        val saved = model.forwards.saved.value.single()
        // Exactly one forward is saved: of kind local, on this server, aimed at the dev port.
        assertEquals(listOf(connection.serverID, "local", dev.localPort), listOf(saved.serverId, saved.kind, saved.targetPort))
        assertTrue(model.forwards.running.getValue(saved.id).open.status().running)
        // With the forward running, the route loads the URL as given.
        assertEquals(Route.Load(url), route())
        // The page loads through the phone's end of the forward and keeps the server's address.
        val loaded = shadowOf(web).lastLoadedUrl
        assertEquals("http://127.0.0.1:${saved.listenPort}/app", loaded)
        assertEquals(url, events.address.value)
        assertEquals(url, kept(events.forwards, connection.serverID, loaded))
        // A load that failed is tried again through the forward too.
        web.loadUrl("about:blank")
        val notice = "Nothing is answering at localhost:${dev.localPort}."
        // Sets up the retry path by putting a notice in the overlay, as a failed load would, over
        // a blank page.
        overlay.value = notice
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            OverlayPane(null, notice, events.address, mutableStateOf(web), url, mutableStateOf(false), overlay, mutableStateOf(0))
        }
        until("the notice") { "Try Again" in texts() }
        press { it.says("Try Again") }
        // Try Again reloads the forwarded URL rather than the server's, and clears the overlay.
        assertEquals(loaded, shadowOf(web).lastLoadedUrl)
        assertEquals(null, overlay.value)
        // Opens one connection to the forward's listen port and accepts it at the dev server, so
        // the bytes are shown to pass through; accept blocks until that connection arrives.
        Socket("127.0.0.1", saved.listenPort).use { dev.accept().close() }
        model.forwards.stop(saved.id)
        // The stop completes asynchronously, so this waits until no forward is running before
        // closing the dev socket.
        waitOnMainLooper("the stop", 20_000) { model.forwards.running.isEmpty() }
        dev.close()
    }

    /**
     * The shadows replace PdfRenderer and its Page, so pages are drawn by PDFBox inside the JVM.
     */
    @Test
    @Config(shadows = [PdfRendererStandIn::class, PdfRendererStandIn.Page::class])
    fun aPdfDocumentFromAChatOpens() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        val model = (RuntimeEnvironment.getApplication() as HewyApp).model
        val connection = model.connectedTo("docs.example", 60_000)
        // The stand-in's server is this machine: a file here is a file on the server.
        val pdf = File(model.context.filesDir, "report.pdf")
        // A one-page A6 PDF written with PDFBox.
        PDDocument().use { it.addPage(PDPage(PDRectangle.A6)); it.save(pdf) }
        // The screen fetches a page of kind document from the server by its path.
        val item = model.openings.openPage(connection.serverID, "chat-1", "document", pdf.path)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { PageScreen(model, item.url ?: "", item.pageTitle ?: "", {}, {}, item) }
        // Copied onto the phone, then shown as a PDF: its page drawn.
        waitOnMainLooper("the document", 20_000) { Snapshot.sendApplyNotifications(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); "Page 1" in texts(activity.window.decorView) }
        // The copy lies somewhere under the cache's documents folder for this server; walk finds
        // it at any depth, and single requires exactly one file by that name.
        val copy = File(activity.cacheDir, "documents/${connection.serverID}").walk().single { it.name == "report.pdf" }
        assertTrue(pdf.readBytes().contentEquals(copy.readBytes()))
        // The file's name is shown exactly once.
        assertEquals(listOf("report.pdf"), texts(activity.window.decorView).filter { it == "report.pdf" })
        // A file named .pdf that isn't one is refused in words.
        val notes = File(model.context.filesDir, "notes.pdf").apply { writeText("notes") }
        // A text file named .pdf: PDFBox can't load it, so the screen shows a refusal naming the
        // file.
        val refused = model.openings.openPage(connection.serverID, "chat-1", "document", notes.path)
        // Setting the content again replaces the first screen with the refused one.
        activity.setContent { PageScreen(model, refused.url ?: "", refused.pageTitle ?: "", {}, {}, refused) }
        waitOnMainLooper("the refusal", 20_000) { Snapshot.sendApplyNotifications(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); "notes.pdf isn't a PDF that can be opened." in texts(activity.window.decorView) }
    }

    @Test
    fun aChangedDocumentWhoseCopyFailsOnceIsCopiedAtTheNextCheck() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        val model = (RuntimeEnvironment.getApplication() as HewyApp).model
        val connection = model.connectedTo("notes.example", 60_000)
        val notes = File(model.context.filesDir, "notes.txt").apply { writeText("one") }
        val item = model.openings.openPage(connection.serverID, "chat-1", "document", notes.path)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { PageScreen(model, item.url ?: "", item.pageTitle ?: "", {}, {}, item) }
        // Pumps snapshots and the looper for up to 20 seconds until condition holds.
        fun turn(condition: () -> Boolean) = waitOnMainLooper("the text", 20_000) { Snapshot.sendApplyNotifications(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); condition() }
        turn { "one" in texts(activity.window.decorView) }
        // The file changes while the copy's folder is a file, so the next check's copy fails.
        val folder = File(activity.cacheDir, "documents/${connection.serverID}").listFiles()!!.single()
        folder.deleteRecursively()
        folder.writeText("")
        // The file changes in both length and content, so the next check sees a change.
        notes.writeText("two two")
        // Lets three seconds of wall time pass while pumping the UI; the old text must still show,
        // since no copy could be written.
        val failed = System.currentTimeMillis() + 3_000
        turn { System.currentTimeMillis() > failed }
        assertTrue("one" in texts(activity.window.decorView))
        // Removing the blocking file lets a later check succeed. The wait for the new text shows
        // that a failed copy is tried again rather than dropped.
        folder.delete()
        turn { "two two" in texts(activity.window.decorView) }
    }

    /**
     * Gathers both the Text and the ContentDescription of every node, so labelled icons and images
     * count too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } + it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}

/** Job 26: a page opened from a chat shows in the web view the app's factory makes, under its chrome. */
@RunWith(RobolectricTestRunner::class)
class PageWebScreenTest {
    @Test
    fun aPageFromAChatOpensInTheAppsWebViewUnderItsTitle() {
        val model = (RuntimeEnvironment.getApplication() as HewyApp).model
        val item = model.openings.openPage("server-1", "chat-1", "web", url = "https://docs.example.org/start")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { PageScreen(model, item.url ?: "", item.pageTitle ?: "", {}, {}, item) }
        shadowOf(Looper.getMainLooper()).idle()
        // Depth-first search for the first WebView; the !! fails if PageScreen made none.
        val web = find(activity.window.decorView)!!
        assertEquals("https://docs.example.org/start", shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).webViewClient is HewyWebClient)
        assertTrue(web.settings.useWideViewPort && web.settings.javaScriptEnabled)
        // Before any title arrives, the bar shows the host.
        assertTrue("docs.example.org" in texts())
        // The page's own title, once it comes, is kept with the page and shown in the bar.
        shadowOf(web).webChromeClient!!.onReceivedTitle(web, "Getting started")
        until("the title") { "Getting started" in texts() }
        // The title is saved on the page in openings as well as drawn.
        assertEquals("Getting started", model.openings.page(item.id)?.pageTitle)
        // A page that fails is covered by its notice, with the problem in words.
        shadowOf(web).webViewClient.onReceivedError(web, request("https://docs.example.org/start"), error(WebViewClient.ERROR_TIMEOUT))
        // A timeout on the main frame shows a heading naming the host and path and a sentence
        // saying it didn't answer in time.
        until("the notice") { "Couldn't open docs.example.org/start" in texts() && "docs.example.org/start didn't answer in time." in texts() }
        // A tapped mail link isn't the page's to load: it is offered to the app that opens it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request("mailto:team@example.org")))
        until("the offer") { "Open in Mail?" in texts() }
    }

    private fun find(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}

/**
 * An error with a given code and a fixed description; the messages asserted above depend only on
 * the code.
 */
private fun error(code: Int) = object : WebResourceError() {
    override fun getErrorCode() = code
    override fun getDescription() = "failed"
}

/**
 * A GET request with a gesture and no headers. mainFrame defaults to true, the frame whose errors
 * are shown.
 */
private fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = mainFrame
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders(): Map<String, String> = emptyMap()
}

/** Job 26: a link in a Markdown document opens as a page beside it, found from the document's folder. */
@RunWith(RobolectricTestRunner::class)
class PageDocumentLinkTest {
    @Test
    fun aLinkInAMarkdownDocumentOpensAsAPageBesideIt() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        val model = (RuntimeEnvironment.getApplication() as HewyApp).model
        val connection = model.connectedTo("docs.example", 60_000)
        // The document and its link target share a folder. plan.md itself is never written, so
        // only the new page's path is checked.
        val folder = File(model.context.filesDir, "notes").apply { mkdirs() }
        val readme = File(folder, "readme.md").apply { writeText("[the plan](plan.md)\n") }
        val item = model.openings.openPage(connection.serverID, "chat-1", "document", readme.path)
        val opened = mutableListOf<Any?>()
        // The route's link handler, as the graph hands it to the page.
        val onLink = VpnMenuKtExternalSyntheticLambda7(model, item, connection.serverID, { id: Any? -> opened += id }, 11)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // PageScreen's link callback passes each link to the handler.
        activity.setContent { PageScreen(model, "", "", {}, { onLink(it) }, item) }
        until("the document") { "the plan" in texts() }
        // The link in the text, as its own clickable part of it.
        press { node -> node.parent?.says("the plan") == true }
        until("the page beside") { opened.isNotEmpty() }
        // The new page's path is plan.md in readme.md's folder, so a relative link is resolved
        // from the document's folder.
        assertEquals(File(folder, "plan.md").path, model.openings.page(opened.single() as String)?.path)
    }
}
