/*
 * Drives the app from the launcher as a paid, signed-in account to the account screen's Appearance
 * section, picks Light, then Dark, then Bubbles, and checks each choice both on the live window
 * and in a freshly built Appearance. The status bars' light flag shows which theme is drawn.
 * Reading the choices back from a new Appearance shows they were kept, not only held in the
 * running model.
 */
package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.click
import ai.brametra.android.nodes
import ai.brametra.android.says
import ai.brametra.android.model.Appearance
import ai.brametra.android.signedInPaid
import ai.brametra.android.startMain
import ai.brametra.android.texts
import ai.brametra.android.until
import androidx.core.view.WindowCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.hewy_core.SyncService as AccountService

/** Job 27 from the launcher: the account screen's Appearance switches the app to dark and chats to plain icons, and both are kept. */
@RunWith(RobolectricTestRunner::class)
class AppearanceTest {
    /**
     * Clears the account service's paid flag so the next test starts unpaid.
     */
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun darkAndPlainIconsChosenOnTheAccountScreenAreDrawnAndKept() {
        val app = RuntimeEnvironment.getApplication() as HewyApp
        app.model.signedInPaid()
        val activity = startMain().get()
        // Waits for the "More" node; clicking before the list is drawn would find nothing.
        until("the server list") { nodes().any { it.says("More") } }
        click("More")
        click("Account")
        until("the appearance section") { "Appearance" in texts() }
        // The insets controller's light-status-bars flag is true for the light theme, so false
        // means the dark theme is drawn.
        fun lightBars() = WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars

        // Light goes first so that choosing Dark is seen as a change and not as a default that
        // already matched.
        click("Light")
        until("the light theme") { lightBars() }
        click("Dark")
        until("the dark theme") { !lightBars() }
        click("Bubbles")
        until("plain icons") { app.model.appearance.plainChatIcons.value }

        // A new Appearance built on the app reads the saved choices, so these checks test that
        // they were kept.
        val kept = Appearance(app)
        assertEquals(Appearance.Mode.Dark, kept.mode.value)
        assertTrue(kept.plainChatIcons.value)
        assertFalse(lightBars())
    }
}
