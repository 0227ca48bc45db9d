package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.FileAction
import ai.brametra.android.model.Opening
import ai.brametra.android.model.Server

import ai.brametra.android.connectedTo
import ai.brametra.android.roots
import ai.brametra.android.says
import ai.brametra.android.click as tap

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString

import java.security.Security
import java.time.Duration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        val until = System.currentTimeMillis() + 60_000
        while (!result.isCompleted && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        return result.getCompleted()
    }

    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what: ${texts()}" }
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // Compose lays out what changed when the view draws, which Robolectric now and then
            // leaves waiting; the list's rows are made only when it is measured.
            layOut()
            Thread.sleep(10)
        }
    }

    private lateinit var screen: View

    // Every window's nodes: the top bar's menu and the dialogs are windows of their own.
    private fun nodes(): List<SemanticsNode> = roots().flatMap { nodes(it) }

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun layOut(view: View = screen) {
        if (view is ViewRootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { layOut(view.getChildAt(it)) }
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    /** Clicks the nearest clickable node at or above the one showing [label], and lets frames pass. */
    private fun click(label: String) {
        var node: SemanticsNode? = nodes().first { it.says(label) }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        Snapshot.sendApplyNotifications()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
    }

    // The menus and their dialogs are left out of the composed part: under Robolectric an open
    // popup keeps asking for frames, so what their items run is called as they call it.
    @Test
    fun browseMakeRenameDeleteDownloadOpenAndGoBackUp() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        val connection = model.connectedTo("files.example", 60_000)
        val browser = onMain { connection.requireBrowser() }
        val home = onMain { browser.home() }
        val folder = browser.childPath(home, "notes")
        java.io.File(folder).mkdirs()
        java.io.File(folder, "draft.txt").writeText("hello")
        java.io.File(folder, "old.txt").writeText("")

        // New folder, rename and delete, as the top bar's and the rows' menus and the dialog run them.
        val path = mutableStateOf(folder)
        val entries = mutableStateOf<List<FileEntry>>(emptyList())
        val problem = mutableStateOf<String?>(null)
        val asking = mutableStateOf<Pair<String, FileEntry>?>(null)
        fun change(what: String, entry: FileEntry?, name: String) = onMain { model.scope.launch(block = FilesScreenTask(what, browser, entry, path, mutableStateOf(name), mutableStateOf(browser), entries, problem, null) as suspend CoroutineScope.() -> Unit).join() }
        fun row(name: String) = onMain { browser.list(folder) }.first { it.name == name }
        fun menu(entry: FileEntry, action: FileAction) = FilesScreenActionHandler(entry, model.scope, "", {}, model, connection.serverID, path, mutableStateOf(browser), entries, problem, app, mutableStateOf(null), SnackbarHostState(), asking)(action)
        change("folder", null, "drafts")
        menu(row("draft.txt"), FileAction.RENAME)
        assertEquals("rename", asking.value!!.first)
        change("rename", asking.value!!.second, "plan.txt")
        menu(row("old.txt"), FileAction.DELETE)
        change("delete", asking.value!!.second, "")
        assertEquals(null, problem.value)
        assertEquals(listOf("drafts", "plan.txt"), entries.value.map { it.name })
        browser.close()

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { FilesScreen(model, connection.serverID, {}) }
        screen = activity.window.decorView
        until("the home folder") { "notes" in texts() }

        // Into the folder by its row; a file's row pulls it onto the phone and opens it in the
        // app that views it.
        click("notes")
        until("the folder's files") { "drafts" in texts() && "plan.txt" in texts() }
        val pulled = Uri.parse("content://ai.brametra.android.files/cache/download/plan.txt")
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW).setDataAndType(pulled, "text/plain"), ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "viewer"; name = "Viewer" } })
        click("plan.txt")
        until("the viewer") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(pulled, shadowOf(app).nextStartedActivity.data)
        assertEquals("hello", java.io.File(app.cacheDir, "download/plan.txt").readText())

        // Back goes up to the home folder.
        activity.onBackPressedDispatcher.onBackPressed()
        until("the home folder again") { "notes" in texts() && "plan.txt" !in texts() }

        // A chat's Files item: the top bar's up button, a new folder through its menu and the
        // dialog, and its close button.
        model.openings.openingsChanged(connection.serverID, "chat", listOf(Opening("opening", kind = "files", path = folder)))
        val item = model.openings.filesOn(connection.serverID).single()
        var closed = false
        activity.setContent { FilesScreen(model, connection.serverID, { closed = true }, chatFileId = item.id) }
        until("the chat's folder") { "plan.txt" in texts() }
        click("Up")
        until("the home folder from the bar") { "notes" in texts() && "plan.txt" !in texts() }
        // An open menu's popup asks for frames without end: its taps let the looper run task by task.
        tap("More")
        tap("New folder")
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("made"))
        click("OK")
        until("the new folder") { "made" in texts() }
        assertTrue(java.io.File(home, "made").isDirectory)
        click("Close Files")
        assertTrue(closed)
        assertEquals(null, model.openings.files(item.id))
    }

    @Test
    fun aPickedDocumentIsImportedUnderAFreeName() {
        val browser = onMain { model.connection(server()).requireBrowser() }
        val folder = browser.childPath(onMain { browser.home() }, "in")
        onMain { browser.mkdir(folder) }
        // Twice: the second time under a name not yet taken. (A file URI has no display name, so
        // the name is "upload".)
        val picked = java.io.File(app.filesDir, "picked.txt").apply { writeText("from the phone") }
        val entries = mutableStateOf<List<FileEntry>>(emptyList())
        val problem = mutableStateOf<String?>(null)
        repeat(2) { onMain { uploadFile(app, Uri.fromFile(picked), browser, folder, mutableStateOf(null), mutableStateOf(browser), mutableStateOf(folder), entries, problem) } }
        assertEquals(null, problem.value)
        assertEquals(listOf("upload", "upload 2"), entries.value.map { it.name })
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
