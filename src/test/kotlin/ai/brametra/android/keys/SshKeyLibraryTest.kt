/*
 * Checks SshKeyLibrary in a Robolectric app. Each test gets a fresh library from setUp. It starts
 * from an empty key flow and uses a SecretStore, "ssh-keys" shared preferences and a device id
 * fixed to "phone". Tests call keep, upsert, removeSynced and withMe, then read held(), the keys
 * flow, privateOn and the fingerprints reported to onChange.
 */
package ai.brametra.android.keys

import ai.brametra.android.sync.ManagedKey
import android.app.Application
import java.security.Security
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.keystore.AndroidKeyStoreStandIn

/** The SSH-key library: which keys this device holds, and what a removal from sync may drop. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SshKeyLibraryTest {
    private lateinit var library: SshKeyLibrary
    /**
     * Fingerprints passed to onChange, in call order, so a test can count how often a key was
     * reported.
     */
    private val changed = mutableListOf<String>()

    @Before
    fun setUp() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        val app: Application = RuntimeEnvironment.getApplication()
        library = SshKeyLibrary(
            keyState = MutableStateFlow(emptyList()),
            onChange = { changed += it.fingerprint },
            onRemove = {},
            onHeld = {},
            secrets = SecretStore(app),
            prefs = app.getSharedPreferences("ssh-keys", 0),
            deviceId = { "phone" },
        )
    }

    @Test
    fun aKeptKeyIsHeldHereAndNamesThisDeviceOnce() {
        library.keep("PRIVATE", "SHA256:a", "work", "ssh-ed25519 AAAA", "ed25519", "generated")
        // Keeping the same fingerprint a second time still fires onChange (two entries in
        // changed), yet the returned key lists "phone" in privateOn once, not twice.
        val again = library.keep("PRIVATE", "SHA256:a", "work", "ssh-ed25519 AAAA", "ed25519", "generated")
        assertEquals(setOf("SHA256:a"), library.held())
        assertEquals("PRIVATE", library.privateKey("SHA256:a"))
        assertEquals(listOf("phone"), again.privateOn)
        assertEquals(listOf("SHA256:a", "SHA256:a"), changed)
    }

    @Test
    fun syncCannotDropAKeyWhosePrivateHalfIsHere() {
        library.keep("PRIVATE", "SHA256:held", "b", "line", "ed25519", "generated")
        library.upsert(ManagedKey("SHA256:elsewhere", "a", "line", "ed25519", "generated"))
        // The kept key, whose private half is here, must survive this removal. The key known only
        // through upsert is dropped, so a single fingerprint remains.
        library.removeSynced("SHA256:held")
        library.removeSynced("SHA256:elsewhere")
        assertEquals(listOf("SHA256:held"), library.keys.value.map { it.fingerprint })
    }

    @Test
    fun onlyAHeldKeyGainsThisDevice() {
        val notHere = ManagedKey("SHA256:x", "x", "line", "ed25519", "generated")
        // For a key this device does not hold, withMe hands back the very same instance, not a
        // copy.
        assertSame(notHere, library.withMe(notHere))
        library.keep("PRIVATE", "SHA256:x", "x", "line", "ed25519", "generated")
        assertTrue("phone" in library.withMe(notHere).privateOn)
    }
}
