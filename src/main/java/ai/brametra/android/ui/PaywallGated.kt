/*
 * Small helpers called from Compose effects and click handlers, each running one action against
 * the app's connections, sync service, updates, clipboard, terminals or forwards. Most take
 * Compose state holders and write their result into them, so the calling screen recomposes with
 * the new value. Several wrap a remote or terminal call in a catch that drops every error, so a
 * failed request leaves the screen as it was. The helpers that catch CancellationException rethrow
 * it, so cancelling the caller still ends them.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.AgentPlan
import ai.brametra.android.daemon.ChatConfig
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.PendingPick
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.AppStatus
import ai.brametra.android.model.ConnectionRelay
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.CoreForward
import ai.brametra.android.model.Entitlement
import ai.brametra.android.model.FileAttachments
import ai.brametra.android.model.Forwards
import ai.brametra.android.model.KeyOption
import ai.brametra.android.model.LinkAsk
import ai.brametra.android.model.OpenedItem
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.PlanLimit
import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Updates
import ai.brametra.android.model.UsageStore
import ai.brametra.android.sync.CoreAccounts
import ai.brametra.android.sync.ManagedKey
import ai.brametra.android.sync.SyncService
import android.content.ClipData
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull
import uniffi.hewy_core.FileEntry
import uniffi.hewy_core.SshSession
import uniffi.hewy_core.SshTerminal
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList

/** Keeps the paywall clock current, and ticks it again once the entitlement runs out. */
internal suspend fun refreshPaywallClock(now: MutableLongState, cached: MutableState<Entitlement?>) {
    // Time is kept in whole seconds to match the entitlement's until value, and is turned back
    // into milliseconds only for the delay.
    now.longValue = System.currentTimeMillis() / 1000L
    // With no cached entitlement or no end time, only this first refresh happens.
    val until = cached.value?.until ?: return
    val end = until.toLong()
    // An entitlement that has already ended needs no second tick.
    if (end <= now.longValue) return
    // For example, with until 1000 and now 990, this waits 10,000 ms and then ticks the clock past
    // the end.
    delay((end - now.longValue) * 1000L)
    now.longValue = System.currentTimeMillis() / 1000L
}

internal suspend fun decidePick(config: ChatConfig, pick: PendingPick, option: KeyOption) {
    config.decide(pick, option)
}

/** Tells the server the link request was turned down; failures are ignored. */
internal suspend fun denyLink(relay: ConnectionRelay, ask: LinkAsk) {
    try {
        // The connection is looked up by the server the ask came from, and the ack carries the
        // ask's id as message_id.
        val connection = relay.app.connection(ask.serverID)
        val params = JsonObject(
            mapOf(
                "message_id" to JsonPrimitive(ask.id),
                "result" to JsonPrimitive("denied"),
            )
        )
        connection.call("links.ack", params)
    } catch (e: Throwable) {
    }
}

internal suspend fun handleRelayMessage(relay: ConnectionRelay, message: JsonObject, from: String) {
    relay.handle(message, from)
}

/**
 * Runs [work] on the IO dispatcher; if the caller is cancelled, every cleanup the
 * work registered is run (errors ignored) before the cancellation goes on.
 */
internal suspend fun <T> withCleanupsOnCancel(work: suspend (MutableList<() -> Unit>) -> T): T = coroutineScope {
    // A copy-on-write list lets the work add cleanups from an IO thread while the catch block
    // iterates on the caller's thread.
    val cleanups = CopyOnWriteArrayList<() -> Unit>()
    // The work runs as a child of this scope, so cancelling the caller cancels it and makes await
    // throw.
    val result = async(Dispatchers.IO) { work(cleanups) }
    try {
        result.await()
    } catch (e: CancellationException) {
        // Cleanups run in the order they were added, and each failure is dropped so the rest still
        // run.
        for (cleanup in cleanups) {
            try {
                cleanup()
            } catch (e1: Throwable) {
            }
        }
        // Rethrowing keeps the cancellation going to the caller.
        throw e
    }
}

