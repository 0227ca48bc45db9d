/*
 * Checks that inline code in a reply which reads as a home-relative path becomes a link, and that
 * clicking it pulls the file from a connected server into the cache and hands it to a viewing app.
 * The test writes a file into the connection's home directory and composes Markdown inside a
 * LocalReplyFiles provider built from that connection. It registers a viewer for ACTION_VIEW, then
 * finds the link through the semantics tree and clicks it. The until helper pumps Compose
 * snapshots and the main looper until an activity is started, and the cached copy is then compared
 * with the original text.
 */
package ai.brametra.android.ui

import ai.brametra.android.nodes
import ai.brametra.android.HewyApp
import ai.brametra.android.connectedTo
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.LinkAnnotation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn
import java.io.File
import java.security.Security
import java.time.Duration

/** Job 8: a file a reply names is fetched from the server through the chat's reply files. */
@RunWith(RobolectricTestRunner::class)
class ReplyFilesTest {
    /**
     * A getter, so each access reads the application Robolectric made for the running test.
     */
    private val model get() = (RuntimeEnvironment.getApplication() as HewyApp).model

    /**
     * Polls done for up to 20 seconds. Each round flushes snapshot writes, advances the main
     * looper one 16 ms frame and sleeps 10 ms so background work can progress. On timeout it fails
     * and reports every window's text from shown.
     */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what: " + shown() }
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    /** The texts of every window, dialogs included. */
    @Suppress("UNCHECKED_CAST")
    private fun shown(): List<String> {
        // The private mViews list of WindowManagerGlobal is read by reflection, so views in dialog
        // and popup windows are searched along with the activity's decor view.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
        // Nodes with no Text property add nothing, because orEmpty turns a missing value into an
        // empty list.
        return views.flatMap { nodes(it) }.flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
    }

    @Test
    fun aTappedPathInAReplyIsPulledFromTheServerAndSaved() {
        // Registers a provider under the AndroidKeyStore name only when none is present, so tests
        // sharing a JVM don't add it twice.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        val connection = model.connectedTo("files.example", 30_000)
        // The !! fails the test at once if the connection has no home directory, since notes.txt
        // must be written there.
        val home = connection.home!!
        // This content is what the cached copy must match at the end.
        File(home, "notes.txt").writeText("the notes")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // The reply files get the same connection and home that notes.txt was placed in, so
            // the ~ in the path has something to resolve to.
            CompositionLocalProvider(LocalReplyFiles provides rememberReplyFiles(connection, home, null, null)) {
                Markdown("The notes are in `~/notes.txt`.")
            }
        }
        val viewer = ComponentName("viewer.example", "viewer.example.View")
        shadowOf(activity.packageManager).addActivityIfNotPresent(viewer)
        // The intent filter accepts ACTION_VIEW in the DEFAULT category for any MIME type, so a
        // view intent for the pulled file can resolve to this activity.
        shadowOf(activity.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("*/*") })
        // Idling lets the first composition lay out, so its semantics exist before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle()
        // The inline code reads as a path, so it is drawn as a link that fetches it.
        val text = nodes(activity.window.decorView).firstNotNullOf { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull { t -> "notes" in t.text } }
        // single() fails unless the text holds exactly one link, and the cast fails unless that
        // link is Clickable.
        val link = text.getLinkAnnotations(0, text.length).single().item as LinkAnnotation.Clickable
        assertEquals("path:~/notes.txt", link.tag)
        // The click listener is called directly, as a tap on the link would call it.
        link.linkInteractionListener!!.onClick(link)

        // The pulled copy opens in the app that views it.
        until("the file opened") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        // The fetched copy sits under download in the cache directory and keeps the file name from
        // the path.
        assertEquals("the notes", File(activity.cacheDir, "download/notes.txt").readText())
    }
}
