/*
 * Two suspend handlers that screens call. ShareScreenChoose sends the shared photos and the other
 * shared files down separate paths, then leaves them in the chosen chat's model as one pending
 * message and reports any partial failure. SetupScreenStart runs Set Up over the connection,
 * downloading the daemon first when it is wanted, and saves the password. Both report back only
 * through the Compose states they are given, and both set busy to false when their work ends;
 * SetupScreenStart does so even after a failure.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.PendingMessage
import ai.brametra.android.daemon.SessionState
import ai.brametra.android.model.AppModel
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

class ShareScreenChoose(
    private val app: AppModel,
    private val serverId: String,
    private val chat: String,
    private val shared: Shared,
    private val onChosen: (String, String) -> Unit,
    private val busy: MutableState<Boolean>,
    private val context: Context,
    private val problem: MutableState<Pair<String, () -> Unit>?>,
) {
    /** Takes the shared text and files and leaves them in the picked chat's message box. */
    suspend operator fun invoke() {
        val conn = app.connection(serverId)
        // If the chat's session can't be found, busy is cleared and the handler returns without
        // adding anything, reporting anything or calling onChosen.
        val info = conn.session(chat) ?: run {
            busy.value = false
            return
        }
        val version = conn.status.value.daemonVersion
        // The result of atLeast is used only as the third argument to WebViewTab.run.
        val mixed = atLeast(version, "0.5.25")
        // Files the share sheet handed over.
        val files = withContext(Dispatchers.IO) { shared.files(context) }
        // The MIME type is lowercased with Locale.ROOT, so the check doesn't depend on the device
        // language or on the case the sending app used.
        val (photos, others) = files.partition {
            it.mimeType.lowercase(Locale.ROOT) in FileAttachments.PHOTOS
        }
        // Thumbnails are made on the Default pool, which keeps the image work off the calling
        // thread.
        val localPhotos = withContext(Dispatchers.Default) { photos.map(FileAttachments::thumbnail) }
        // WebViewTab.run returns the list of uploaded files and an optional warning, which is
        // joined into the message below.
        val (uploaded, warning) = withContext(Dispatchers.IO) { WebViewTab.run(others, conn, mixed) }
        val model = conn.model(info)
        val text = shared.text ?: ""
        // A message is handed back only when there is something to add, but a share with nothing
        // in it still goes on to the chat.
        if (text.isNotBlank() || localPhotos.isNotEmpty() || uploaded.isNotEmpty()) {
            // The pending message gets a new lowercase UUID, the text, the thumbnails, the
            // uploaded files and the session's lastSeq. publish runs only after giveBack.
            model.giveBack(
                PendingMessage(
                    UUID.randomUUID().toString().lowercase(Locale.ROOT),
                    text,
                    localPhotos,
                    uploaded,
                    (model.events.awaiters as SessionState).lastSeq,
                ),
            )
            model.publish()
        }
        busy.value = false
        val lost = photos.size - localPhotos.size
        // With warning null and lost 2 this gives "Couldn't read 2 of the photos."; when both are
        // present they are joined with a space, and when neither is present the empty result opens
        // the chat directly.
        val message =
            listOfNotNull(
                warning,
                "Couldn't read $lost of the photos.".takeIf { lost > 0 },
            ).joinToString(" ")
        if (message.isEmpty()) {
            onChosen(serverId, chat)
        } else {
            // The problem is shown with a way to go on to the chat anyway.
            problem.value = Pair(message, { onChosen(serverId, chat) })
        }
    }
}

class SetupScreenStart(
    private val components: SnapshotStateList<String>,
    private val connection: ServerConnection,
    private val withPassword: Boolean,
    private val app: AppModel,
    private val serverId: String,
    private val server: Server?,
    private val progress: MutableState<String?>,
    private val error: MutableState<String?>,
    private val release: MutableState<DaemonRelease?>,
    private val options: SnapshotStateList<String>,
    private val password: MutableState<String>,
    private val steps: MutableState<List<*>>,
    private val busy: MutableState<Boolean>,
) {
    /** Runs Set Up on the server, downloading the daemon first when it was picked. */
    suspend operator fun invoke() {
        val passwords = app.passwords
        // The first progress text depends on whether "daemon" is among the picked components.
        progress.value = if (components.contains("daemon")) "Downloading the Hewy Daemon…" else "Setting up…"
        error.value = null
        try {
            val daemonRelease = release.value
            // The daemon is downloaded only when it was picked and a release is known; otherwise
            // setUp gets null for it.
            val daemon =
                if (components.contains("daemon") && daemonRelease != null) {
                    withContext(Dispatchers.IO) { downloadDaemon(daemonRelease) }
                } else {
                    null
                }
            progress.value = "Setting up… This can take a few minutes."
            steps.value =
                connection.settingUp {
                    it.setUp(components, options, daemon, daemonRelease, password.value, withPassword)
                }
            // Only the password field of any saved entry is replaced, so its other fields are
            // kept.
            if (withPassword && password.value.isNotEmpty() && passwords.enabled) {
                val saved = passwords.get(serverId) ?: SavedPassword()
                passwords.save(serverId, saved.copy(password = password.value))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val name = server?.displayName ?: "the server"
            error.value =
                if (e is CoreException.Disconnected) {
                    "The connection to " + name +
                        " closed before Set Up finished, so it may not have. Check Again shows where it got to."
                } else {
                    PlainError.message(name, e)
                }
        } finally {
            // Runs on success, on failure and on cancellation, so the progress text and busy flag
            // never stay set.
            progress.value = null
            busy.value = false
        }
    }
}
