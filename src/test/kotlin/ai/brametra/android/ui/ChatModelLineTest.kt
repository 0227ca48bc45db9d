package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.click
import ai.brametra.android.daemon.text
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.hewy_core.Daemon
import stubs.hewy_core.StandInServers
import stubs.hewy_core.SyncService as AccountService

/** Taps the last node saying [label] (or the first of its parents taking a click). */
private fun tapLast(label: String) {
    var node = nodes().last { it.says(label) }
    while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent!!
    node.config[SemanticsActions.OnClick].action!!.invoke()
    settle()
}

/** Picks [choice] in Chat Settings' Model menu (the chat's model is claude-sonnet-4), the chat's
 * own or, [other], the last (another agent's), and closes the settings. */
private fun pickModel(choice: String, other: Boolean = false) {
    fromMenu("Chat Settings…")
    until("the settings") { "Agent settings" in texts() }
    // The Model row's button (the Chat section names the model first).
    tapLast("claude-sonnet-4")
    until("the model's menu") { nodes().any { it.says(choice) } }
    if (other) tapLast(choice) else click(choice)
    click("Close")
}

/** Job 6: the chat's model is switched in Chat Settings…, the model line asks for the key it needs and says it was used, and Undo puts the model back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatModelLineTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun theModelIsSwitchedTheLineShowsAndUndoPutsItBack() {
        val connection = openChat("model.example", "hello").connection
        (RuntimeEnvironment.getApplication() as HewyApp).model.apiKeys.add("sk-model-line-1234", "Work", "OPENAI_API_KEY", false)
        fun model() = connection.sessions.value.single().option("model")?.currentValue.text

        pickModel("gpt-5")
        until("the model line") { "Use which key for gpt-5?" in texts() }
        click("Work \u20261234")
        until("the key used") { "Using your OpenAI key." in texts() }
        until("the new model") { model() == "gpt-5" }

        click("Undo")
        until("the model back") { model() == "claude-sonnet-4" && connection.sessions.value.single().keys.isNullOrEmpty() }
    }
}

/** Job 29: a model of a second agent missing its plan's sign-in moves the chat to that agent once signed in from the model line. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatSwitchSignInTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun theSwitchToAnAgentMissingItsSignInSignsInAndMovesTheChat() {
        StandInServers.host("switch.example", 22).daemon.hold(Daemon.Agent("keyed", "Keyed agent", "1.1.0", "1.1.0", listOf("k-1"), "keyed-plan", "Keyed plan", "KEYED_API_KEY"))
        val connection = openChat("switch.example", "hello").connection
        pickModel("k-1", other = true)
        until("the switch") { "k-1 is Keyed agent's: this chat moves to it." in texts() }
        click("Connect")
        until("the link, the code and the sign-in") {
            "https://keyed-plan.example/device" in texts() && texts().any { it.matches(Regex("[0-9A-F]{8}")) } &&
                "Signed in. Keyed agent uses your plan now." in texts()
        }
        click("Done")
        until("the chat on the keyed agent") { connection.sessions.value.single().agent == "keyed" }
    }
}
