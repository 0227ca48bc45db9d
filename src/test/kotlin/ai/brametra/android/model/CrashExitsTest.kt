package ai.brametra.android.model

import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder

/** Job 28: exits Android recorded (an ANR, a native crash) are kept on the phone once, with only the main thread's frames. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashExitsTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    private fun exit(reason: Int, at: Long, trace: String = "") = ApplicationExitInfoBuilder.newBuilder()
        .setReason(reason).setTimestamp(at).setDescription("input dispatching timed out on db.example.org")
        .setTraceInputStream(trace.byteInputStream()).build()

    @Test
    fun anAnrIsKeptOnceWithTheMainThreadAndAPlainExitIsNot() {
        val activities = shadowOf(context.getSystemService(ActivityManager::class.java))
        activities.addApplicationExitInfo(exit(ApplicationExitInfo.REASON_EXIT_SELF, 1_000))
        activities.addApplicationExitInfo(exit(ApplicationExitInfo.REASON_ANR, 2_000,
            "\"main\" prio=5\n  at ai.brametra.android.Slow.run(/home/me/Slow.kt)\n\n\"worker\"\n  at Other.run\n"))

        CrashReports.collectExits(context)
        CrashReports.collectExits(context)

        val report = File(context.filesDir, "crashes").listFiles()!!.single().readText()
        assertTrue(report.contains("Not responding (ANR) at 1970-01-01T00:00:02Z: input dispatching timed out on <host>.org"))
        // Only the main thread's stanza is kept, each line scrubbed like any free text; code names stay.
        assertTrue(report.endsWith("\n\n\"main\" prio=5\n  at ai.brametra.android.Slow.run(<path>)"))
    }
}
