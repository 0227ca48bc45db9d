package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.blocking
import ai.brametra.android.click
import ai.brametra.android.fromMenu
import ai.brametra.android.nodes
import ai.brametra.android.openChat
import ai.brametra.android.settle
import ai.brametra.android.texts
import ai.brametra.android.until
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.hewy_core.SyncService as AccountService

/** Job 7: a chat is renamed and archived from its menu, another deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatManageTest {
    private val model get() = (RuntimeEnvironment.getApplication() as HewyApp).model

    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun aChatIsRenamedArchivedAndAnotherDeleted() {
        val connection = openChat("manage.example", "keep this", "drop this").connection
        val kept = connection.sessions.value.first { it.title == "keep this" }.id
        val dropped = connection.sessions.value.first { it.title == "drop this" }.id

        fromMenu("Rename")
        // The dialog's field, in the newest window.
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Build notes"))
        settle()
        click("Rename")
        until("the new title") { connection.sessions.value.first { it.id == kept }.title == "Build notes" }

        // Archived, the chat closes to the server list and leaves it.
        fromMenu("Archive")
        until("the server list") { "drop this" in texts() && "Build notes" !in texts() }
        until("the archive") { model.blocking("the archived chats") { connection.archived() }.map { it.id } == listOf(kept) }

        click("drop this")
        until("the other chat") { "You asked: drop this" in texts() && "manage.example" !in texts() }
        fromMenu("Delete")
        until("the question") { "This can't be undone." in texts() }
        click("Delete")
        until("the delete") { connection.sessions.value.none { it.id == dropped } }
    }
}
