package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.sync.SyncJson
import ai.brametra.android.sync.isoSeconds
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import uniffi.hewy_core.CoreException

/**
 * Saved SSH port forwards and their running state.
 *
 * Every start/stop path is serialized through one per-forward mutex, so a
 * stop landing mid-start can't leak a live handle and two start attempts
 * can't both race through.
 */
class Forwards(private val context: HewyApp, model: AppModel) {
    val scope: CoroutineScope = model.scope

    /** Opens a saved forward's tunnel over its server's session. */
    val open = ForwardOpener(model)

    private val prefs = context.getSharedPreferences("forwards", Context.MODE_PRIVATE)
    /**
     * The id is stored beside the spec and overrides the spec's own id when loading.
     */
    @Serializable private data class Stored(val id: String, val forward: SavedForward)
    private val serializer = ListSerializer(Stored.serializer())

    internal val _saved = MutableStateFlow(loadSaved())
    val saved: StateFlow<List<SavedForward>> = _saved

    /** Running statuses, keyed by forward id. */
    private val _status = MutableStateFlow<Map<String, String>>(emptyMap())
    val status: StateFlow<Map<String, String>> = _status

    private val _problems = MutableStateFlow<Map<String, String>>(emptyMap())
    /** Problem messages (failed starts, lost connections), keyed by forward id. */
    val problems: StateFlow<Map<String, String>> = _problems

    private val _portTaken = MutableStateFlow<Map<String, Int>>(emptyMap())
    /** Forwards that failed to start because their port is taken, with the
     * taken port. */
    val portTaken: StateFlow<Map<String, Int>> = _portTaken

    internal val running = mutableMapOf<String, Running>()
    private val locks = mutableMapOf<String, Mutex>()

    /** Called when a forward is saved (id, saved spec), or deleted (id, null). */
    var onChange: (id: String, forward: SavedForward?) -> Unit = { _, _ -> }

    /** A running forward's live handle. */
    internal class Running(
        val forward: SavedForward,
        val open: CoreForward,
        val watch: Job,
    )

    private fun loadSaved(): List<SavedForward> {
        val raw = prefs.getString("forwards", null) ?: return emptyList()
        /**
         * Missing or unparsable JSON yields an empty list instead of failing, and the next put
         * overwrites it.
         */
        val stored = runCatching { SyncJson.decodeFromString(serializer, raw) }.getOrNull() ?: return emptyList()
        return stored.map { it.forward.copy(id = it.id) }
    }

    // ---- Saved CRUD -----------------------------------------------------

    /** Forget a forward that was deleted elsewhere: stop running it and drop
     * it without stamping it or calling [onChange]. */
    fun removeSynced(id: String) {
        stop(id)
        put(_saved.value.filterNot { it.id == id })
    }

    fun save(forward: SavedForward) {
        val stamped = forward.copy(updatedAt = isoSeconds(System.currentTimeMillis()))
        val id = stamped.id
        // Filtering by id first keeps one entry per id. The end position doesn't matter because
        // put re-sorts by name.
        put(_saved.value.filterNot { it.id == id } + stamped)
        onChange(id, stamped)
        // Only a running forward is restarted with the new spec. Stop and start share one lock
        // hold, so no other start or stop can slip between them.
        if (running.containsKey(id)) {
            scope.launch { lock(stamped.id).withLock { stopLocked(stamped.id); startLocked(stamped) } }
        }
    }

    // ---- Start / stop (serialized per forward, idempotent, awaitable) ----

    fun start(forward: SavedForward) { scope.launch { startAndWait(forward) } }

    /** Stops a running forward and starts it again with [forward]'s data. */
    fun restart(forward: SavedForward) { scope.launch { stopAndWait(forward.id); startAndWait(forward) } }

    suspend fun startAndWait(forward: SavedForward) {
        // Two local forwards can't bind the same port: stop whatever other
        // local forward holds this one's port, then start. Remote forwards
        // are exempt.
        if (forward.kind != "remote") {
            // filter copies the matches, so stopAndWait can remove from running while this loops.
            // Port 0 is exempt because each bind to 0 gets its own system-chosen port.
            for (other in running.values.filter {
                it.forward.id != forward.id
                    && it.forward.kind != "remote"
                    && it.forward.listenPort == forward.listenPort
                    && forward.listenPort != 0
            }) {
                stopAndWait(other.forward.id)
            }
        }
        lock(forward.id).withLock { startLocked(forward) }
    }

