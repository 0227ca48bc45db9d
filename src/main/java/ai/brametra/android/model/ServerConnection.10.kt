package ai.brametra.android.model

import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.daemon.text
import android.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import uniffi.hewy_core.CoreException
import uniffi.hewy_core.SshSession

class ServerConnection(val serverID: String, val app: AppModel) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val _status = MutableStateFlow(ConnectionStatus())
    var attempts = 0
    var aliveCheck: Job? = null
    @Volatile
    var openingsSupported: Boolean? = null
    val models = LinkedHashMap<String, SessionModel>()
    val loss = DaemonLoss()

    /** Everything the strip is showing — rebuilt from scratch each time. */
    private val _terminals = MutableStateFlow<List<JsonObject>>(emptyList())
    /** Config for this one server. */
    private val _settings = MutableStateFlow(ServerSettings())
    

    fun setTerminals(result: JsonElement) {
        // Every running terminal reported
        _terminals.value = ((result as? JsonArray)
            ?.filterIsInstance<JsonObject>()
            ?.filter { it["sign_in"].text == null } // App sign-ins aren't rows
            ?: emptyList())
        // Terminal tabs of this server whose terminal has ended or is no
        // longer reported are closed on this same pass.
        val openings = app.openings
        // Terminals reported with status "ended" count as gone, the same as terminals missing from
        // the report.
        val alive = _terminals.value
            .filter { it["status"].text != "ended" }
            .mapNotNull { it["id"].text }
            .toSet()
        // The trailing slash keeps one server's prefix from matching another server whose ID
        // merely starts with the same text.
        val key = serverID + "/"
        val open = openings.state.value.chats
            .filterKeys { it.startsWith(key) }
            .flatMap { (_, v) -> v.tabs.filter { it.startsWith("terminal-") } + v.commands.values.map { "terminal-$it" } }
        val mine = open.filter { it.removePrefix("terminal-") !in alive }.toSet()
        for (id in mine) openings.forget(id, true)
    }


    /* ─── connection state ────────────────────────────────────────────── */
    suspend fun <T> settingUp(onboarding: suspend (SshSession) -> T): T {
        // With no session, onboarding never runs.
        val session = session(false) ?: throw CoreException.Disconnected()
        return loss.during { onboarding(session) }
    }

    fun startOver() {
        attempts = 0
        val state = _status.value.state
        if (state.ordinal == 2 || state.ordinal == 3) {
            // Still connected: make sure an alive check is running.
            if (aliveCheck?.takeIf { it.isActive } == null) {
                aliveCheck = scope.launch { checkAlive() }
            }
        } else {
            val status = _status.value
            if (status.state == ConnectionState.FAILED && status.reconnecting) {
                connect(false)
            }
        }
    }

    suspend fun started() {
        registerDevice()
        refresh()
        scope.launch { refreshUpdate() }
        for (model in models.values) {
            // Each model resumes in its own coroutine, and the SupervisorJob keeps one failure
            // from cancelling the rest.
            scope.launch { model.resume() }
        }
        // Cleared so an answer from an earlier connection is not used before checkOpenings replies
        // again.
        openingsSupported = null
        scope.launch { checkOpenings() }
    }

    suspend fun terminalInput(terminalId: String, bytes: ByteArray) {
        call("terminal.input", buildJsonObject {
            put("terminal_id", terminalId)
            // NO_WRAP keeps line breaks out of the encoded string.
            put("data", Base64.encodeToString(bytes, Base64.NO_WRAP))
        })
    }

    /* ─── settings — the app sets, the daemon listens ─────────────────── */

    /** Change AI assistance. */
    suspend fun setAI(on: Boolean) {
        val result = call("ai.set", buildJsonObject { put("enabled", JsonPrimitive(on)) })
        // Any reply other than "off", including a missing value, leaves AI shown as enabled.
        _settings.update { it.copy(aiEnabled = result["enabled"].text != "off") }
        // Write the server row, where aiAllowed lives.
        val current = server
        // The server row stores the requested value, not the daemon's reply.
        if (current != null) app.update(current.copy(aiAllowed = on))
    }

    /** Turn sandboxing on or off. */
    suspend fun setSandbox(on: Boolean) {
        val result = call("sandbox.set", buildJsonObject { put("enabled", JsonPrimitive(on)) })
        _settings.update {
            it.copy(
                sandbox = result["enabled"].text == "on",
                setupApproved = !on,
            )
        }
    }

    /** Hide or show the SSH pane. */
    suspend fun setSshHidden(hidden: Boolean) {
        val result = call("ssh.set", buildJsonObject { put("hidden", JsonPrimitive(hidden)) })
        _settings.update { it.copy(sshHidden = result["hidden"].text == "on") }
    }
    private val _update = MutableStateFlow<JsonObject?>(null)

    /** Change auto-update. */
    @Throws(CoreException.Daemon::class)
    suspend fun setAutoUpdate(auto: Boolean) {
        _update.value = updateCall("update.set", buildJsonObject { put("auto", JsonPrimitive(auto)) })
    }

    /** Make the default of a type. */
    suspend fun setDefaultKey(label: String, kind: String) {
        call("credentials.set", buildJsonObject {
            put("values", buildJsonObject { put(label, kind) })
            put("default", JsonPrimitive(true))
        })
        refresh()
    }
}
