package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.model.Server
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uniffi.hewy_core.AuthorizedKey
import uniffi.hewy_core.generateSshKey
import stubs.keystore.AndroidKeyStoreStandIn
import java.security.Security

/** Jobs 14 to 16: SSH keys, provider API keys and saved passwords, through the screens' own actions. */
@RunWith(RobolectricTestRunner::class)
class KeysJobTest {
    private val model = (RuntimeEnvironment.getApplication() as HewyApp).model

    @Before
    fun keystore() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
    }

    private fun addKey(import: Boolean, text: String, name: String, error: MutableState<Any?>): Boolean {
        var added = false
        KeysScreenLambda15(model, { added = true }, mutableStateOf(import), mutableStateOf(text), mutableStateOf(""),
            mutableStateOf(name), error, 0)()
        return added
    }

    /** Runs [block] off the main thread while the main looper, where connections work, keeps turning. */
    private fun <T> turning(block: suspend () -> T): T {
        val work = CoroutineScope(Dispatchers.IO).async { block() }
        while (!work.isCompleted) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        return runBlocking { work.await() }
    }

    @Test
    fun aKeyIsMadeInstalledRemovedAndDeleted() = turning {
        val error = mutableStateOf<Any?>(null)
        assertTrue(addKey(false, "", "laptop", error))
        val made = model.keys.keys.value.single { it.name == "laptop" }
        assertTrue(model.keys.holds(made.fingerprint))
        val imported = generateSshKey("elsewhere", "ed25519")
        assertTrue(addKey(true, imported.privateOpenssh, "", error))
        assertTrue(model.keys.holds(imported.fingerprint))
        assertNull(error.value)

        val server = Server(id = "S1", name = "box", host = "box.example", user = "me", hostKey = "", hostKeyFingerprint = "")
        model.store.save(listOf(server))
        val connection = model.connection(server.id)
        installAccessKey(connection, made.publicLine)
        val problem = mutableStateOf<String?>(null)
        val trusted = mutableStateOf<List<AuthorizedKey>?>(null)
        AccessSectionLoad(connection, server, problem, trusted)
        val onServer = trusted.value!!.single { it.fingerprint == made.fingerprint }

        removeAccessKey(connection, onServer, server, problem, trusted, mutableStateOf(null))
        assertNull(problem.value)
        assertFalse(trusted.value!!.any { it.fingerprint == made.fingerprint })

        model.keys.delete(made.fingerprint)
        assertFalse(model.keys.holds(made.fingerprint))
        assertEquals(listOf(imported.fingerprint), model.keys.keys.value.map { it.fingerprint })
    }

    @Test
    fun anApiKeyIsAddedShownByItsLastFourMadeDefaultAndRemoved() {
        fun add(secret: String, makeDefault: Boolean) {
            val error = mutableStateOf<Any?>(null)
            KeysScreenLambda15(model, {}, mutableStateOf(secret), mutableStateOf(""), mutableStateOf("OPENAI_API_KEY"),
                mutableStateOf(makeDefault), error, 1)()
            assertNull(error.value)
        }
        add("sk-first-1234", false)
        add("sk-second-9876", false)
        val (first, second) = model.apiKeys._keys.value.sortedBy { it.last4 }
        assertEquals(listOf("OpenAI", "OpenAI"), listOf(first.label, second.label))
        assertEquals(listOf("1234", "9876"), listOf(first.last4, second.last4))
        // The provider's first key became its default; the second is pinned to the variable from its menu.
        assertEquals(mapOf("OPENAI_API_KEY" to first.fingerprint), model.apiKeys.defaults.value)
        val menu = mutableStateOf(true)
        ApiKeysScreenLambda34(model, second, menu, 1)()
        assertEquals(mapOf("OPENAI_API_KEY" to second.fingerprint), model.apiKeys.defaults.value)
        assertFalse(menu.value)

        ApiKeysScreenLambda34(model, second, mutableStateOf(true), 0)()
        assertEquals(listOf(first.fingerprint), model.apiKeys._keys.value.map { it.fingerprint })
        assertNull(model.apiKeys.value(second.fingerprint))
        assertEquals(emptyMap<String, String>(), model.apiKeys.defaults.value)
    }

    @Test
    fun aPasswordTypedToInstallThisDevicesKeyIsSavedAndForgotten() = turning {
        val server = Server(id = "S2", name = "pw-box", host = "pw.example", user = "me", hostKey = "", hostKeyFingerprint = "")
        model.store.save(listOf(server))
        val busy = mutableStateOf(true)
        val result = mutableStateOf<String?>(null)
        val typed = mutableStateOf("wrong-password")
        installDeviceKeyOnServer(model, server, typed, mutableStateOf(true), busy, result)
        assertEquals("pw-box didn't accept the login.", result.value)
        assertEquals("wrong-password", typed.value)
        assertNull(model.passwords.get(server.id))

        typed.value = "hunter2"
        installDeviceKeyOnServer(model, server, typed, mutableStateOf(true), busy, result)
        assertEquals("Installed this device's key.", result.value)
        assertEquals("", typed.value)
        assertFalse(busy.value)
        assertEquals(listOf(server.id), model.passwords.ids())
        assertEquals("hunter2", model.passwords.get(server.id)?.login)

        model.passwords.forget(server.id)
        assertEquals(emptyList<String>(), model.passwords.ids())
    }

    @Test
    fun aPastedKeyThatDoesNotReadIsAnsweredAndNothingIsAdded() {
        val error = mutableStateOf<Any?>(null)
        assertFalse(addKey(true, "not a key", "x", error))
        assertTrue((error.value as String).isNotEmpty())
        assertTrue(model.keys.keys.value.isEmpty())
    }

    @Test
    fun askingForACopyWhileSignedOutEndsWithTheReason() = turning {
        val made = generateSshKey("k", "ed25519")
        val phase = mutableStateOf<KeyCopy>(KeyCopy.Asking)
        keyCopyRequest(model, model.keys.keys.value.firstOrNull() ?: ai.brametra.android.sync.ManagedKey(made.fingerprint, "k", made.publicLine, "ed25519", "generated"),
            "tablet", phase, mutableStateOf(null))
        assertEquals(KeyCopy.Ended("Sign in to your Hewy account to copy keys."), phase.value)
    }
}
