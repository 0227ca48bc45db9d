package ai.brametra.android.ui

import ai.brametra.android.waitOnMainLooper
import ai.brametra.android.HewyApp
import ai.brametra.android.texts
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import org.robolectric.Robolectric
import ai.brametra.android.model.ConnectionState
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn
import java.security.Security

/** Job 2: adding a server with host, user and password, through the add flow's view model. */
@RunWith(RobolectricTestRunner::class)
class AddServerTest {
    private val model = (RuntimeEnvironment.getApplication() as HewyApp).model
    private val adding = AddServerViewModel(model)

    @Before
    fun keystore() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
    }

    private fun until(what: String, done: () -> Boolean) = waitOnMainLooper(what, 20_000, done)

    private fun details(host: String) {
        adding.edit { it.copy(name = "Build box", host = " $host ", user = "me") }
        adding.run("Checking the server…", adding.fetchIdentity())
        until("the check") { adding.state.value.busy == null }
    }

    @Test
    fun aServerAddedWithAPasswordIsSavedTrustedAndConnected() {
        details("build.example")
        assertEquals(AddStep.IDENTITY, adding.state.value.step)
        val fingerprint = adding.state.value.identity!!.fingerprint
        // The trust step shows the key's type and fingerprint to check.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { AddServerScreen(adding, {}, {}) }
        until("the identity lines") { texts().containsAll(listOf(adding.state.value.identity!!.algorithm, fingerprint)) }
        // The server doesn't take this device's key before it is installed, so the login asks for the password.
        adding.checkLogins()
        until("the login check") { adding.state.value.loginCheck is LoginCheck.Done }
        assertFalse((adding.state.value.loginCheck as LoginCheck.Done).keyAccepted)

        adding.edit { it.copy(step = AddStep.LOGIN, password = "secret", savePassword = true) }
        adding.run("Logging in with the password…") { adding.installKey(it) }
        until("the login") { adding.state.value.busy == null }
        assertNull(adding.state.value.error)
        assertEquals(AddStep.USE, adding.state.value.step)

        val saved = model.store.onSaved.value.single()
        assertEquals("Build box", saved.displayName)
        assertEquals("build.example", saved.host)
        assertEquals(fingerprint, saved.hostKeyFingerprint)
        assertTrue(saved.aiEnabled)
        assertEquals("secret", model.passwords.get(saved.id)?.login)
        // The password went only to install this device's key; the form forgets it.
        assertEquals("", adding.state.value.password)
        val connection = model.connection(saved.id)
        until("the connection") { connection.status.value.state == ConnectionState.CONNECTED }
        // The password installed this device's key, which now logs in.
        assertFalse(connection.status.value.loggedInWithPassword)
    }

    @Test
    fun aRefusedPasswordStaysAtTheLoginAndNothingIsSaved() {
        details("build.example")
        adding.edit { it.copy(step = AddStep.LOGIN, password = "wrong-password") }
        adding.run("Logging in with the password…") { adding.installKey(it) }
        until("the login") { adding.state.value.busy == null }
        // The refusal is answered as an error on the login step, which can be tried again.
        assertEquals("Build box didn't accept the login.", adding.state.value.error)
        assertEquals(AddStep.LOGIN, adding.state.value.step)
        assertTrue(model.store.onSaved.value.isEmpty())
    }

    @Test
    fun anUnknownHostStopsAtTheDetails() {
        details("nowhere.invalid")
        assertEquals(AddStep.DETAILS, adding.state.value.step)
        assertEquals("Couldn't find Build box on the network. Check the name.", adding.state.value.error)
    }
}