internal suspend fun stopForward(forwards: Forwards, saved: SavedForward, forward: CoreForward) {
    forwards.stopAndWait(saved.id, forward)
}

/** Waits for the SSH session to end and reports the loss if it is still the live one. */
internal suspend fun watchSession(connection: ServerConnection, session: SshSession) {
    try {
        // Any other error while waiting is treated the same as a normal close.
        session.waitClosed()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
    }
    // Identity comparison: if the connection has since switched to a new session, the end of this
    // old one is not reported.
    if (connection.ssh === session) {
        connection.lost("The connection to " + connection.serverName + " closed.")
    }
}

/**
 * The result is true whenever attempt returns, and any exception from attempt reaches the caller.
 */
internal suspend fun attemptConnection(connection: ServerConnection, hosts: List<*>, reason: String): Boolean {
    connection.attempt(hosts, reason)
    return true
}

/** Restores the saved sync account; on failure the problem is shown and a retry is left to later. */
internal suspend fun restoreSync(service: SyncService, saved: String) {
    try {
        // If accounts is not a CoreAccounts, the cast throws ClassCastException, which falls into
        // the Exception branch below like any other restore failure.
        val account = (service.accounts as CoreAccounts)
            .restore(saved, service.dataDir, service.deviceName, "android")
        service.adopt(account)
        // The flag is cleared before syncNow, so the sync that follows does not run while the
        // service still reads as restoring.
        service._restoring.value = false
        service.syncNow()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        service.restoreFailed = true
        service._problem.value =
            "Hewy couldn't open your saved sign-in, and will try again. " + PlainError.message(null, e)
    } finally {
        // Cleared on every path, including failure and cancellation.
        service._restoring.value = false
    }
}

internal suspend fun loadDeviceKey(model: AppModel, state: MutableState<Pair<String, String>?>) {
    val key = model.deviceKey()
    state.value = Pair(key.fingerprint, key.namedLine)
}

internal suspend fun checkForUpdates(
    updates: Updates,
    result: MutableState<Updates.CheckResult?>,
    checking: MutableState<Boolean>,
) {
    val checked = updates.check(true)
    result.value = checked
    checking.value = false
    // An available update starts downloading or installing right after the result has been stored
    // for the screen.
    if (checked is Updates.CheckResult.Available) {
        updates.start(checked.update)
    }
}

internal fun attachableFiles(files: List<*>, folder: String, photosOnly: Boolean, pending: SnapshotStateList<*>) =
    FileAttachments.attachable(files, folder, photosOnly, pending.size)

/** Once history has loaded, runs [onResumed] each time the screen is resumed. */
internal suspend fun resumeWhileShown(
    ui: State<ChatUi>,
    lifecycle: LifecycleRegistry,
    session: SessionModel,
    onResumed: suspend CoroutineScope.(SessionModel) -> Unit,
) {
    // awaitingHistory is read only once, so if history is still loading, this returns at once
    // without ever calling onResumed.
    if (!ui.value.awaitingHistory) {
        // This suspends until the lifecycle is destroyed. It starts onResumed each time the screen
        // reaches RESUMED and cancels it when the screen drops below that state.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { onResumed(session) }
    }
}

internal suspend fun <S, T> followListState(
    listState: LazyListState,
    state: MutableState<S>,
    read: (LazyListState, MutableState<S>) -> T,
    onChange: (T) -> Unit,
) {
    // The read is re-run whenever any snapshot state it touches changes, and distinctUntilChanged
    // passes only new values. For example, if read returns the first visible index, onChange fires
    // once per index change, not once per scrolled pixel.
    snapshotFlow { read(listState, state) }
        .distinctUntilChanged()
        .collect { onChange(it) }
}

