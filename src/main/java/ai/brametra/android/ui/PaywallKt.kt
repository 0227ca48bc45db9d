package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.daemon.DaemonJson
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.AppStatus
import ai.brametra.android.model.ConnectionRelay
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.CoreForward
import ai.brametra.android.model.Entitlement
import ai.brametra.android.model.FileAttachments
import ai.brametra.android.model.Forwards
import ai.brametra.android.model.LinkAsk
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.sync.CoreAccounts
import ai.brametra.android.sync.ManagedKey
import ai.brametra.android.sync.SyncService
import android.content.ClipData
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import uniffi.hewy_core.SshSession
import uniffi.hewy_core.SshTerminal

/**
 * Sets the current time in seconds, and sets it again once the entitlement's
 * end has passed.
 */
private suspend fun gatedPitchTimer(
    now: MutableLongState,
    entitlement: MutableState<Entitlement?>,
) {
    now.longValue = System.currentTimeMillis() / 1_000
    val until = entitlement.value?.until ?: return
    // With until = 1000 and now = 940, this is 60 s, and the delay below is 60000 ms.
    val secondsLeft = until - now.longValue
    // With no entitlement, no end time, or an end already passed, the time is set once and no wait
    // follows.
    if (secondsLeft <= 0) return
    // Seconds to milliseconds.
    delay(secondsLeft * 1_000)
    // Setting the time again after the end lets readers of it see that the entitlement has lapsed.
    now.longValue = System.currentTimeMillis() / 1_000
}

/**
 * Report "denied" for a link ask. A failed acknowledgement is ignored.
 */
private suspend fun gatedLinkAck(relay: ConnectionRelay, ask: LinkAsk) {
    try {
        relay.app.connection(ask.serverID).call("links.ack", buildJsonObject {
            put("message_id", JsonPrimitive(ask.id))
            put("result", JsonPrimitive("denied"))
        })
    } catch (_: Throwable) { }
}

/** Hand one notification to the relay. */
private suspend fun gatedRelayHandle(
    relay: ConnectionRelay,
    json: JsonObject,
    method: String,
) {
    relay.handle(json, method)
}

/** Stops the saved forward and waits until it has stopped. */
private suspend fun gatedForwardStop(forwards: Forwards, saved: SavedForward, it: CoreForward) {
    forwards.stopAndWait(saved.id, it)
}

/** Wait for the transport to report itself dead, then tear the link down. */
private suspend fun gatedSessionWait(session: SshSession, connection: ServerConnection) {
    try {
        session.waitClosed()
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) {
        // waitClosed throwing still means the transport is gone.
    }
    // Only the session still installed on the connection may report it lost; an older session that
    // closes after a reconnect leaves the newer link alone.
    if (connection.ssh === session) {
        connection.lost("The connection to ${connection.serverName} closed.")
    }
}

/** Restores the sync account from the passphrase, adopts it and syncs. */
private suspend fun gatedSyncStart(service: SyncService, passphrase: String) {
    try {
        val imported =
            (service.accounts as CoreAccounts).restore(passphrase, service.dataDir, service.deviceName, "android")
        service.adopt(imported)
        service.syncNow()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        service._problem.value = PlainError.message(null, e)
    }
}

/** Publishes the device key's fingerprint and named line. */
private suspend fun gatedDeviceKey(model: AppModel, result: MutableState<Pair<String, String>?>) {
    val k = model.deviceKey()
    result.value = k.fingerprint to k.namedLine
}

/** Runs the block each time the lifecycle reaches RESUMED. */
private suspend fun gatedWhileResumed(lifecycle: Lifecycle, block: suspend CoroutineScope.() -> Unit) {
    // Suspends until the lifecycle is destroyed; the block is cancelled each time the lifecycle
    // drops below RESUMED.
    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED, block)
}

private suspend fun gatedSuggested(model: AppModel, status: AppStatus.Answer.Suggested, context: Context) {
    update(model, status.url) { intent: Intent ->
        context.startActivity(intent)
    }
}

private suspend fun gatedRequired(model: AppModel, status: AppStatus.Answer.Required, context: Context) {
    update(model, status.url) { intent: Intent ->
        context.startActivity(intent)
    }
}

/** Passes along how many files are already attached. */
private fun gatedAttachable(candidates: List<String>, url: String, supportsUpload: Boolean, files: SnapshotStateList<String>): Boolean =
    FileAttachments.attachable(
        candidates,
        url,
        supportsUpload,
        files.size,
    )

/** Runs the block while resumed, unless the chat is still awaiting its history. */
private suspend fun gatedHistoryWhileResumed(
    lifecycle: Lifecycle,
    ui: State<ChatUi>,
    block: suspend CoroutineScope.() -> Unit,
) {
    // Checked once on entry; if history is still awaited, this call returns without ever running
    // the block.
    if (!ui.value.awaitingHistory) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED, block)
    }
}

