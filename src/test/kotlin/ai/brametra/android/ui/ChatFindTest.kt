/*
 * Drives one chat through two sends on a fixed-size Robolectric screen. The first reply must show
 * a Markdown heading, list and code block as plain text without their marks. The second send gives
 * the find bar something to count, and its Next and Previous buttons must move through the
 * matches. The count label is read with a regex, so the test does not depend on which match is
 * current, only on there being four in all.
 */
package ai.brametra.android.ui

import ai.brametra.android.all
import ai.brametra.android.click
import ai.brametra.android.nodes
import ai.brametra.android.openChat
import ai.brametra.android.says
import ai.brametra.android.send
import ai.brametra.android.settle
import ai.brametra.android.texts
import ai.brametra.android.until
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.hewy_core.SyncService as AccountService

/** Job 8: a reply is drawn from its Markdown, and find counts and steps through the chat's matches. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatFindTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun aReplyIsDrawnFromMarkdownAndFindStepsThroughTheMatches() {
        openChat("find.example", "hello")
        // A heading, a list and a code block, not their marks.
        send("plan\n# Steps\n- lint\n- test\n```\nmake all\n```")
        until("the drawn reply") { listOf("Steps", "lint", "test", "make all").all { it in texts() } }
        // A row that starts with "# " or "- " would mean the raw Markdown line was drawn as it was
        // typed.
        assertTrue(texts().none { it.startsWith("# Steps") || it.startsWith("- lint") })

        send("the needle and another needle")
        until("the reply") { "You asked: the needle and another needle" in texts() }
        click("Find")
        until("the find bar") { nodes().any { it.says("Find in Chat") } }
        // Both conditions are needed: the node must accept SetText and carry the "Find in Chat"
        // label somewhere in its subtree, so another text field such as the composer is not
        // picked.
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && all(it).any { n -> n.says("Find in Chat") } }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("needle"))
        settle()
        // There are four matches: "needle" appears twice in the sent message and twice in its
        // echoed reply, "You asked: the needle and another needle". The earlier rows hold none.
        val counted = Regex("(\\d+) of 4")
        until("the matches counted") { texts().any { counted.matches(it) } }
        val first = texts().first { counted.matches(it) }
        click("Next")
        // The label changes while a count is still shown, so Next moved the current match without
        // losing the total.
        assertTrue(first !in texts() && texts().any { counted.matches(it) })
        click("Previous")
        assertTrue(first in texts())
        click("Close find")
        // Closing find must remove every count label.
        until("find closed") { texts().none { counted.matches(it) } }
    }
}