    // Must run under `lock(forward.id)`.
    private suspend fun startLocked(forward: SavedForward) {
        val existing = running[forward.id]
        if (existing != null) {
            // Starting a live forward is a no-op. A dead handle is torn down before reopening.
            if (existing.open.status().running) return // still tunneling
            stopLocked(forward.id)
        }
        try {
            val open = this.open(forward)
            // A forward dies with its session; flip back to stopped then
            // (unless it was already stopped on purpose).
            val watch = scope.launch {
                // Passing this handle as forwardMatch means a late disconnect from an older
                // session can't stop a newer handle started under the same id.
                open.session.connected.collect { ok ->
                    if (!ok) stopAndWait(forward.id, open)
                }
            }
            running[forward.id] = Running(forward, open, watch)
            _status.update { it + (forward.id to "running") }
            _problems.update { it - forward.id }
            // This runs after the insert, so the service count includes this forward.
            updateForegroundService()
            _portTaken.update { it - forward.id }
        } catch (c: CancellationException) {
            throw c // a cancelled start is not a failure to report
        } catch (e: Exception) {
            _problems.update { it + (forward.id to PlainError.message(null, e)) }
            // Only PortInUse carries the port.
            val taken = e as? CoreException.PortInUse
            if (taken != null) _portTaken.update { it + (forward.id to taken.port.toInt()) }
        }
    }

    fun stop(id: String) {
        // These are cleared at once so observers see the stop before the coroutine gets the lock.
        _status.update { it - id }
        _portTaken.update { it - id }
        scope.launch { stopAndWait(id) }
    }

    /** Stop and wait for the listener to actually free its port. */
    suspend fun stopAndWait(id: String, forwardMatch: CoreForward? = null) {
        lock(id).withLock { stopLocked(id, forwardMatch) }
    }

    // Must run under `lock(id)`. If [forwardMatch] is set and isn't the one
    // running, this was a stop for a handle an earlier stop already closed
    // — it must not close whatever's running *now*.
    private suspend fun stopLocked(id: String, forwardMatch: CoreForward? = null) {
        val item = running[id] ?: return
        val open = item.open
        // This compares by identity, not equality.
        if (forwardMatch != null && open !== forwardMatch) return
        running.remove(id)
        item.watch.cancel()
        _status.update { it - id }
        updateForegroundService()
        // The live bound port is preferred over the saved one, which may be 0. The saved port is
        // used if status fails.
        val port = runCatching { open.status().port.toInt() }.getOrElse { item.forward.listenPort }
        // A failed stop still gets the handle closed below.
        runCatching { open.stop() }
        item.open.close()
        // Reachable-through-remote forwards have no local listener.
        if (item.forward.kind != "remote") {
            Ports.waitUntilFree(item.forward.listenHost, port)
        }
    }

    // ---- plumbing -------------------------------------------------------

    fun forward(id: String): SavedForward? = _saved.value.find { it.id == id }
    private fun lock(id: String): Mutex = locks.getOrPut(id) { Mutex() }

    /**
     * Synchronized so concurrent saves write prefs and the flow in the same order. Equal lowercase
     * names keep their input order.
     */
    @Synchronized
    internal fun put(list: List<SavedForward>) {
        val sorted = list.sortedBy { it.name.lowercase() }
        prefs.edit().putString("forwards", SyncJson.encodeToString(serializer, sorted.map { Stored(it.id, it) })).apply()
        _saved.value = sorted
    }

    private fun updateForegroundService() {
        val count = running.size
        val intent = Intent(context, ForwardService::class.java).putExtra("count", count)
        // The service runs while any forward does and is stopped at zero.
        if (count > 0) context.startForegroundService(intent) else context.stopService(intent)
    }

    /** Stop any forward tunneling through a connection that is going away,
     * recording [reason] as its problem. */
    fun connectionGone(serverId: String, reason: String) {
        // Problems are set before stop, and stop never clears problems, so the reason stays
        // visible.
        for (item in running.values.filter { it.forward.serverId == serverId }) {
            _problems.update { it + (item.forward.id to reason) }
            stop(item.forward.id)
        }
    }

    companion object {
        fun encode(forward: SavedForward): String =
            SyncJson.encodeToString(SavedForward.serializer(), forward)

        /** The first free port among the 20 above [prefer] (clamped to the
         * port range), or null if none is free. */
        fun nextFreePort(forward: SavedForward, prefer: Int): Int? {
            // prefer itself is never returned. For example, 8080 checks 8081 to 8100, and 65530
            // checks only 65531 to 65535. At 65535 or above, the range is empty and the result is
            // null. A check that throws counts as taken.
            return (prefer + 1..minOf(prefer + 20, 65535))
                .firstOrNull { candidate ->
                    runCatching { Ports.free(candidate, forward.listenHost) }.getOrDefault(false)
                }
        }
    }
}
