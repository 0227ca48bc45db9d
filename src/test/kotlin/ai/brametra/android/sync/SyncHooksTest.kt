package ai.brametra.android.sync

import ai.brametra.android.HewyApp
import ai.brametra.android.model.SavedPassword
import ai.brametra.android.model.Snippet
import java.security.Security
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.keystore.AndroidKeyStoreStandIn

/** Job 18's sync side: edits in the stores reach the sync ledger through the hooks HewyApp wires. */
@RunWith(RobolectricTestRunner::class)
class SyncHooksTest {
    init {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
    }

    @Test
    fun storeEditsBecomePendingPutsAndARemovalAPendingDelete() {
        val model = (RuntimeEnvironment.getApplication() as HewyApp).model
        model.apiKeys.add("sk-test-0123456789", "Work", "OPENAI_API_KEY", makeDefault = false)
        val fingerprint = model.apiKeys._keys.value.single().fingerprint
        model.snippets.save(Snippet(id = "S1", name = "Disk", command = "df -h"))
        model.passwords.save("server-1", SavedPassword(ssh = "hunter22"))

        var ledger = model.sync.getLedger()
        assertEquals(setOf(fingerprint), ledger.puts["api_key"])
        // The first key of a provider becomes its default, and the defaults are a synced setting.
        assertEquals(setOf("api_key_defaults"), ledger.puts["setting"])
        assertEquals(setOf("S1"), ledger.puts["snippet"])
        assertEquals(setOf("server-1"), ledger.puts["password"])

        // A password cleared to nothing is removed here and becomes a delete, no longer a put.
        model.passwords.save("server-1", SavedPassword())
        ledger = model.sync.getLedger()
        assertTrue(ledger.puts["password"].orEmpty().isEmpty())
        assertEquals(setOf("server-1"), ledger.deletes["password"])
    }
}
