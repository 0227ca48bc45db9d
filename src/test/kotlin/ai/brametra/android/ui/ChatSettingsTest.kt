/*
 * Drives the Chat Settings sheet of a chat opened by openChat. It picks a permission mode from the
 * mode menu and sets the compact threshold slider to two positions. After each change it waits
 * until the daemon's session record and the shown text both carry the new value. The chat's state
 * is read from connection.sessions, which must hold exactly one session.
 */
package ai.brametra.android.ui

import ai.brametra.android.click
import ai.brametra.android.fromMenu
import ai.brametra.android.nodes
import ai.brametra.android.openChat
import ai.brametra.android.says
import ai.brametra.android.settle
import ai.brametra.android.texts
import ai.brametra.android.until
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.hewy_core.SyncService as AccountService

/** Job 6: Chat Settings… sets the chat's permission mode and compact threshold, which the daemon answers back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatSettingsTest {
    /**
     * Sets the aliased account service's paid flag back to false after each test, so the next test
     * starts unpaid.
     */
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun permissionModeAndCompactThresholdAreSetAndReadBack() {
        val connection = openChat("settings.example", "hello").connection
        // Re-reads the sessions flow on each call; single() throws unless there is exactly one
        // session.
        fun chat() = connection.sessions.value.single()

        fromMenu("Chat Settings…")
        until("the settings") { "Permissions" in texts() }
        // "Ask" is the mode shown now; tapping it opens the list of modes.
        click("Ask")
        until("the modes") { nodes().any { it.says("Auto") } }
        click("Auto")
        // The daemon holds the mode as lowercase "auto", not as the label shown.
        until("the mode on the daemon") { chat().permissions == "auto" }
        // "Ask" being gone means the menu has closed and the label has been replaced.
        until("the mode shown") { "Auto" in texts() && "Ask" !in texts() }

        // The slider is the first node with a SetProgress action; invoking it with 70f sets the
        // value directly rather than dragging.
        nodes().first { it.config.getOrNull(SemanticsActions.SetProgress) != null }
            .config[SemanticsActions.SetProgress].action!!.invoke(70f)
        // Lets recomposition run, along with the call the new value starts.
        settle()
        until("the threshold on the daemon") { chat().compactAt == 70 }
        until("the threshold shown") { "At 70% context" in texts() }
        // The last slot turns compaction off, and the slider stays there.
        nodes().first { it.config.getOrNull(SemanticsActions.SetProgress) != null }
            .config[SemanticsActions.SetProgress].action!!.invoke(96f)
        settle()
        // At 96f the slider is on its last slot, and the daemon clears compactAt to null instead
        // of storing a number.
        until("compaction off on the daemon") { chat().compactAt == null }
        until("off shown") { "At Off context" in texts() }
    }
}
