/*
 * Suspend helpers that run a file-browser or server call and write the outcome into Compose state
 * holders. Each one turns an ordinary exception into a message in an error state. Each rethrows
 * CancellationException so that coroutine cancellation still propagates. The schedule and
 * uninstall helpers also clear a busy flag when the call ends.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.PlainError
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.time.ZoneId
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import uniffi.hewy_core.DaemonUninstallReport
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

internal suspend fun openFileEntry(
    what: String,
    subject: FileBrowser,
    entry: FileEntry?,
    path: MutableState<String>,
    name: MutableState<String>,
    browser: MutableState<FileBrowser?>,
    entries: MutableState<List<FileEntry>>,
    problem: MutableState<String?>
) {
    // Whatever attemptFiles returns replaces problem, including any value that browseFilesBlock
    // wrote into it.
    problem.value = attemptFiles(
        browseFilesBlock(
            what,
            subject,
            entry,
            path,
            name,
            browser,
            entries,
            problem
        )
    )
}
internal suspend fun createScheduleAndRun(
    connection: ServerConnection,
    onDone: () -> Unit,
    sessionId: String,
    name: State<String>,
    repeat: State<Repeat>,
    error: MutableState<String?>,
    busy: MutableState<Boolean>
) {
    // On success this sets error to null, which clears an earlier message, and onDone runs only
    // after createSchedule returns.
    error.value =
        try {
            connection.createSchedule(
                buildJsonObject {
                    put("session_id", sessionId)
                    put("prompt", name.value.trim())
                    put("every", repeat.value.every())
                    put("time_zone", ZoneId.systemDefault().id)
                }
            )
            onDone()
            null
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            PlainError.message(null, cause)
        }
    // This sits outside the try, so it runs after success or error but not on cancellation, unlike
    // the finally in uninstallAndReport.
    busy.value = false
}
internal suspend fun uninstallAndReport(
    connection: ServerConnection,
    server: Server,
    keepData: State<Boolean>,
    confirm: State<Boolean>,
    report: MutableState<DaemonUninstallReport?>,
    confirming: MutableState<Boolean>,
    error: MutableState<String?>,
    busy: MutableState<Boolean>
) {
    try {
        report.value =
            connection.uninstallDaemon(keepData.value, confirm.value)
        // Only reset on success, so after a failure confirming stays true.
        confirming.value = false
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        error.value = PlainError.message(server.displayName, cause)
    } finally {
        // Runs on every exit path, cancellation included.
        busy.value = false
    }
}
