/*
 * Opens a chat, then saves a snippet whose command holds a {{who}} placeholder into the app
 * model's snippets. The composer's snippet bar must pick up a snippet saved while the chat is
 * already shown. Tapping the snippet opens a dialog asking for the placeholder's value. The test
 * fills it in and checks that the composed message and the daemon's reply both carry the filled-in
 * command.
 */
package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.all
import ai.brametra.android.click
import ai.brametra.android.composed
import ai.brametra.android.model.Snippet
import ai.brametra.android.nodes
import ai.brametra.android.openChat
import ai.brametra.android.says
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

/** Job 17 in a chat: a snippet from the composer's bar asks for its placeholder's value and joins the message. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatSnippetTest {
    /**
     * Sets the aliased account service's paid flag back to false after each test.
     */
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun aSnippetAsksForItsPlaceholderAndJoinsTheMessage() {
        openChat("snippets.example", "hello")
        (RuntimeEnvironment.getApplication() as HewyApp).model.snippets.save(Snippet(name = "greet", command = "say hi to {{who}}"))
        until("the snippet bar") { "greet" in texts() }
        click("greet")
        // "Type" is the dialog's confirm button, so its presence means the value dialog is open.
        until("the value asked for") { "Type" in texts() }
        // The field is the first node with a SetText action whose subtree shows "who", the
        // placeholder's name; SetText replaces the field's text outright.
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && all(it).any { n -> n.says("who") } }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("the team"))
        // Lets the new text reach the dialog's state before it is confirmed.
        settle()
        click("Type")
        // The placeholder is replaced in place: "say hi to {{who}}" becomes "say hi to the team"
        // in the composer.
        until("the snippet in the message") { composed() == "say hi to the team" }
        click("Send")
        // The daemon's reply repeats the sent text after "You asked: ".
        until("the reply") { "You asked: say hi to the team" in texts() }
    }
}
