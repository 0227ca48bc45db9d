package ai.brametra.android.model

import ai.brametra.android.HewyApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 1 with servers: the app starts again and its new model holds the servers stored before.
 * AppStartTest saves its servers into the running model, so this is the only test that fails when
 * the servers aren't written to the device or read back at start.
 */
@RunWith(RobolectricTestRunner::class)
class StoredServersTest {
    @Test
    fun theAppStartsWithTheServersItStored() {
        val app = RuntimeEnvironment.getApplication() as HewyApp
        val first = app.model
        first.store.save(listOf(
            Server(id = "A", name = "Build box", host = "build.example", user = "me", hostKey = "", hostKeyFingerprint = ""),
            Server(id = "B", name = "", host = "pi.example", port = 2222, user = "pi", hostKey = "", hostKeyFingerprint = ""),
        ))

        // The process starts again: HewyApp builds a new model from what is on the device.
        app.onCreate()
        assertNotSame(first, app.model)
        assertEquals(listOf("Build box", "pi.example"), app.model.store.onSaved.value.map { it.displayName })
        assertEquals("pi@pi.example:2222", app.model.store.server("B")?.address)
    }
}