internal suspend fun copyReply(clipboard: Clipboard, text: String, copied: MutableState<Boolean>) {
    clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("Reply", text)))
    copied.value = true
}

internal suspend fun sendApiKey(connection: ServerConnection, key: ApiKey) {
    try {
        connection.sendKeys(listOf(key))
    } catch (e: Throwable) {
    }
}

internal suspend fun loadOffMain(context: Context, state: MutableState<String?>, load: suspend (Context) -> String) {
    // Only load runs on the IO dispatcher, and the state is written back on the caller's context.
    state.value = withContext(Dispatchers.IO) { load(context) }
}

internal suspend fun scrollToFile(files: List<FileEntry>, path: String, listState: LazyListState) {
    // If no entry has this path, indexOfFirst gives -1, which becomes null, so nothing scrolls.
    val index = files.indexOfFirst { it.path == path }.takeIf { it >= 0 } ?: return
    // Offset 0 puts the matching file at the top of the list.
    listState.scrollToItem(index, 0)
}

/** Shows this device's key as a managed key when it is the one asked for. */
internal suspend fun showDeviceKey(model: AppModel, fingerprint: String, state: MutableState<ManagedKey?>) {
    val key = model.deviceKey()
    // If the fingerprint does not match, the state keeps whatever it held before.
    if (key.fingerprint == fingerprint) {
        state.value = ManagedKey(
            key.fingerprint,
            model.sync.deviceName,
            key.namedLine,
            "ecdsa-sha2-nistp256",
            "device",
            thisDevice = true,
        )
    }
}

internal fun closeWhenDone(
    flag: Boolean,
    open: MutableState<Boolean>,
    result: MutableState<String?>,
    error: MutableState<String?>,
) {
    if (open.value) {
        // The dialog closes only when it is open, a result exists, the flag is set and there is no
        // error. In every other case open is left untouched.
        if (result.value != null && flag && error.value == null) {
            open.value = false
        }
    }
}

/** Cycles through the frames forever, never faster than 16 ms a frame. */
internal suspend fun animateFrames(first: Pair<*, Long>, frames: List<WrenDrawing.Frame>, index: MutableIntState): Nothing {
    // The second value of first is the first frame's duration, and it is raised to at least 16 ms.
    delay(first.second.coerceAtLeast(16L))
    while (true) {
        // The index wraps around, so with three frames it goes from 2 back to 0.
        index.intValue = (index.intValue + 1) % frames.size
        delay(frames[index.intValue].ms.coerceAtLeast(16L))
    }
}

internal suspend fun copyText(clipboard: Clipboard, text: String, context: Context) {
    // The clip is labelled "Hewy".
    clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("Hewy", text)))
    // Android 13 and later show their own confirmation.
    if (Build.VERSION.SDK_INT < 33) {
        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
    }
}

internal suspend fun logoutAgent(connection: ServerConnection, agent: AgentInfo) {
    try {
        // A failed logout is dropped, and the caller gets no signal.
        connection.logout(agent.id)
    } catch (e: Throwable) {
    }
}

internal suspend fun moveTerminal(model: AppModel, serverId: String, item: OpenedItem) {
    // The target connection is looked up by serverId, not by the item's current server.
    model.connection(serverId).moveTerminalToServer(item.id)
}

internal suspend fun closeTerminal(terminal: SshTerminal?) {
    if (terminal == null) return
    try {
        // A failed disconnect is ignored so that close still runs.
        terminal.disconnect()
    } catch (e: Throwable) {
    }
    // close is not guarded, so an error from it reaches the caller.
    terminal.close()
}

internal suspend fun loadTerminalsWhenConnected(connection: ServerConnection, status: MutableState<ConnectionStatus>) {
    // Only the state at the time of the call counts. Terminals are not loaded later if the
    // connection becomes connected afterwards.
    if (status.value.state == ConnectionState.CONNECTED) {
        try {
            connection.loadTerminals()
        } catch (e: Throwable) {
        }
    }
}
