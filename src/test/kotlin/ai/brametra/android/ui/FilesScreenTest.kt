package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.runtime.mutableStateOf

import java.security.Security

import kotlinx.coroutines.async

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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
        val until = System.currentTimeMillis() + 60_000
        while (!result.isCompleted && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        return result.getCompleted()
    }

    @Test
    fun browseMakeRenameDeleteDownloadOpenAndImport() {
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

        // Downloaded into the cache and opened through the FileProvider.
        val plan = onMain { browser.list(folder) }.single()
        val file = onMain { download(app, browser, plan) {} }
        assertEquals("hello", file.readText())
        app.share(file)
        shadowOf(app).nextStartedActivity.let { chooser ->
            val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Uri.parse("content://ai.brametra.android.files/cache/download/plan.txt"), sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        }

        // A document picked on the phone is imported into the folder, twice: the second time under
        // a name not yet taken. (A file URI has no display name, so the name is "upload".)
        val picked = java.io.File(app.filesDir, "picked.txt").apply { writeText("from the phone") }
        val entries = mutableStateOf<List<FileEntry>>(emptyList())
        val problem = mutableStateOf<String?>(null)
        repeat(2) { onMain { uploadFile(app, Uri.fromFile(picked), browser, folder, mutableStateOf(null), mutableStateOf(browser), mutableStateOf(folder), entries, problem) } }
        assertEquals(null, problem.value)
        assertEquals(listOf("plan.txt", "upload", "upload 2"), entries.value.map { it.name })
        assertEquals("from the phone", java.io.File(folder, "upload 2").readText())
    }

    @Test
    fun aNameThatClimbsOutOfTheCacheIsRefused() {
        val browser = onMain { model.connection(server()).requireBrowser() }
        val entry = FileEntry("../escape", "/tmp/escape", FileKind.FILE, false, 0uL, null, null)
        val problem = onMain { attemptFiles { download(app, browser, entry) {} } }
        assertTrue(problem, problem!!.contains("Invalid file name: ../escape"))
    }
}
