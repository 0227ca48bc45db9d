package ai.brametra.android

import ai.brametra.android.model.AppStatus
import android.provider.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.hewy_core.SyncService as AccountService
import stubs.outside.OutsideServers

/**
 * Job 25 from the launcher: the server list offers the update the update server published and the
 * status server's notice; the update installs once the phone allows it and its download passes the
 * checksum; a required update covers the app.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateOfferTest {
    private val servers = OutsideServers.start()

    @After
    fun stop() {
        servers.stop()
        AccountService.paid = false
    }

    @Test
    fun aPublishedUpdateIsOfferedAndInstalledAndARequiredOneCoversTheApp() {
        val app = RuntimeEnvironment.getApplication() as HewyApp
        app.model.signedInPaid()
        val controller = startMain()
        until("the offers") { "Nimbra 1.1.6 (138) is available" in texts() && "Hewy 1.1.6 is out." in texts() }
        click("See what's new")
        until("the notes") { "Stand-in release notes." in texts() }
        // The status notice, once dismissed, stays away for that message.
        click("Dismiss")
        until("the notice gone") { "Hewy 1.1.6 is out." !in texts() }
        assertEquals("Hewy 1.1.6 is out.\nhttps://updates.example/android", AppStatus(app).dismissed.value)

        // Robolectric's install has no signer to look up, which doesn't hold an update back; the
        // phone hasn't allowed this app to install apps yet.
        shadowOf(app.packageManager).removePackage(app.packageName)
        click("Update")
        until("the permission asked") { "Allow" in texts() }
        click("Allow")
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(controller.get()).nextStartedActivity.action)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        controller.pause().resume()
        until("the install") { "Installing…" in texts() }
        assertEquals(1, app.packageManager.packageInstaller.allSessions.size)

        // Past the status check's four hours, the status server requires an update.
        servers.status = """{"update": "required", "message": "This version no longer works.", "url": "https://updates.example/android"}"""
        app.model.appStatus.prefs.edit().putLong("checked_at", 1L).apply()
        controller.pause().resume()
        until("the required update") { "This version no longer works." in texts() }
    }
}
