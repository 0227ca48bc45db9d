package ai.brametra.android.model

import ai.brametra.android.HewyApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.outside.OutsideServers

/** Job 25: a check against the update server offers a newer build, and a download that doesn't match its checksum is refused. */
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
}
