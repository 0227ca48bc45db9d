package ai.brametra.android.ui

import ai.brametra.android.model.FileAction
import ai.brametra.android.model.FolderPaths
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ReplyFilePaths
import ai.brametra.android.model.ReplyLink
import ai.brametra.android.model.ServerConnection
import android.content.ClipData
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import uniffi.hewy_core.CopyProgress
import uniffi.hewy_core.FilePlace
import uniffi.hewy_core.copyFiles
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.io.resolve

/** The file action under a reply. Does nothing while the last one still runs. */
internal fun replyFilesAction(
    scope: CoroutineScope,
    job: MutableState<Job?>,
    connection: ServerConnection,
    cwd: String,
    clipboard: Clipboard,
    context: Context,
    problem: MutableState<String?>,
    phase: MutableState<String?>,
    showInFiles: MutableState<((String, String?) -> Unit)?>,
    openInHewy: MutableState<((String) -> Unit)?>,
    progress: MutableState<Float?>,
    notice: MutableState<OpenFiles.Opened?>,
): (String, String, FileAction) -> Unit = { raw, reply, action ->
    val running = job.value
    if (running == null || !running.isActive) {
        // Keeping the job lets the check above drop taps until this one ends. A finished or
        // cancelled job is replaced.
        job.value = scope.launch {
            openReplyFile(
                connection, raw, reply, cwd, action, clipboard, context,
                problem, phase, showInFiles, openInHewy, progress, notice,
            )
        }
    }
}

// Runs one file action on a reply's path: opens a session and a file browser
// on the server, finds the file among the paths the reply may mean, then acts
// on it. Resolving and pulling share the one browser.
suspend fun CoroutineScope.openReplyFile(
    connection: ServerConnection,
    raw: String,
    reply: String,
    cwd: String,
    action: FileAction,
    clipboard: Clipboard,
    context: Context,
    problem: MutableState<String?>,
    phase: MutableState<String?>,
    showInFiles: MutableState<((String, String?) -> Unit)?>,
    openInHewy: MutableState<((String) -> Unit)?>,
    progress: MutableState<Float?>,
    notice: MutableState<OpenFiles.Opened?>,
) {
    // Clear what the last action reported.
    problem.value = null
    val browser = try {
        connection.requireBrowser()
    } catch (error: CancellationException) {
        // Cancellation is rethrown so the launched job stops. Only other failures become a
        // message.
        throw error
    } catch (error: Exception) {
        problem.value = PlainError.message(null, error)
        // This returns before the try below, so there is no browser to close.
        return
    }
    try {
        // The paths `raw` may mean; failing those, `raw` itself if it names a server file.
        val candidates = ReplyFilePaths.candidates(raw, reply, cwd, connection.home).ifEmpty {
            listOfNotNull((ReplyLink.classify(raw, cwd, connection.home) as? ReplyLink.ServerFile)?.path)
        }
        // Both separators are stripped, so "C:\src\main.rs" shows as "main.rs".
        phase.value = "Looking for ${raw.substringAfterLast('/').substringAfterLast('\\')}…"
        // A path that can't be checked counts as missing.
        val resolved = candidates.firstOrNull { runCatching { browser.exists(it) }.getOrDefault(false) }
        if (resolved == null) {
            val name = raw.substringAfterLast('/')
            val host = connection.server?.displayName ?: "the server"
            problem.value = if (candidates.isEmpty()) "Couldn't find $name on $host."
            else "Couldn't find $name on $host: looked in ${candidates.joinToString(", ")}."
            return
        }
        // A path that can't be stat'ed counts as a file.
        when (action.ordinal) {
            // A folder shows in Files; a file is pulled below.
            0 -> if (runCatching { browser.stat(resolved).opensAsFolder }.getOrDefault(false)) {
                // Case 0 gets here only for a folder. A file, or a failed stat, leaves the when
                // and is pulled.
                phase.value = null
                val show = showInFiles.value
                if (show != null) {
                    show(resolved, null)
                } else {
                    problem.value = "${resolved.substringAfterLast('/')} is a folder."
                }
                return
            }

            // A folder shows in Files; a file opens in the app.
            1 -> {
                phase.value = null
                if (runCatching { browser.stat(resolved).opensAsFolder }.getOrDefault(false)) {
                    showInFiles.value?.invoke(resolved, null)
                } else {
                    openInHewy.value?.invoke(resolved)
                }
                return
            }

            // A folder shows in Files; a file shows in its parent folder.
            3 -> {
                val opensAsFolder = runCatching { browser.stat(resolved).opensAsFolder }.getOrDefault(false)
                phase.value = null
                if (opensAsFolder) {
                    showInFiles.value?.invoke(resolved, null)
                } else {
                    showInFiles.value?.invoke(FolderPaths.parent(resolved), resolved)
                }
                return
            }

            // Copies the path.
            5 -> {
                clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("Hewy", resolved)))
                // From API 33 the system confirms clipboard copies itself, so the toast is for
                // older versions only.
                if (Build.VERSION.SDK_INT < 33) {
                    Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
                }
                return
            }
        }

        // Pull the file into the cache under a name not yet taken, then open,
        // share or save it.
        val name = resolved.substringAfterLast('/')
        // mkdirs leaves an existing folder as it is.
        val cache = File(context.cacheDir, "download").apply { mkdirs() }
        val destination = cache.resolve(free(name) { File(cache, it).exists() })
        phase.value = "Downloading $name…"
        // Starting at zero makes the bar determinate before the first update.
        progress.value = 0f
        // Fills a determinate bar across the pull.
        val events = object : CopyProgress {
            override fun update(copied: ULong, total: ULong, file: String): Boolean {
                // A zero total gives null rather than 0/0. For example, 3 MB of 12 MB gives 0.25.
                progress.value = if (total == 0uL) null else copied.toFloat() / total.toFloat()
                return true
            }
        }
        copyFiles(FilePlace.Server(browser), resolved, FilePlace.ThisDevice, destination.path, true, events)
        phase.value = null
        // Actions are told apart by FileAction's declaration order here and above, so reordering
        // that enum changes what each one does. Ordinals 0 and 2 open the pulled copy.
        val opened = when (action.ordinal) {
            4 -> {
                context.share(destination)
                null
            }

            6 -> OpenFiles.Opened.Saved(context.saveToDownloads(destination), destination.name, false)
            else -> openLocal(context, destination)
        }
        // Only an outcome with something to say is noticed.
        notice.value = opened?.takeIf { it.message != null }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        problem.value = PlainError.message(null, error)
    } finally {
        // This runs on every exit from the try, including early returns and cancellation, so the
        // bar clears and the browser closes.
        phase.value = null
        progress.value = null
        browser.close()
    }
}
