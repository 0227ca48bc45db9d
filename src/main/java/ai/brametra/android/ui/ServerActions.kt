/*
 * Builds click handlers for the server screens, each returned as a lambda that captures the
 * Compose state holders it updates. A handler first changes state at once, such as closing a menu
 * or dialog or setting a flag. Network work then runs in a coroutine on the given scope.
 * Exceptions from that work are turned into text with friendly() and stored in a state holder
 * rather than thrown.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.sync.ManagedKey
import android.content.SharedPreferences
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.hewy_core.TunnelMode

fun openServerAction(
    server: Server,
    onOpenSection: Function1<String, Unit>,
    expanded: MutableState<Boolean>,
    model: AppModel,
    prefs: SharedPreferences,
    unfolded: MutableState<Boolean>,
): Function0<Unit> {
    return {
        expanded.value = false
        // The menu collapses first, then ServersScreenUnfold is called with the server's id, and
        // the same id goes to onOpenSection.
        ServersScreenUnfold(model, prefs, unfolded, server.id)
        onOpenSection(server.id)
    }
}

fun closeSessionAction(
    scope: CoroutineScope,
    pending: MutableState<SessionInfo?>,
    connection: ServerConnection,
    info: SessionInfo,
    sessions: MutableState<List<SessionInfo>>,
    error: MutableState<String?>,
): Function0<Unit> {
    return {
        // Cleared before the request starts, so the pending session is dropped even if closing it
        // later fails.
        pending.value = null
        scope.launch {
            try {
                connection.closeSession(sessionId = info.id)
                // The list is fetched again only after the close succeeds. If closeSession throws,
                // sessions keeps its old value and only error changes.
                sessions.value = connection.listSessions()
            } catch (e: Exception) {
                error.value = e.friendly()
            }
        }
    }
}

/** Opens the SSH section when no daemon runs, else loads the transcript once. */
fun loadTranscriptAction(
    onOpenSection: Function1<String, Unit>,
    scope: CoroutineScope,
    status: State<ConnectionStatus>,
    loading: MutableState<Boolean>,
    connection: ServerConnection,
    messages: MutableState<String>,
): Function0<Unit> {
    return {
        if (status.value.state == ConnectionState.NO_DAEMON) {
            onOpenSection("ssh")
        } else if (!loading.value) {
            loading.value = true
            scope.launch {
                try {
                    messages.value = connection.transcript()
                } catch (e: Exception) {
                    // On failure the error text takes the transcript's place in messages.
                    messages.value = e.friendly()
                } finally {
                    // Resetting the flag in finally covers both success and failure, so a later
                    // tap can retry.
                    loading.value = false
                }
            }
        }
    }
}

fun installKeyAction(
    server: Server,
    scope: CoroutineScope,
    installKey: MutableState<Boolean>,
    saving: MutableState<String?>,
    model: AppModel,
    key: ManagedKey,
): Function0<Unit> {
    return {
        installKey.value = false
        // saving holds the progress text, then "Key installed." or the error text, which all share
        // one field.
        saving.value = "Installing on ${server.displayName}\u2026"
        scope.launch {
            try {
                server.connector.installKey(model.connector(server.id), key.publicLine)
                saving.value = "Key installed."
            } catch (e: Exception) {
                saving.value = e.friendly()
            }
        }
    }
}

/** Goes up one folder and reloads it; at the root it leaves the screen. */
fun filesBackAction(
    onBack: Function0<Unit>,
    scope: CoroutineScope,
    path: MutableState<String?>,
    entries: MutableState<List<String>>,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
): Function0<Unit> {
    return {
        val current = path.value
        // For example, "/home/user" becomes "/home", and "/home" gives an empty parent, which
        // becomes "/". A null path or "/" goes to onBack instead.
        if (current != null && current != "/") {
            val parent = current.substringBeforeLast('/')
            path.value = if (parent.length != 0) parent else "/"
            scope.launch {
                // This runs after path has been set, so reloadFiles sees the parent folder.
                reloadFiles(entries, path, loading, error)
            }
        } else {
            onBack()
        }
    }
}
