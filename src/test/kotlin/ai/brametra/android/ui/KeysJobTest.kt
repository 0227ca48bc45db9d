package ai.brametra.android.ui

import ai.brametra.android.all
import ai.brametra.android.nodes
import ai.brametra.android.says
import ai.brametra.android.texts
import ai.brametra.android.HewyApp
import ai.brametra.android.model.Server
import ai.brametra.android.connectedTo
import ai.brametra.android.keyOn
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.SavedPassword
import ai.brametra.android.waitOnMainLooper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.runtime.mutableStateOf
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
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
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uniffi.hewy_core.generateSshKey
import stubs.keystore.AndroidKeyStoreStandIn
import java.security.Security

/** Jobs 14 to 16: SSH keys, provider API keys and saved passwords, through the screens' own actions. */
@RunWith(RobolectricTestRunner::class)
class KeysJobTest {
    private val model = (RuntimeEnvironment.getApplication() as HewyApp).model

    /** Hands on the state writes a test leaves, so Compose's apply notices aren't dropped with the looper's queue. */
    @After
    fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun keystore() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
    }

    /** Runs [block] off the main thread while the main looper, where connections work, keeps turning. */
    private fun <T> turning(block: suspend () -> T): T {
        val work = CoroutineScope(Dispatchers.IO).async { block() }
        while (!work.isCompleted) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        return runBlocking { work.await() }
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
    fun askingForACopyWhileSignedOutEndsWithTheReason() = turning {
        val made = generateSshKey("k", "ed25519")
        val phase = mutableStateOf<KeyCopy>(KeyCopy.Asking)
        keyCopyRequest(model, model.keys.keys.value.firstOrNull() ?: ai.brametra.android.sync.ManagedKey(made.fingerprint, "k", made.publicLine, "ed25519", "generated"),
            "tablet", phase, mutableStateOf(null))
        assertEquals(KeyCopy.Ended("Sign in to your Hewy account to copy keys."), phase.value)
    }

    private var shown: org.robolectric.android.controller.ActivityController<ComponentActivity>? = null

    /** Composes [content] in a new activity; the one before goes, with its dialogs. */
    private fun show(content: @Composable () -> Unit) {
        shown?.pause()?.stop()?.destroy()
        shown = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        shown!!.get().setContent(content = content)
        frames()
    }

    private fun frames() {
        Snapshot.sendApplyNotifications()
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)) }
    }

    private fun until(what: String, done: () -> Boolean) = waitOnMainLooper(what, 20_000) { frames(); done() }

    /** Clicks the nearest clickable node at or above the one showing [label]. */
    private fun click(label: String) {
        var node: SemanticsNode? = nodes().first { it.says(label) }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        frames()
    }

    private fun type(label: String, text: String) {
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && all(it).any { n -> n.says(label) } }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        frames()
    }

    @Test
    fun onTheKeyScreensAKeyIsMadeRenamedInstalledSeenInTheGridRemovedAndDeleted() {
        show { KeysScreen(model, {}, {}, {}, {}, currentComposer, 0) }
        click("Add Key")
        type("Name", "laptop")
        click("Generate")
        until("the new key") { "laptop" in texts() }
        val key = model.keys.keys.value.single()
        val connection = model.connectedTo("keys.example", 20_000)
        val server = model.store.server(connection.serverID)!!

        var back = false
        show { KeyScreen(model, key.fingerprint, { back = true }, currentComposer, 0) }
        // Under Robolectric an open drop-down menu keeps asking for frames, so the key menu's
        // dialogs are composed as its pieces compose them.
        show { KeyActionsLambda6(model, key, ArrayList<Server>(), {}, 1)() }
        type("Name", "work")
        click("Rename")
        until("the new name") { model.keys.key(key.fingerprint)?.name == "work" }
        show { KeyScreen(model, key.fingerprint, { back = true }, currentComposer, 0) }
        click("Install on keys.example")
        until("the install") { model.access.get(server.id)?.has(key.fingerprint) == true }

        show { AccessGridScreen(model, {}, currentComposer, 0) }
        until("the grid") { texts().containsAll(listOf("work", "keys.example", "✓")) }
        // A cell's tap removes the key from that server, and installs it again.
        click("✓")
        until("the key gone from the server") { "–" in texts() && !model.access.get(server.id)!!.has(key.fingerprint) }
        click("–")
        until("the key back on the server") { "✓" in texts() && model.access.get(server.id)!!.has(key.fingerprint) }

        show { KeyScreen(model, key.fingerprint, { back = true }, currentComposer, 0) }
        click("Remove from Servers…")
        click("Remove")
        until("the removal") { "Removed" in texts() }
        click("Done")
        assertFalse(model.access.get(server.id)!!.has(key.fingerprint))
        show { KeyActionsLambda22(model, key, ArrayList<Server>(), {}, { back = true }, '\u0000')() }
        click("Delete")
        assertTrue(back)
        assertFalse(model.keys.holds(key.fingerprint))
        assertTrue(model.keys.keys.value.isEmpty())
    }

    @Test
    fun aPastedKeyThatDoesNotReadIsRefusedWithTheCoresMessageAndOneThatReadsIsKept() {
        show { KeysScreen(model, {}, {}, {}, {}, currentComposer, 0) }
        click("Add Key")
        click("Import a key instead")
        type("Private key", "not a key")
        click("Import")
        val why = PlainError.message(null, runCatching { model.keys.importKey("not a key\n", "", null) }.exceptionOrNull()!!)
        until("the refusal") { why in texts() }
        assertTrue(model.keys.keys.value.isEmpty())

        val pasted = generateSshKey("elsewhere", "ed25519")
        type("Private key", pasted.privateOpenssh)
        click("Import")
        until("the imported key") { model.keys.holds(pasted.fingerprint) }
    }

    @Test
    fun twoApiKeysAreAddedOneMadeDefaultAndOneRemoved() {
        show { ApiKeysScreen(model, {}, currentComposer, 0) }
        for (secret in listOf("sk-first-1234", "sk-second-9876")) {
            click("Add API Key…")
            type("API key", secret)
            click("Add")
        }
        until("both keys") { texts().containsAll(listOf("…1234 · Default", "…9876")) }
        val (first, second) = model.apiKeys._keys.value

        // The row's menu items, as they are called (an open drop-down menu keeps asking for frames).
        ApiKeysScreenLambda34(model, second, mutableStateOf(true), 1)()
        until("the new default") { "…9876 · Default" in texts() }
        assertEquals(mapOf("OPENAI_API_KEY" to second.fingerprint), model.apiKeys.defaults.value)

        ApiKeysScreenLambda34(model, first, mutableStateOf(true), 0)()
        until("the removal") { "…1234" !in texts() }
        assertEquals(listOf(second.fingerprint), model.apiKeys._keys.value.map { it.fingerprint })
        assertNull(model.apiKeys.value(first.fingerprint))
    }

    /** The form's provider menu sets the variable the key fills (the shared helpers step an open menu's frames). */
    @Test
    fun anApiKeysProviderIsPickedFromTheFormsMenu() {
        show { ApiKeysScreen(model, {}, currentComposer, 0) }
        click("Add API Key…")
        type("API key", "sk-ant-5555")
        ai.brametra.android.click("OpenAI")
        ai.brametra.android.click("Anthropic")
        ai.brametra.android.click("Add")
        ai.brametra.android.until("the key") { model.apiKeys._keys.value.isNotEmpty() }
        assertEquals("ANTHROPIC_API_KEY", model.apiKeys._keys.value.single().envName)
    }

    @Test
    fun aSavedPasswordIsShownAndForgotten() {
        val server = Server(id = "S3", name = "pw-box", host = "pw.example", user = "me", hostKey = "", hostKeyFingerprint = "")
        model.store.save(listOf(server))
        model.passwords.save(server.id, SavedPassword("hunter2"))
        show { QrCodes.PasswordsScreen(model, {}, currentComposer, 0) }
        click("pw-box")
        until("the password") { "hunter2" in texts() }
        click("Forget")
        until("the empty list") { "No saved passwords" in texts() }
        assertEquals(emptyList<String>(), model.passwords.ids())
    }

    @Test
    fun anApiKeyIsSentToAServerAndRemovedThere() {
        model.apiKeys.add("sk-sent-4321", "OpenAI", "OPENAI_API_KEY", false)
        val key = model.apiKeys._keys.value.single()
        val connection = model.connectedTo("send.example", 20_000)
        turning { AgentsSectionKeyAction(connection, ServerKeyOption.Key(key.envName, key, true), 0)() }
        assertEquals(listOf("OPENAI_API_KEY"), turning { connection.keyList() }.names)
        turning { AgentsSectionKeyAction(connection, ServerKeyOption.NoKey(key.envName, null), 1)() }
        assertEquals(emptyList<String>(), turning { connection.keyList() }.names)
    }
}
