/*
 * Checks what CrashReports.scrub replaces in free text. It also checks that CrashReportsHandler
 * writes a scrubbed report file under filesDir/crashes, including the cause chain. Afterwards it
 * passes the very same throwable to the handler it was given.
 */
package ai.brametra.android.model

import android.app.Application
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** What a crash report keeps on the phone, and what it hides. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashReportsTest {
    @Test
    fun personalDetailsAreScrubbed() {
        // An email, an address with port, a path, a host name and a fingerprint each become a
        // placeholder. The host keeps its last label, here .org.
        assertEquals(
            "<email> at <address> read <path> on <host>.org with <fingerprint>",
            CrashReports.scrub("me@example.com at 10.0.0.7:22 read /home/me/notes.txt on db.example.org with SHA256:abc+/="),
        )
        // A rate is not a path.
        assertEquals("3 KB/s", CrashReports.scrub("3 KB/s"))
    }

    @Test
    fun anUncaughtExceptionIsWrittenThenHandedOn() {
        val app: Application = RuntimeEnvironment.getApplication()
        var handedOn: Throwable? = null
        val error = IllegalStateException("lost user@example.com", RuntimeException("cause"))
        // The first argument is the handler that receives the exception next. The lambda records
        // what it was given.
        CrashReportsHandler({ _, e -> handedOn = e }, app).uncaughtException(Thread.currentThread(), error)
        assertSame(error, handedOn)
        // One uncaught exception leaves exactly one report file.
        val report = File(app.filesDir, "crashes").listFiles()!!.single().readText()
        assertTrue(report.contains("java.lang.IllegalStateException: lost <email>"))
        // The cause is written with a "Caused by:" line, and the message's email is scrubbed.
        assertTrue(report.contains("Caused by: java.lang.RuntimeException: cause"))
    }
}
