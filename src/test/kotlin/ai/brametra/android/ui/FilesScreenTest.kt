package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

import java.security.Security

import kotlinx.coroutines.async

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import stubs.keystore.AndroidKeyStoreStandIn

import uniffi.hewy_core.FileEntry
import uniffi.hewy_core.FileKind

/** Job 10: the files of a server folder, through the screen and the calls it makes. */
@RunWith(RobolectricTestRunner::class)
class FilesScreenTest {
    private val app = RuntimeEnvironment.getApplication() as HewyApp
    private val model: AppModel get() = app.model

    private fun server(): String {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        val server = Server(name = "files", host = "files.example", user = "me", hostKey = "", hostKeyFingerprint = "")
        model.store.save(listOf(server))
        return server.id
    }

    /** Runs [block] on the model's scope, turning the main looper until it is done. */
    private fun <T> onMain(block: suspend () -> T): T {
        val result = model.scope.async { block() }
        val until = System.currentTimeMillis() + 20_000
        while (!result.isCompleted && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        return result.getCompleted()
    }

    @Test
    fun browseMakeRenameDeleteDownloadAndOpen() {
        val id = server()
        val connection = model.connection(id)
        val browser = onMain { connection.requireBrowser() }
        val home = onMain { browser.home() }
        val folder = browser.childPath(home, "notes")
        onMain { browser.mkdir(folder); browser.createFile(browser.childPath(folder, "draft.txt")) }
        java.io.File(folder, "draft.txt").writeText("hello")
        onMain { browser.rename(browser.childPath(folder, "draft.txt"), browser.childPath(folder, "plan.txt")) }
        onMain { browser.mkdir(browser.childPath(home, "old")); browser.delete(browser.childPath(home, "old")) }
        assertEquals(listOf("notes"), onMain { browser.list(home) }.map { it.name })

        // The screen lists the home folder of the server.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { FilesScreen(model, id, {}) }
        val until = System.currentTimeMillis() + 20_000
        while ("notes" !in texts(activity.window.decorView) && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        assertTrue(texts(activity.window.decorView).toString(), "notes" in texts(activity.window.decorView))

        // Downloaded into the cache and opened through the FileProvider.
        val plan = onMain { browser.list(folder) }.single()
        val file = onMain { download(app, browser, plan) {} }
        assertEquals("hello", file.readText())
        app.share(file)
        val chooser = shadowOf(app).nextStartedActivity
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.parse("content://ai.brametra.android.files/cache/download/plan.txt"), sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun aNameThatClimbsOutOfTheCacheIsRefused() {
        val browser = onMain { model.connection(server()).requireBrowser() }
        val entry = FileEntry("../escape", "/tmp/escape", FileKind.FILE, false, 0uL, null, null)
        val problem = onMain { attemptFiles { download(app, browser, entry) {} } }
        assertTrue(problem, problem!!.contains("Invalid file name: ../escape"))
    }

    private fun texts(view: View): List<String> {
        if (view is ViewRootForTest) return texts(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        return emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
