package ai.brametra.android.model

import android.content.Context

/** Writes a report for an uncaught exception, then hands it on to the
previous handler so the app still dies. */
class CrashReportsHandler(
    private val previousHandler: Thread.UncaughtExceptionHandler?,
    private val appContext: Context,
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, e: Throwable) {
        // A failure while writing the report is swallowed so the exception still reaches the
        // previous handler.
        runCatching {
            CrashReports.write(
                appContext,
                "Uncaught exception on thread ${CrashReports.scrub(thread.name)}",
                CrashReports.stack(e),
            )
        }
        previousHandler?.uncaughtException(thread, e)
    }
}
