/*
 * Adds a key to the app's model and then picks it in the chat's API Keys… list. The test then
 * checks three places: the session's keys map, a line shown in the chat, and the names the daemon
 * returns from credentials.list.
 */
package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.blocking
import ai.brametra.android.click
import ai.brametra.android.fromMenu
import ai.brametra.android.openChat
import ai.brametra.android.texts
import ai.brametra.android.until
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.hewy_core.SyncService as AccountService

/** Job 6: a key picked in the chat's API Keys… is used for the chat: the daemon holds it and the chat names it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatKeysTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun aKeyFromApiKeysIsUsedForTheChat() {
        val model = (RuntimeEnvironment.getApplication() as HewyApp).model
        val connection = openChat("keys.example", "hello").connection
        model.apiKeys.add("sk-chat-key-5678", "Team", "OPENAI_API_KEY", false)
        // single() also asserts that the add left exactly one key. Its fingerprint is what the
        // session's map is expected to hold.
        val key = model.apiKeys._keys.value.single()

        fromMenu("API Keys…")
        until("the chat's keys") { "API Keys for This Chat" in texts() }
        // The row is labelled with the key's name, an ellipsis and the secret's last four
        // characters, so "sk-chat-key-5678" named "Team" shows as "Team …5678".
        click("Team \u20265678")
        until("the key for the chat") { connection.sessions.value.single().keys == mapOf("OPENAI_API_KEY" to key.fingerprint) }
        until("the model line") { texts().any { it.startsWith("Added your OpenAI key to this chat.") } }
        val held = model.blocking("the server's keys") { connection.call("credentials.list") }
        // The daemon lists the variable name OPENAI_API_KEY, not the secret itself.
        assertTrue(JsonPrimitive("OPENAI_API_KEY") in held["names"] as JsonArray)
    }
}
