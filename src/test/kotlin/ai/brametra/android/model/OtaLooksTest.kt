package ai.brametra.android.model

import ai.brametra.android.HewyApp
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.outside.OutsideServers

/** Job 27's looks: a looks file is fetched with its signature and kept only when the trusted key signed it. */
@RunWith(RobolectricTestRunner::class)
class OtaLooksTest {
    private val servers = OutsideServers.start()

    @After
    fun stop() = servers.stop()

    @Test
    fun aLooksFileIsKeptOnlyUnderTheTrustedKey() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as HewyApp
        val kept = File(app.filesDir, "looks/looks.json")

        // Without the stand-in's key in the setting, its signature doesn't verify.
        System.clearProperty("hewy.looksKey")
        app.model.looks.refresh(force = true)
        assertFalse(kept.exists())

        System.setProperty("hewy.looksKey", servers.looksKeyLine)
        app.model.looks.refresh(force = true)
        assertArrayEquals(servers.looks, kept.readBytes())
    }
}
