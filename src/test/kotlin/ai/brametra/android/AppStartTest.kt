/*
 * Robolectric tests that start MainActivity and drive its Compose screens through the semantics
 * helpers click, longPress, press, until and texts. The long test signs in paid and stores three
 * servers, one of them without this device's key. It waits for one server's connection, creates a
 * chat through that connection, then taps into each part of the app. After each part,
 * backToTheList presses back and waits for the list's "Docs box" row to show and the last screen's
 * text to be gone. The second test checks that BillingReturnActivity passes a billing link on to
 * MainActivity and finishes. Before each test the AndroidKeyStore provider is added, and after
 * each one the account service's paid flag is reset.
 */
package ai.brametra.android

import ai.brametra.android.model.ConnectionState
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.hewy_core.Keys
import stubs.hewy_core.StandInServers
import stubs.hewy_core.SyncService as AccountService
import stubs.keystore.AndroidKeyStoreStandIn
import java.security.Security

/** Job 1: MainActivity from the launcher shows the server list and leads to each part of the app. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * The model is taken from the application object, and the servers stored and connections made
     * through it are what the test then expects to see on screen.
     */
    private val model = (RuntimeEnvironment.getApplication() as HewyApp).model

    @Before
    fun keystore() {
        // The plain JVM under Robolectric has no AndroidKeyStore provider. The null check adds
        // AndroidKeyStoreStandIn only once per process, although this runs before every test.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
    }

    @After
    fun unpaid() {
        // signedInPaid sets the paid flag on the account service object for the whole process, so
        // resetting it stops a paid answer from leaking into the next test's gate check.
        AccountService.paid = false
    }

    @Test
    fun job1TheLauncherOpensTheServerListAndItsWaysToAServerAChatTheKeysAndTheAccount() {
        // Signs in and passes the gate check, so the launcher start lands on the server list.
        model.signedInPaid()
        val build = model.stored("Build box", "build.example")
        model.stored("Docs box", "docs.example")
        // withKey = false stores the server without this device's key on its host, which the login
        // part further down depends on.
        model.stored("Old box", "old.example", withKey = false)
        // get() gives the activity itself, whose back dispatcher the test presses.
        val activity = startMain().get()
        until("the server list") { "Build box" in texts() && "Docs box" in texts() }
        val connection = model.connection(build.id)
        // No call goes through the connection until it reports CONNECTED, with a wait of up to 20
        // 000 ms.
        waitOnMainLooper("the connection", 20_000) { connection.status.value.state == ConnectionState.CONNECTED }
        // blocking runs the call on the model's scope and waits for it, rethrowing any failure, so
        // the chat exists before the listing is refreshed.
        model.blocking("the chat") { connection.call("chat.create", buildJsonObject { put("agent", "codex"); put("message", buildJsonObject { put("content", "Fix the build") }) }) }
        // The refresh brings the new chat into the listing, so the server's row has a chat to fold
        // open onto.
        model.blocking("the listing") { connection.refresh() }

        // A server's row folds open its chats; a chat opens its screen.
        click("Build box")
        until("the chat row") { "Fix the build" in texts() }
        click("Fix the build")
        until("the chat") { "You asked: Fix the build" in texts() }
        backToTheList(activity, "You asked: Fix the build")

        // A long press opens the server's menu: Open shows its chats, Info its state and settings.
        longPress("Build box")
        click("Open")
        until("its chats") { "Connected" in texts() }
        backToTheList(activity, "Connected")
        longPress("Build box")
        click("Info")
        until("its info") { "Edit Connection…" in texts() && "Chats with agents here" in texts() }
        // Its AI agents are turned off there, and on again.
        val agents = { node: SemanticsNode -> node.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        press(agents)
        until("the agents off") { "Off: terminals, files and history stay" in texts() }
        // Reads the store rather than the screen, which shows that the switch's change was saved
        // for this server.
        assertEquals(false, model.store.server(build.id)!!.aiEnabled)
        press(agents)
        until("the agents on") { "Chats with agents here" in texts() }
        assertEquals(true, model.store.server(build.id)!!.aiEnabled)
        backToTheList(activity, "Edit Connection…")

        // A server whose host doesn't hold this device's key asks for a login: the password puts the key there.
        click("Old box")
        until("its login note") { "Log in to see its chats." in texts() }
        click("Log in to see its chats.")
        until("the login") { "Password for me" in texts() }
        // The first node that accepts SetText on the login screen is the password field. Its text
        // is set directly, and settle lets the screen take the value before Log In.
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("its password"))
        settle()
        click("Log In")
        until("its chats") { "No chats yet" in texts() }
        val line = model.blocking("the device key") { model.deviceKey().publicKeyLine }
        // Shows that the password login put this device's public key line into the authorized list
        // of the host at port 22.
        assertTrue(Keys.withName(line, "") in StandInServers.host("old.example", 22).authorized())
        backToTheList(activity, "No chats yet")

        // click also matches a content description, so an icon button labelled More is found this
        // way.
        click("More")
        click("SSH Keys")
        until("the keys") { "Add Key" in texts() }
        backToTheList(activity, "Add Key")

        // This Device's rows open the API keys and the saved passwords.
        click("More")
        click("This Device")
        until("this device") { "Passwords" in texts() }
        click("API Keys")
        until("the API keys") { "Add API Key…" in texts() }
        // Back from an inner screen goes one level up only: the wait checks that the inner
        // screen's text is gone and This Device's Passwords row shows again.
        activity.onBackPressedDispatcher.onBackPressed()
        until("this device again") { "Add API Key…" !in texts() && "Passwords" in texts() }
        click("Passwords")
        until("the passwords") { "No saved passwords" in texts() }
        activity.onBackPressedDispatcher.onBackPressed()
        until("this device again") { "No saved passwords" !in texts() && "Passwords" in texts() }
        backToTheList(activity, "Passwords")

        click("More")
        click("Account")
        // The account page shows the email that signedInPaid signed in with.
        until("the account") { "start@example.com" in texts() && "stand-in" in texts() && "Manage Billing" in texts() }
        backToTheList(activity, "Manage Billing")
    }

    @Test
    fun aCheckoutReturnIsHandedToMainActivity() {
        // The billing link opens BillingReturnActivity directly, and setup drives it through
        // create, start and resume.
        val controller = Robolectric.buildActivity(BillingReturnActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("hewy://billing?result=subscribed"))).setup()
        // nextStartedActivity takes the intent the activity started from its shadow.
        val forwarded = shadowOf(controller.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, forwarded.component!!.className)
        assertEquals("hewy://billing?result=subscribed", forwarded.dataString)
        // isFinishing shows the activity closed itself after passing the link on.
        assertTrue(controller.get().isFinishing)
    }

    /** Goes back and waits until the list shows again and the screen that showed [shown] is gone. */
    private fun backToTheList(activity: MainActivity, shown: String) {
        activity.onBackPressedDispatcher.onBackPressed()
        until("the list again") { "Docs box" in texts() && shown !in texts() }
    }
}
