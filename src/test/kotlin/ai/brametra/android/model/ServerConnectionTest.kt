package ai.brametra.android.model

import ai.brametra.android.stored
import ai.brametra.android.waitOnMainLooper
import ai.brametra.android.HewyApp
import ai.brametra.android.blocking
import android.os.Looper
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn
import java.security.Security

/**
 * Job 3 (and the stand-in core's done test): a stored server is reached through the app's own
 * ServerConnection, over the stand-in SSH host and its daemon.
 */
@RunWith(RobolectricTestRunner::class)
class ServerConnectionTest {
    private val model = (RuntimeEnvironment.getApplication() as HewyApp).model

    @Before
    fun keystore() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
    }

    private fun until(what: String, done: () -> Boolean) = waitOnMainLooper(what, 20_000, done)

    @Test
    fun logsInOpensTheDaemonAndListsTheChatsItMade() {
        val connection = model.connection(model.stored("box.example", "box.example").id)
        connection.connect(false)
        until("the connection") { connection.status.value.state == ConnectionState.CONNECTED }

        val made = runBlocking {
            connection.call("chat.create", buildJsonObject { put("agent", "codex"); put("cwd", "/tmp") })
        }
        // The new chat appears in sessions only after refresh.
        runBlocking { connection.refresh() }
        // toString of the id keeps its JSON quotes, so they are trimmed off.
        val id = (made["session"] as kotlinx.serialization.json.JsonObject)["id"].toString().trim('"')
        assertEquals(listOf(id), connection.sessions.value.map { it.id })
    }

    @Test
    fun aChangedHostKeyFailsAsAChangedIdentityWithoutARetry() {
        // The stored host key belongs to other.example, so the key check for moved.example fails.
        val connection = model.connection(model.stored("moved.example", "moved.example", keyOf = "other.example").id)
        connection.connect(false)
        until("the failure") { connection.status.value.state == ConnectionState.FAILED }
        // The status is printed as the assertion message when the flag is unset.
        assertTrue(connection.status.value.toString(), connection.status.value.identityChanged)
        assertFalse(connection.status.value.reconnecting)
    }

    @Test
    fun anUnreachableHostFailsWithAMessageAndRetries() {
        // .invalid is a reserved top-level domain, so the name never resolves.
        val server = Server(name = "gone", host = "gone.invalid", user = "me", hostKey = "", hostKeyFingerprint = "")
        // The whole saved list is written back with the new server appended.
        model.store.save(model.store.onSaved.value + server)
        val connection = model.connection(server.id)
        connection.connect(false)
        until("the failure") { connection.status.value.state == ConnectionState.FAILED }
        // Unlike a changed key, an unreachable host is retried and carries a non-blank message.
        assertTrue(connection.status.value.reconnecting)
        assertTrue(connection.status.value.message!!.isNotBlank())
    }
}
