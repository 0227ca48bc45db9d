package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.blocking
import ai.brametra.android.click
import ai.brametra.android.fromMenu
import ai.brametra.android.nodes
import ai.brametra.android.says
import ai.brametra.android.openChat
import ai.brametra.android.settle
import ai.brametra.android.texts
import ai.brametra.android.until
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.hewy_core.StandInServers
import stubs.hewy_core.SyncService as AccountService

/** Job 7: from its menu a chat is renamed, moved to a folder picked on the server and forked, the fork (opened in its place) deleted, and the chat archived. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatManageTest {
    private val model get() = (RuntimeEnvironment.getApplication() as HewyApp).model

    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun aChatIsRenamedForkedItsForkDeletedAndItArchived() {
        val connection = openChat("manage.example", "keep this").connection
        val kept = connection.sessions.value.single().id

        fromMenu("Rename")
        // The dialog's field, in the newest window.
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Build notes"))
        settle()
        click("Rename")
        until("the new title") { connection.sessions.value.single().title == "Build notes" }

        // Its working folder is picked among the server's folders.
        val project = StandInServers.host("manage.example", 22).home.resolve("project").apply { mkdirs() }
        fromMenu("Working folder")
        click("Browse…")
        until("the server's folders") { "project" in texts() }
        click("project")
        until("the folder") { project.absolutePath in texts() }
        click("Choose")
        until("the picker to close") { "Choose" !in texts() }
        click("Save")
        until("the new folder") { connection.sessions.value.single().cwd == project.absolutePath }

        // The fork opens in the chat's place, on the chat's messages.
        fromMenu("Fork")
        until("the fork") { connection.sessions.value.size == 2 }
        val fork = connection.sessions.value.single { it.id != kept }.id
        // The chat's screen leaves as the fork's comes.
        until("the fork's screen alone") { "You asked: keep this" in texts() && nodes().count { it.says("More") } == 1 }

        // Deleted, the fork closes back to the chat it came from.
        fromMenu("Delete…")
        until("the question") { "Its history goes for good; Archive keeps it instead." in texts() }
        click("Delete")
        until("the delete") { connection.sessions.value.map { it.id } == listOf(kept) }
        until("the chat again") { "You asked: keep this" in texts() && "Its history goes for good; Archive keeps it instead." !in texts() }

        // Archived, the chat closes to the server list and leaves it.
        fromMenu("Archive")
        until("the server list") { "manage.example" in texts() && "You asked: keep this" !in texts() }
        until("the archive") { model.blocking("the archived chats") { connection.archived() }.map { it.id } == listOf(kept) }
        assertEquals(emptyList<String>(), connection.sessions.value.map { it.id }.filter { it == fork })
    }
}
