package ai.brametra.android.ui

import ai.brametra.android.model.FileAction
import ai.brametra.android.model.ReplyFileOpening
import ai.brametra.android.model.Seams
import ai.brametra.android.model.ServerConnection
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.Job

// The file actions under a reply: copy the path, show it in Files, open it
// in Hewy, or pull it here. Pulled files land in the app's cache and are then
// opened, shared or saved to Downloads. See [openReplyFile].

/** What reply file actions are reached through here, if anything. */
val LocalReplyFiles = staticCompositionLocalOf<ReplyFiles?> { null }

/** The home folder of the reply's server, read when a link is judged; null while unknown. */
fun interface ReplyFilesHomeOf {
    operator fun invoke(): String?
}

/** Where a tapped file opens, read at the tap. */
fun interface ReplyFilesOpeningReader {
    operator fun invoke(): ReplyFileOpening
}

/** Runs a file action on a path of a reply. */
fun interface ReplyFilesFetch {
    operator fun invoke(path: String, reply: String, action: FileAction)
}

/**
 * A chat's reply files on [connection] in [cwd]: a tapped or held file runs through
 * [replyFilesAction], found files show in the chat's Files ([showFound]) or open in the app
 * ([openInHewy]). Shows the download under way, and what went wrong or where a file went.
 */
@Composable
fun rememberReplyFiles(connection: ServerConnection, cwd: String, showFound: ((String, String?) -> Unit)?, openInHewy: ((String) -> Unit)?): ReplyFiles {
    val context = LocalContext.current
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()
    val job = remember { mutableStateOf<Job?>(null) }
    val problem = remember { mutableStateOf<String?>(null) }
    val phase = remember { mutableStateOf<String?>(null) }
    val progress = remember { mutableStateOf<Float?>(null) }
    val notice = remember { mutableStateOf<OpenFiles.Opened?>(null) }
    // Read when an action ends, so the newest handlers are the ones called.
    val showInFiles = remember { mutableStateOf(showFound) }.apply { value = showFound }
    val inHewy = remember { mutableStateOf(openInHewy) }.apply { value = openInHewy }
    phase.value?.let { text ->
        AlertDialog(
            onDismissRequest = {},
            confirmButton = { TextButton(onClick = { job.value?.cancel() }) { Text("Cancel") } },
            text = { ReplyFileProgress(text, progress) },
        )
    }
    (problem.value ?: notice.value?.message)?.let { text ->
        val dismiss = { problem.value = null; notice.value = null }
        AlertDialog(onDismissRequest = dismiss, confirmButton = { TextButton(onClick = dismiss) { Text("OK") } }, text = { Text(text) })
    }
    return remember(connection, cwd, showFound != null) {
        val action = replyFilesAction(scope, job, connection, cwd, clipboard, context, problem, phase, showInFiles, inHewy, progress, notice)
        ReplyFiles(cwd, { connection.home }, "", showFound != null, { Seams.get(context) }, { path, reply, fileAction -> action(path, reply, fileAction) })
    }
}
