package ai.brametra.android.model

import android.app.Application
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A crash is kept on the phone, with what could name the person or their servers taken out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashReportsTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun anUncaughtCrashIsSavedScrubbedAndHandedOn() {
        var handedOn: Throwable? = null
        val crash = IllegalStateException("me@mail.example could not reach 10.1.2.3:22",
            RuntimeException("reading /home/me/.ssh/id_ed25519"))
        CrashReportsHandler({ _, e -> handedOn = e }, context).uncaughtException(Thread.currentThread(), crash)

        val report = File(context.filesDir, "crashes").listFiles()!!.single().readText()
        assertEquals(crash, handedOn)
        assertTrue(report, report.contains("java.lang.IllegalStateException: <email> could not reach <address>"))
        assertTrue(report, report.contains("Caused by: java.lang.RuntimeException: reading <path>"))
        assertFalse(report.contains("10.1.2.3"))
    }

    @Test
    fun scrubKeepsTheLastLabelOfAHostAndTakesOutKeysAndFingerprints() {
        assertEquals("<host>.org refused <key> (<fingerprint>)",
            CrashReports.scrub("db.example.org refused ssh-ed25519 AAAAC3NzaC1lZDI1NTE5AAAAIDx (SHA256:abcDEF+/12)"))
    }
}
