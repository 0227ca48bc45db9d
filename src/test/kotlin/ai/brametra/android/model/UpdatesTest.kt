package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.InstallStatusActivity
import ai.brametra.android.MainActivity
import android.content.Intent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.outside.OutsideServers

/**
 * Job 25: a check against the update server offers a newer build, a download that doesn't match its
 * checksum is refused, and the installer's status reaches InstallStatusActivity through MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
class UpdatesTest {
    private val servers = OutsideServers.start()

    @After
    fun stop() = servers.stop()

    @Test
    fun aNewerBuildIsOfferedAndADownloadWithTheWrongChecksumIsNotInstalled() = runBlocking {
        val updates = (RuntimeEnvironment.getApplication() as HewyApp).model.updates
        servers.wrongChecksum = true
        val found = updates.check(force = true) as Updates.CheckResult.Available
        assertEquals("1.1.6" to 138L, found.update.version to found.update.versionCode)
        assertEquals(UpdateState.Available(found.update), updates.state.value)
        // An unforced check right after a successful one waits its six hours.
        assertEquals(null, updates.check(force = false))

        updates.install(found.update)
        assertEquals(
            UpdateState.Failed(found.update, "The download didn't match the update's checksum, so it wasn't installed."),
            updates.state.value,
        )
    }

    @Test
    fun theStatusNoticeIsKeptForTheNextStartAndAFailedCheckClearsIt() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as HewyApp
        val suggested = AppStatus.Answer.Suggested("Hewy 1.1.6 is out.", "https://updates.example/android", "1.1.6")
        app.model.appStatus.check()
        assertEquals(suggested, app.model.appStatus.answer.value)
        assertEquals(suggested, AppStatus(app).answer.value)

        // Past the four hours, an answer that can't be read forgets the notice.
        app.model.appStatus.prefs.edit().putLong("checked_at", 1L).apply()
        servers.status = "<html>Bad gateway</html>"
        app.model.appStatus.check()
        assertEquals(AppStatus.Answer.None, AppStatus(app).answer.value)
    }

    @Test
    fun anInstallersStatusThatReachesMainActivityGoesOnToInstallStatusActivity() {
        // Granted, so MainActivity asks for nothing else.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val status = Intent("ai.brametra.android.INSTALL_STATUS").putExtra("ai.brametra.android.INSTALL_NONCE", "n1")
        val activity = Robolectric.buildActivity(MainActivity::class.java, status).create().get()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(InstallStatusActivity::class.java.name, started.component?.className)
        assertEquals("n1", started.getStringExtra("ai.brametra.android.INSTALL_NONCE"))
        // Any other start is no installer's status.
        val launched = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).create().get()
        assertEquals(null, shadowOf(launched).nextStartedActivity)
    }
}
