/*
 * Suspending actions behind the share and setup flows: chooseShare turns shared text, photos and
 * files into a pending message in a chosen chat, and runSetup runs a server's Set Up. Both report
 * through Compose state owned by the caller and clear busy when they finish. chooseShare reports
 * upload and photo-reading problems through problem. runSetup catches every error except
 * cancellation into failure.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.PendingMessage
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.DaemonReleases
import ai.brametra.android.model.FileAttachments
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.SavedPassword
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.hewy_core.CoreException
import uniffi.hewy_core.DaemonRelease
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException

/**
 * Lists the shared items on the IO dispatcher and splits photos from other files by MIME type. It
 * decodes the photos, uploads the other files, then hands a new PendingMessage to the chat's
 * session model and publishes it. With no problems, onChosen runs at once. Otherwise the problem
 * text is stored together with a callback that still calls onChosen.
 */
internal suspend fun chooseShare(
    app: AppModel,
    serverID: String,
    chat: String,
    shared: Shared,
    onChosen: (String, String) -> Unit,
    busy: MutableState<Boolean>,
    context: Context,
    problem: MutableState<Pair<String, () -> Unit>?>,
) {
    val connection = app.connection(serverID)
    val info = connection.session(chat)
    // With no session for this chat, it stops early and clears busy so the UI does not stay busy.
    // onChosen is never called.
    if (info == null) {
        busy.value = false
        return
    }
    // Whether the daemon version is at least 0.5.25 is passed to upload as a flag.
    val recentDaemon = atLeast(connection.status.value.daemonVersion, "0.5.25")
    val sources = withContext(Dispatchers.IO) { FileAttachments.list(context, shared) }
    // The type is lowercased with Locale.ROOT so the check does not vary with the device locale.
    val (images, plainFiles) = sources.partition { it.mimeType.lowercase(Locale.ROOT) in FileAttachments.PHOTOS }
    val photos = withContext(Dispatchers.Default) { FileAttachments.readPhotos(images) }
    val (files, uploadProblem) = withContext(Dispatchers.IO) {
        FileAttachments.upload(plainFiles, connection, recentDaemon)
    }
    val sessionModel = connection.model(info)
    val text = shared.text.orEmpty()
    // If the text is blank and there are no photos or files, no message is made, but busy is still
    // cleared and the reporting below still runs.
    if (text.isNotBlank() || photos.isNotEmpty() || files.isNotEmpty()) {
        // The message gets a random lowercased UUID and records the session's lastSeq at the time
        // it is created.
        sessionModel.giveBack(
            PendingMessage(
                UUID.randomUUID().toString().lowercase(Locale.ROOT),
                text,
                photos,
                files,
                sessionModel.events.awaiters.lastSeq,
            )
        )
        sessionModel.publish()
    }
    busy.value = false
    // Photos that could not be read are dropped from the message.
    val missed = images.size - photos.size
    // Example: 5 images with 3 read gives missed = 2, so "Couldn't read 2 of the photos." follows
    // any upload problem, joined with a space.
    val android = listOfNotNull(
        uploadProblem,
        if (missed > 0) "Couldn't read $missed of the photos." else null,
    ).joinToString(" ")
    if (android.isEmpty()) {
        onChosen(serverID, chat)
    } else problem.value = android to { onChosen(serverID, chat) }
}

/**
 * Runs the chosen steps through connection.settingUp and stores its result in finished, updating
 * the progress text along the way. The password is saved only after success, and only when saving
 * is asked for, the password is non-empty and the store is enabled. An existing entry is copied so
 * its other fields are kept.
 */
internal suspend fun runSetup(
    app: AppModel,
    serverID: String,
    server: Server?,
    connection: ServerConnection,
    steps: SnapshotStateList<String>,
    options: SnapshotStateList<String>,
    release: MutableState<DaemonRelease?>,
    password: MutableState<String>,
    savePassword: Boolean,
    progress: MutableState<String?>,
    failure: MutableState<String?>,
    finished: MutableState<List<String>?>,
    busy: MutableState<Boolean>,
) {
    val passwords = app.passwords
    progress.value = if (steps.contains("daemon")) "Downloading the Hewy Daemon…" else "Setting up…"
    failure.value = null
    try {
        val daemonRelease = release.value
        // The daemon binary is fetched only when the "daemon" step is chosen and a release is
        // known. Otherwise setUp receives null.
        val binary =
            if (steps.contains("daemon") && daemonRelease != null) DaemonReleases.binary(daemonRelease) else null
        progress.value = "Setting up… This can take a few minutes."
        finished.value = connection.settingUp {
            setUp(steps, options, binary, daemonRelease, password.value, savePassword)
        }
        if (savePassword && password.value.isNotEmpty() && passwords.enabled) {
            val saved = passwords.get(serverID) ?: SavedPassword()
            passwords.save(serverID, saved.copy(password = password.value))
        }
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        val displayName = server?.displayName ?: "the server"
        // Disconnected gets its own message because setup may have stopped partway. Other errors
        // are worded by PlainError.
        failure.value =
            if (cause is CoreException.Disconnected)
                "The connection to $displayName closed before Set Up finished, so it may not have. Check Again shows where it got to."
            else PlainError.message(displayName, cause)
    } finally {
        // The finally block runs after success, failure and cancellation alike, so progress and
        // busy never stay set.
        progress.value = null
        busy.value = false
    }
}
