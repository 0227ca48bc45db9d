/*
 * Checks how ChatConfigure.send falls back when session.configure is refused. The daemon function
 * records each method with its sorted parameter names. It throws CoreException.Daemon with the
 * given code for session.configure only, and otherwise answers with the method's name as a JSON
 * string. The recorded calls show which requests were made, in order.
 */
package ai.brametra.android.model

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import uniffi.hewy_core.CoreException

/** Which calls configure a chat when the daemon doesn't know `session.configure`. */
class ChatConfigureTest {
    private val sent = mutableListOf<String>()

    /**
     * A null refusal code lets session.configure succeed like any other call.
     */
    private fun daemon(refuse: Long?): suspend (String, JsonObject) -> JsonElement = { method, params ->
        sent += method + " " + params.keys.sorted()
        if (method == "session.configure" && refuse != null) throw CoreException.Daemon(refuse, "no")
        JsonPrimitive(method)
    }

    @Test
    fun anOlderDaemonGetsTheKeysThenOneCallPerOption() = runBlocking {
        // Code -32601 on session.configure leads to session.set_keys, then one session.set_config
        // per option in map order. Two options give two calls.
        val last = ChatConfigure.send(daemon(-32601), "s", null, mapOf("K" to "v"), linkedMapOf("a" to "1", "b" to "2"))
        assertEquals(listOf(
            "session.configure [config, keys, session_id]",
            "session.set_keys [keys, session_id]",
            "session.set_config [option_id, session_id, value]",
            "session.set_config [option_id, session_id, value]",
        ), sent)
        // send returns the answer of the last call made.
        assertEquals(JsonPrimitive("session.set_config"), last)
    }

    @Test
    fun anAgentChangeGoesInOneCallWithItsKeysOnlyWhenThereAreSome() = runBlocking {
        ChatConfigure.send(daemon(-32601), "s", "codex", emptyMap(), emptyMap())
        // With no keys, the agent change is a single session.set_agent with only agent and
        // session_id.
        assertEquals("session.set_agent [agent, session_id]", sent.last())
    }

    @Test(expected = CoreException.Daemon::class)
    fun anyOtherRefusalReachesTheCaller() {
        // A refusal with -32000 is not treated as an unknown method, so it is thrown to the
        // caller.
        runBlocking { ChatConfigure.send(daemon(-32000), "s", "codex", null, emptyMap()) }
    }
}
