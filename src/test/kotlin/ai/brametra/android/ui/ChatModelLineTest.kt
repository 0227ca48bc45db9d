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
import stubs.hewy_core.SyncService as AccountService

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

        fromMenu("Chat Settings…")
        until("the settings") { "Agent settings" in texts() }
        // The Model row's button (the Chat section names the model first).
        var button = nodes().last { it.says("claude-sonnet-4") }
        while (button.config.getOrNull(SemanticsActions.OnClick) == null) button = button.parent!!
        button.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        until("the model's menu") { nodes().any { it.says("gpt-5") } }
        click("gpt-5")
        click("Close")
        until("the model line") { "Use which key for gpt-5?" in texts() }
        click("Work \u20261234")
        until("the key used") { "Using your OpenAI key." in texts() }
        until("the new model") { model() == "gpt-5" }

        click("Undo")
        until("the model back") { model() == "claude-sonnet-4" && connection.sessions.value.single().keys.isNullOrEmpty() }
    }
}