/** Reports each distinct value read from snapshot state. */
private suspend fun <T> gatedTranscriptWatch(read: () -> T, onChange: (T) -> Unit) {
    // Suspends until cancelled; equal consecutive values are reported once.
    snapshotFlow(read).distinctUntilChanged().collect { onChange(it) }
}

private suspend fun gatedClipboardCopy(clipboard: Clipboard, text: String, copied: MutableState<Boolean>) {
    clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("Reply", text)))
    // Set only after the clip entry was written; if writing throws, the flag stays unchanged.
    copied.value = true
}

/** Loads a string on the IO dispatcher and publishes it. */
private suspend fun gatedLoadInBackground(result: MutableState<String?>, load: suspend CoroutineScope.() -> String) {
    result.value = withContext(Dispatchers.IO, load)
}

/** Publishes the managed key when the device key has the expected fingerprint. */
private suspend fun gatedManagedKey(model: AppModel, fingerprint: String, result: MutableState<ManagedKey?>) {
    val key = model.deviceKey()
    // A different fingerprint leaves the result as it was.
    if (key.fingerprint == fingerprint) {
        result.value = ManagedKey(key.fingerprint, model.sync.deviceName, key.namedLine)
    }
}

/**
 * Loads the agent's config options (cached per agent; a failed fetch caches an
 * empty list), applies the remembered choices that are still offered, and puts
 * them into the draft if it is still for this agent.
 */
private suspend fun gatedLoadOptions(model: NewChatViewModel, agent: String) {
    val remembered = model.remembered
    val optionsCache = model.optionsCache
    // A cached list is reused even when it is the empty one from a failed fetch, so a failed fetch
    // is not retried for that agent.
    val options = optionsCache[agent] ?: run {
        val fetched = runCatching {
            val reply = model.connection.call("agents.options", buildJsonObject {
                put("agent", JsonPrimitive(agent))
            })
            // A reply without a "config" field throws here and ends up as the empty list.
            DaemonJson.decodeFromJsonElement(ListSerializer(ConfigOption.serializer()), reply["config"]!!)
        }.onFailure { if (it is CancellationException) throw it }.getOrDefault(emptyList())
        optionsCache[agent] = fetched
        fetched
    }
    // Remembered choices belong to one agent and apply only when that agent is the one loading.
    val saved = if (remembered.agent == agent) remembered.config else emptyMap()
    val restored = options.map { option ->
        val value = saved[option.id]
        // A remembered value is restored only if the option still offers it; otherwise the option
        // keeps the value it came with.
        if (value != null && option.options.any { it.value == value }) {
            option.copy(currentValue = JsonPrimitive(value))
        } else {
            option
        }
    }
    val draft = model.draft
    while (true) {
        val current = draft.value
        // If another agent was chosen meanwhile, the draft is written back unchanged and these
        // options are dropped.
        val next = if (current.agent == agent) {
            current.copy(options = restored, loadingOptions = false)
        } else {
            current
        }
        // The draft may change between the read and the write; on a lost race the loop rereads it
        // and retries, so a concurrent edit is never overwritten.
        if (draft.compareAndSet(current, next)) break
    }
}

/**
 * Waits the first frame's time, then steps through the frames forever, each
 * shown for its own time but at least 16 ms.
 */
private suspend fun gatedFrameLoop(first: Pair<*, Long>, frames: List<WrenDrawing.Frame>, frame: MutableIntState): Nothing {
    // A frame time of 0 or 5 ms is stretched to 16 ms, so the loop never spins without waiting.
    delay(first.second.coerceAtLeast(16))
    while (true) {
        // Wraps past the last frame; with 3 frames, index 2 goes back to 0. The frame list must
        // not be empty.
        frame.intValue = (frame.intValue + 1) % frames.size
        delay(frames[frame.intValue].ms.coerceAtLeast(16))
    }
}

private suspend fun gatedAgentLogout(connection: ServerConnection, info: AgentInfo) {
    // A failed logout is ignored.
    try {
        connection.logout(info.id)
    } catch (_: Throwable) { }
}

private suspend fun gatedTerminalInput(connection: ServerConnection, terminalId: String, bytes: ByteArray) {
    connection.terminalInput(terminalId, bytes)
}

/** Disconnect the terminal, ignoring errors, then close it. */
private suspend fun gatedTerminalClose(terminal: SshTerminal?) {
    try {
        terminal?.disconnect()
    } catch (_: Throwable) { }
    // Close runs even when disconnect throws.
    terminal?.close()
}

/** Loads the terminals when connected; errors are ignored. */
private suspend fun gatedLoadTerminals(status: State<ConnectionStatus>, connection: ServerConnection) {
    // The state is read once; a later connect does not trigger a load from this call.
    if (status.value.state == ConnectionState.CONNECTED) {
        try {
            connection.loadTerminals()
        } catch (_: Throwable) { }
    }
}
