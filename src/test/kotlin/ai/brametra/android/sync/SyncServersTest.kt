package ai.brametra.android.sync

import ai.brametra.android.blocking
import ai.brametra.android.signedIn
import ai.brametra.android.waitOnMainLooper
import ai.brametra.android.HewyApp
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.ui.AddServerViewModel
import ai.brametra.android.ui.AddStep
import ai.brametra.android.ui.installKey
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.hewy_core.SyncService as AccountService
import uniffi.hewy_core.SyncAccountInterface
import stubs.keystore.AndroidKeyStoreStandIn
import java.security.Security

/** Job 18's servers: one added here reaches the account, and one removed elsewhere leaves this device. */
@RunWith(RobolectricTestRunner::class)
class SyncServersTest {
    private val model: AppModel = (RuntimeEnvironment.getApplication() as HewyApp).model

    @Before
    fun keystore() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
    }

    private fun waitFor(what: String, condition: () -> Boolean) = waitOnMainLooper(what, 20_000, condition)

    private fun signedIn(email: String) {
        model.signedIn(email, "a long password")
        assertEquals(AccountState.SignedIn(email), model.sync.state.value)
    }

    /** The account's servers, as the stand-in holds them: id to JSON. */
    private fun held(email: String): Map<String, String> {
        val account = AccountService.account(email)
        return synchronized(account) { account.items.filterKeys { it.startsWith("server/") }.mapKeys { it.key.removePrefix("server/") } }
    }

    @Test
    fun aServerAddedHereReachesTheAccount() {
        signedIn("added-here@example.com")
        val adding = AddServerViewModel(model)
        adding.edit { it.copy(name = "Build box", host = "build.example", user = "me") }
        adding.run("Checking the server…", adding.fetchIdentity())
        waitFor("the check") { adding.state.value.busy == null }
        adding.edit { it.copy(step = AddStep.LOGIN, password = "secret") }
        adding.run("Logging in with the password…") { adding.installKey(it) }
        waitFor("the login") { adding.state.value.busy == null }
        assertNull(adding.state.value.error)

        val saved = model.store.onSaved.value.single()
        waitFor("the server in the account") { saved.id in held("added-here@example.com") }
        val synced = SyncReaders.server(saved.id, held("added-here@example.com").getValue(saved.id))!!
        assertEquals("build.example", synced.host)
        assertEquals(saved.hostKeyFingerprint, synced.hostKeyFingerprint)
        // Delivered, the server is no longer waiting in the ledger.
        waitFor("the delivery") { model.sync.getLedger().puts["server"].orEmpty().isEmpty() }
        // Renamed while a sync pulls the account's servers, the server keeps the new name.
        val account = model.sync.account!!
        val pulling = object : SyncAccountInterface by account {
            override suspend fun items(collection: String) = account.items(collection).also {
                if (collection == "server") model.update(model.store.server(saved.id)!!.copy(name = "Renamed box"))
            }
        }
        model.blocking("the pull") { model.sync.reconcileServers(pulling) }
        assertEquals("Renamed box", model.store.server(saved.id)!!.name)
    }

    @Test
    fun aServerRemovedOnAnotherDeviceIsRemovedHere() {
        val email = "removed-elsewhere@example.com"
        signedIn(email)
        // Another device puts a server into the account; this device's sync takes it in.
        val elsewhere = Server(name = "Shared box", host = "shared.example", user = "me", hostKey = "", hostKeyFingerprint = "")
        AccountService.account(email).change {
            items["server/" + elsewhere.id] = SyncJson.encodeToString(SyncedServer.serializer(), SyncedServer(elsewhere))
        }
        model.sync.syncNow()
        waitFor("the server from the account") { model.store.server(elsewhere.id) != null }
        assertEquals("shared.example", model.store.server(elsewhere.id)!!.host)

        // The other device removes it; the next sync drops it here, with no delete sent back.
        AccountService.account(email).change { items.remove("server/" + elsewhere.id) }
        model.sync.syncNow()
        waitFor("the removal") { model.store.server(elsewhere.id) == null }
        assertEquals(emptyList<Server>(), model.store.onSaved.value)
        assertEquals(emptyMap<String, String>(), held(email))
        assertEquals(null, model.connections[elsewhere.id])
    }

    @Test
    fun aDeleteLeftWaitingIsStillSentWhenTheSavedAccountIsRestored() {
        val email = "restored@example.com"
        signedIn(email)
        fun held() = AccountService.account(email).let { synchronized(it) { it.items.keys.toSet() } }
        model.snippets.save(ai.brametra.android.model.Snippet(id = "S1", name = "Disk", command = "df -h"))
        waitFor("the snippet on the account") { "snippet/S1" in held() }

        // Removed here while the account was out of reach, so its delete waits in the ledger, and
        // the app starts again: the saved account is restored as restore() does it.
        val account = model.sync.account!!
        model.sync.account = null
        model.snippets.put(emptyList())
        model.snippets.onChange("S1", null)
        model.blocking("the restore") { model.sync.start(false, false) { account } }
        model.sync.syncNow()
        waitFor("the delete on the account") { "snippet/S1" !in held() }
    }
}
