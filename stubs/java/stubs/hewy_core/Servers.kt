// Stand-in for the servers behind the native core hewy_core (not the real ones): a plain in-process
// SSH host with its daemon, file browser, terminal, forwards and tunnel, and an in-memory sync
// account. Each answers from what the app sent: a chat the app created is listed, a prompt gets an
// agent reply built from it, a file the app wrote can be listed, a setting set is read back; and each
// refuses what a real one refuses: a key not in the host's authorized_keys, a wrong account password.
package stubs.hewy_core

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files
import java.time.Instant
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue

/** Objects handed to the bindings as handles. Rust-side handles are even (the low bit marks foreign ones). */
object Handles {
    private val objects = HashMap<Long, Any>()
    private var next = 16L

    @Synchronized fun add(value: Any): Long = next.also { next += 16; objects[it] = value }

    @Synchronized fun <T> get(handle: Long): T {
        @Suppress("UNCHECKED_CAST")
        return (objects[handle] ?: throw CoreFailure.other("hewy_core stand-in: no object behind handle $handle")) as T
    }
}

/** The hosts this stand-in serves, one per host:port, each with its own host key and folder. */
object StandInServers {
    private val hosts = HashMap<String, Host>()

    /** UnreachableKind.UNKNOWN_HOST, 1-based in the bindings' order. */
    private const val UNKNOWN_HOST = 3

    /** A password every host refuses, so the refused path can be reached. */
    const val REFUSED_PASSWORD = "wrong-password"

    @Synchronized
    fun host(address: String, port: Int): Host {
        // The ".invalid" top-level name never resolves (RFC 2606): such a host is unreachable.
        if (address.endsWith(".invalid")) throw CoreFailure.unreachable(UNKNOWN_HOST, "$address: no such host")
        return hosts.getOrPut("$address:$port") { Host(address, port) }
    }
}

class Host(val address: String, val port: Int) {
    val hostKey = Keys.HostKey("root@$address")
    val authorizedKeys = ArrayList<String>()

    /** The remote home: a folder on this machine, from hewy.standin.home or a new temporary one. */
    val home: File = (System.getProperty("hewy.standin.home")?.let { File(it) }
        ?: Files.createTempDirectory("hewy-standin-home").toFile()).apply { mkdirs() }
    val daemon = Daemon(this)

    /** Whether the daemon is installed: a host named `bare.*` has none until the app sets one up. */
    @Volatile var daemonInstalled = !address.startsWith("bare.")
    /** The installed daemon's version, and whether the `hewy` command Set Up puts beside it is there. */
    @Volatile var daemonVersion = Daemon.VERSION
    @Volatile var cliInstalled = daemonInstalled

    /**
     * Removes Hewy as Set Up installed it: the daemon, its agents unless they are kept (detached,
     * they stay and work without it), and the `hewy` command when asked. Answers the changes and notes.
     */
    fun uninstall(detachAgents: Boolean, removeCli: Boolean): Pair<List<String>, List<String>> {
        if (!daemonInstalled) throw CoreFailure.other("Hewy isn't installed on $address")
        daemonInstalled = false
        val changes = mutableListOf("Removed the Hewy daemon $daemonVersion (~/.local/bin/hewyd) and its service")
        val notes = mutableListOf<String>()
        val agents = daemon.installedAgents(remove = !detachAgents)
        if (detachAgents) agents.mapTo(notes) { "$it stays installed and works without Hewy." } else agents.mapTo(changes) { "Removed $it" }
        if (cliInstalled && removeCli) changes += "Removed the hewy command (~/.local/bin/hewy)"
        else if (cliInstalled) notes += "The hewy command stays in ~/.local/bin."
        if (removeCli) cliInstalled = false
        return changes to notes
    }

    /** The keys of authorized_keys, without their names. */
    fun authorized() = synchronized(this) { authorizedKeys.map { Keys.withName(it, "") } }

    /** A key login: refused unless the key is in authorized_keys. */
    fun checkAuthorized(publicLine: String) {
        if (runCatching { Keys.withName(publicLine, "") }.getOrNull() !in authorized()) throw CoreFailure.authFailed()
    }

    fun identity() = serialized { string(hostKey.line); string(hostKey.fingerprint); string("ssh-ed25519") }

    fun checkHostKey(known: String) {
        val sameKey = known == hostKey.fingerprint || runCatching { Keys.withName(known, "") == Keys.withName(hostKey.line, "") }.getOrDefault(false)
        if (known.isNotEmpty() && !sameKey) throw CoreFailure.hostKeyMismatch(known, hostKey.line)
    }

    fun exec(command: String): ByteArray {
        val out = when {
            command.contains("\$HOME") -> home.absolutePath
            command.trim() == "uname" || command.trim() == "uname -s" -> "Linux"
            command.trim().startsWith("echo ") -> command.trim().removePrefix("echo ").trim('"', '\'') + "\n"
            else -> ""
        }
        return serialized { int(0); string(out); string("") }
    }
}

class SshSessionStandIn(val host: Host, val user: String) {
    @Volatile var closed = false
    private val lock = Object()

    fun close() {
        closed = true
        synchronized(lock) { lock.notifyAll() }
        host.daemon.dropListeners(this)
    }

    fun waitClosed() {
        synchronized(lock) { while (!closed) lock.wait() }
    }
}

/**
 * The daemon on a host: JSON-RPC over DaemonSession.call. Chats live here, so every connection to
 * the host sees the ones any of them made; their events go to each open session's DaemonListener.
 */
class Daemon(private val host: Host) {
    class Chat(val id: String, var agent: String, var cwd: String, var permissions: String?, var title: String?) {
        val createdAt: String = Instant.now().toString()
        var updatedAt: String = createdAt
        var status = "idle"
        var archivedAt: String? = null
        val events = ArrayList<JsonObject>()
        /** Prompts (content and client id) that came while a turn ran, each starting the next turn. */
        val queue = ArrayList<Pair<JsonArray, String?>>()
        /** Approvals asked and not yet answered: the id, with the action's hash and what the turn runs. */
        val approvals = HashMap<String, Pair<String, String>>()
        /** Questions asked and not yet answered. */
        val questions = HashSet<String>()
        /** Set by a cancel: the running turn ends without its reply. */
        var cancelled = false
        /** The model chosen when the chat was made (its config's "model"); else the agent's first. */
        var model: String? = null
        /** The chat's keys (variable to key fingerprint or plan) and compaction threshold, as the app set them. */
        var keys: JsonObject? = null
        var compactAt: Int? = null
        /** The goal set on the chat (its text, state and the minutes it may take), as `session.goal` set it. */
        var goal: JsonObject? = null
    }

    /**
     * An agent the host holds: its version and the newest, its models, the plan it signs in to, and
     * the variable it reads an API key from (none: it needs no key).
     */
    class Agent(val id: String, val name: String, var version: String, val latest: String, val models: List<String>, val plan: String, val planName: String, val keyEnv: String? = null) {
        var installed = true
        var signedIn = false
        /** The code of a sign-in started and not yet finished. */
        var signingIn: String? = null
    }

    /** A turn a chat ran: when, on which model, billed to a plan or the API, and its tokens (a word each). */
    class Turn(val chat: String, val at: Instant, val agent: String, val model: String, val billing: String, val input: Long) {
        var output = 0L
    }

    class Session(val ssh: SshSessionStandIn, val listener: Long) {
        @Volatile var open = true
    }

    private val chats = LinkedHashMap<String, Chat>()
    private val sessions = ArrayList<Session>()
    private val schedules = ArrayList<JsonObject>()
    private val credentials = LinkedHashMap<String, String>()
    private val terminals = LinkedHashMap<String, JsonObject>()
    private val terminalOffsets = HashMap<String, Long>()
    private val links = HashMap<String, JsonElement>()
    /** Messages the chats sent over their links, pending until acknowledged, by id. */
    private val outbox = LinkedHashMap<String, JsonObject>()
    /** Messages delivered here, each taken once. */
    private val delivered = HashSet<String>()
    /** Pages and files opened from a chat, by id; one moved to the server has no session_id. */
    private val openings = LinkedHashMap<String, JsonObject>()
    private val agents = listOf(Agent("stand-in", "Stand-in agent", "1.0.0", "1.1.0", listOf("claude-sonnet-4", "gpt-5"), "stand-in", "Stand-in plan")).associateByTo(LinkedHashMap()) { it.id }
    private val turns = ArrayList<Turn>()
    /** Registered devices: the id and the public key (an uncompressed P-256 point) approvals are checked with. */
    private val devices = HashMap<String, ByteArray>()

    /** The server's settings: set by `ai.set`, `sandbox.set` and `ssh.set`, read back in hello. */
    @Volatile private var aiEnabled = true
    @Volatile private var sandboxed = false
    @Volatile private var sandboxOff = false
    @Volatile private var sshHidden = false
    /** Automatic updates (`update.set`), and how the last update ended. */
    @Volatile private var autoUpdate = true
    @Volatile private var lastUpdate: JsonObject? = null

    @Synchronized fun open(ssh: SshSessionStandIn, listener: Long) = Session(ssh, listener).also { sessions += it }

    fun close(session: Session) {
        synchronized(this) {
            if (!session.open) return
            session.open = false
            sessions.remove(session)
        }
        Bridge.callbackFree(Bridge.DAEMON_LISTENER, session.listener)
    }

    fun dropListeners(ssh: SshSessionStandIn) {
        val gone = synchronized(this) { sessions.filter { it.ssh === ssh } }
        gone.forEach { s ->
            Bridge.daemonListener(s.listener, 2, Result.string("the SSH session closed"), null)
            close(s)
        }
    }

    fun hello() = buildJsonObject {
        put("daemon", buildJsonObject { put("version", host.daemonVersion) })
        put("host", buildJsonObject {
            put("os", "linux")
            put("hostname", host.address)
            put("home", host.home.absolutePath)
            put("desktop_session", false)
            put("agent_sandbox", buildJsonObject { put("enabled", sandboxed); put("off", sandboxOff) })
        })
        put("ai", buildJsonObject { put("enabled", aiEnabled) })
        put("ssh", buildJsonObject { put("hidden", sshHidden) })
    }.toString()

    private fun summary(c: Chat) = buildJsonObject {
        put("id", c.id)
        put("agent", c.agent)
        c.title?.let { put("title", it) }
        put("cwd", c.cwd)
        put("status", c.status)
        put("created_at", c.createdAt)
        put("updated_at", c.updatedAt)
        put("last_seq", c.events.size)
        put("queued_prompts", c.queue.size)
        c.permissions?.let { put("permissions", it) }
        c.archivedAt?.let { put("archived_at", it) }
        put("config", buildJsonArray { add(modelOption(c)) })
        c.keys?.let { put("keys", it) }
        c.compactAt?.let { put("compact_at", it) }
        c.goal?.let { put("goal", it) }
    }

    /** The chat's model option: its agent's models (the host's agents' when it isn't on the host), the chat's current. */
    private fun modelOption(c: Chat) = buildJsonObject {
        val models = agents[c.agent]?.models ?: agents.values.flatMap { it.models }
        put("id", "model"); put("name", "Model"); put("category", "model"); put("currentValue", c.model ?: models.first())
        put("options", JsonArray(models.map { m -> buildJsonObject { put("value", m); put("name", m) } }))
    }

    private fun JsonObject.string(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull
    private fun JsonObject.flag(key: String) = (this[key] as? JsonPrimitive)?.booleanOrNull ?: throw CoreFailure.daemon(-32602, "$key is required")
    private fun onOff(on: Boolean) = if (on) "on" else "off"

    private fun terminal(params: JsonObject): String = synchronized(this) {
        val id = params.string("terminal_id") ?: throw CoreFailure.daemon(-32602, "terminal_id is required")
        if (id !in terminals) throw CoreFailure.daemon(-32004, "no terminal $id")
        id
    }

    private fun changed(c: Chat) = notifyAll("sessions.changed", buildJsonObject { put("sessions", buildJsonArray { add(summary(c)) }) })
    private fun terminalsChanged() = notifyAll("terminals.changed", buildJsonObject { put("terminals", JsonArray(synchronized(this) { terminals.values.toList() })) })
    private fun schedulesChanged() = notifyAll("schedules.changed", buildJsonObject { put("schedules", JsonArray(synchronized(this) { schedules.toList() })) })

    /** A notification (method and params) to every open session's DaemonListener, sent after the answer. */
    private fun notifyAll(method: String, params: JsonObject) {
        val open = synchronized(this) { sessions.toList() }
        Bridge.launch { open.forEach { Bridge.daemonListener(it.listener, 1, Result.string(method), Result.string(params.toString())) } }
    }

    /** The id of the chat's opening the params name. */
    private fun opening(params: JsonObject): String = synchronized(this) {
        val id = params.string("id") ?: throw CoreFailure.daemon(-32602, "id is required")
        if (openings[id]?.string("session_id").let { it == null || it != params.string("session_id") }) throw CoreFailure.daemon(-32004, "no opening $id in this chat")
        id
    }

    private fun chat(params: JsonObject): Chat = synchronized(this) {
        val id = params.string("session_id") ?: throw CoreFailure.daemon(-32602, "session_id is required")
        chats[id] ?: throw CoreFailure.daemon(-32004, "no chat $id")
    }

    /** Serves one request; the answer is the JSON result. A removed daemon answers nothing. */
    fun call(method: String, paramsJson: String): String {
        if (!host.daemonInstalled) throw CoreFailure.disconnected()
        val params = if (paramsJson.isBlank()) JsonObject(emptyMap()) else kotlinx.serialization.json.Json.parseToJsonElement(paramsJson).jsonObject
        val result: JsonElement = when (method) {
            "sessions.list" -> {
                val archived = (params["archived"] as? JsonPrimitive)?.contentOrNull == "true"
                val list = synchronized(this) { chats.values.filter { (it.archivedAt != null) == archived }.map { summary(it) } }
                buildJsonObject { put("sessions", JsonArray(list)) }
            }
            "chat.create" -> {
                val id = params.string("session_id") ?: UUID.randomUUID().toString()
                val message = params["message"] as? JsonObject
                val c = synchronized(this) {
                    chats.getOrPut(id) {
                        Chat(id, params.string("agent") ?: "stand-in", params.string("cwd") ?: host.home.absolutePath, params.string("permissions"), null)
                            .apply { model = (params["config"] as? JsonObject)?.string("model") }
                    }
                }
                if (message != null) {
                    val text = message.string("content") ?: ""
                    c.title = c.title ?: text.take(40)
                    prompt(c, buildJsonArray { add(buildJsonObject { put("type", "text"); put("text", text) }) }, message.string("id"))
                } else {
                    changed(c)
                }
                buildJsonObject { put("session", summary(c)) }
            }
            "session.attach" -> {
                val c = chat(params)
                val after = (params["after_seq"] as? JsonPrimitive)?.contentOrNull?.toLongOrNull() ?: 0L
                // The replay and the seq it ends at are read together, so an event made meanwhile
                // is in both or comes after both; the replay goes out before the answer and before
                // any later event, as a daemon's one connection sends them.
                val last = synchronized(emitting) {
                    val (replay, last) = synchronized(this) { c.events.filter { (it["seq"] as JsonPrimitive).content.toLong() > after } to c.events.size }
                    replay.forEach { emit(it) }
                    last
                }
                buildJsonObject {
                    put("session", summary(c))
                    put("first_seq", 1)
                    put("earlier", false)
                    put("replayed_to", last)
                }
            }
            "session.prompt" -> {
                val c = chat(params)
                // An agent that can't work without its key or sign-in refuses the prompt.
                if (synchronized(this) { agents[c.agent]?.let(::missing) == true }) throw CoreFailure.daemon(-32011, "${c.agent} needs an API key or a sign-in")
                val queued = prompt(c, params["content"] as? JsonArray ?: JsonArray(emptyList()), params.string("client_id"))
                buildJsonObject { put("queued", if (queued) "on" else "off") }
            }
            "session.archive" -> {
                val c = chat(params)
                c.archivedAt = Instant.now().toString()
                changed(c)
                buildJsonObject { put("session", summary(c)) }
            }
            "session.unarchive" -> {
                val c = chat(params)
                c.archivedAt = null
                changed(c)
                buildJsonObject { put("session", summary(c)) }
            }
            "session.delete" -> {
                val id = chat(params).id
                synchronized(this) { chats.remove(id) }
                notifyAll("sessions.removed", buildJsonObject { put("session_ids", buildJsonArray { add(JsonPrimitive(id)) }) })
                buildJsonObject { put("ok", true) }
            }
            "session.rename", "session.set_permissions", "session.set_cwd", "session.set_keys", "session.set_compact" -> {
                val c = chat(params)
                params.string("title")?.let { c.title = it }
                params.string("permissions")?.let { c.permissions = it }
                params.string("cwd")?.let { c.cwd = it }
                if ("compact_at" in params) c.compactAt = params.string("compact_at")?.toIntOrNull()
                c.updatedAt = Instant.now().toString()
                changed(c)
                buildJsonObject { put("session", summary(c)) }
            }
            // The chat's agent, keys and model, as the app configures them.
            "session.configure" -> {
                val c = chat(params)
                synchronized(this) {
                    params.string("agent")?.let { c.agent = it }
                    (params["keys"] as? JsonObject)?.let { c.keys = it }
                    (params["config"] as? JsonObject)?.string("model")?.let { c.model = it }
                }
                changed(c)
                buildJsonObject { put("session", summary(c)) }
            }
            // A goal the agent works on, for at most its max_minutes when given; it shows as the chat's goal.
            "session.goal" -> {
                val c = chat(params)
                val goal = buildJsonObject {
                    put("goal_id", UUID.randomUUID().toString())
                    put("text", params.string("text") ?: throw CoreFailure.daemon(-32602, "text is required"))
                    put("state", "running")
                    put("turns", 0)
                    put("started_at", Instant.now().toString())
                    params["max_minutes"]?.let { put("max_minutes", it) }
                }
                c.goal = goal
                emit(event(c, JsonObject(goal + ("type" to JsonPrimitive("goal")))))
                changed(c)
                buildJsonObject { put("session", summary(c)) }
            }
            "session.fork" -> {
                val from = chat(params)
                val c = Chat(UUID.randomUUID().toString(), from.agent, from.cwd, from.permissions, from.title)
                // The fork holds the chat's events under its own id.
                synchronized(this) { c.events += from.events.map { JsonObject(it + ("session_id" to JsonPrimitive(c.id))) }; chats[c.id] = c }
                changed(c)
                buildJsonObject { put("session", summary(c)) }
            }
            "session.cancel" -> {
                val c = chat(params)
                synchronized(this) { c.cancelled = c.status == "working"; c.queue.clear() }
                c.status = "idle"
                changed(c)
                buildJsonObject { put("ok", true) }
            }
            "approval.respond" -> {
                val c = chat(params)
                respond(c, params)
                buildJsonObject { put("ok", true) }
            }
            "devices.register" -> {
                val id = params.string("device_id") ?: throw CoreFailure.daemon(-32602, "device_id is required")
                synchronized(this) { devices[id] = java.util.Base64.getDecoder().decode(params.string("public_key") ?: "") }
                buildJsonObject { put("ok", true) }
            }
            "question.answer" -> {
                val c = chat(params)
                val id = params.string("question_id") ?: throw CoreFailure.daemon(-32602, "question_id is required")
                if (!synchronized(this) { c.questions.remove(id) }) throw CoreFailure.daemon(-32002, "question $id is already answered")
                val action = params.string("action") ?: "cancel"
                val closed = event(c, buildJsonObject { put("type", "question_closed"); put("question_id", id); put("action", action) })
                Bridge.launch { emit(closed); finish(c, "Answered: $action") }
                buildJsonObject { put("ok", true) }
            }
            "session.mark_read", "session.unqueue", "session.send_now" -> {
                chat(params)
                buildJsonObject { put("ok", true) }
            }
            "terminals.list", "terminal.list" -> buildJsonObject { put("terminals", JsonArray(synchronized(this) { terminals.values.toList() })) }
            "terminal.create" -> {
                val t = buildJsonObject {
                    put("id", UUID.randomUUID().toString())
                    put("cols", params["cols"] ?: JsonPrimitive(80))
                    put("rows", params["rows"] ?: JsonPrimitive(24))
                    put("cwd", params.string("cwd") ?: host.home.absolutePath)
                    params.string("from_chat")?.let { put("from_chat", it) }
                }
                synchronized(this) { terminals[t.string("id")!!] = t }
                terminalsChanged()
                buildJsonObject { put("terminal", t) }
            }
            "terminal.rename" -> {
                val id = terminal(params)
                synchronized(this) { terminals[id] = JsonObject(terminals[id]!! + ("title" to JsonPrimitive(params.string("title") ?: ""))) }
                terminalsChanged()
                buildJsonObject { put("ok", true) }
            }
            "terminal.attach", "terminal.detach", "terminal.resize" -> {
                terminal(params)
                buildJsonObject { put("ok", true) }
            }
            // A terminal moved to the server belongs to no chat any more.
            "terminal.move_to_server" -> {
                val id = terminal(params)
                synchronized(this) { terminals[id] = JsonObject(terminals[id]!! - "from_chat") }
                terminalsChanged()
                buildJsonObject { put("ok", true) }
            }
            "terminal.input" -> {
                // The terminal echoes its input back as output.
                val id = terminal(params)
                val data = params.string("data") ?: ""
                val offset = synchronized(this) { (terminalOffsets[id] ?: 0L).also { terminalOffsets[id] = it + java.util.Base64.getDecoder().decode(data).size } }
                notifyAll("terminal.output", buildJsonObject { put("terminal_id", id); put("data", data); put("offset", offset) })
                buildJsonObject { put("ok", true) }
            }
            "terminal.close" -> {
                val id = terminal(params)
                synchronized(this) { terminals.remove(id) }
                notifyAll("terminal.exit", buildJsonObject { put("terminal_id", id); put("code", 0) })
                terminalsChanged()
                buildJsonObject { put("ok", true) }
            }
            "schedules.list" -> buildJsonObject { put("schedules", JsonArray(synchronized(this) { schedules.toList() })) }
            "schedules.create" -> {
                val s = JsonObject(params + ("id" to JsonPrimitive(UUID.randomUUID().toString())))
                synchronized(this) { schedules += s }
                schedulesChanged()
                buildJsonObject { put("schedule", s) }
            }
            "schedules.update" -> {
                val id = params.string("id") ?: params.string("schedule_id") ?: throw CoreFailure.daemon(-32602, "id is required")
                val s = synchronized(this) {
                    val i = schedules.indexOfFirst { it.string("id") == id }
                    if (i < 0) throw CoreFailure.daemon(-32004, "no schedule $id")
                    JsonObject(schedules[i] + params + ("id" to JsonPrimitive(id))).also { schedules[i] = it }
                }
                schedulesChanged()
                buildJsonObject { put("schedule", s) }
            }
            "schedules.run" -> {
                // A run sends the schedule's prompt to its chat (one made for a chat), else starts a
                // chat from it, and records it as the last run.
                val id = params.string("id") ?: params.string("schedule_id") ?: throw CoreFailure.daemon(-32602, "id is required")
                val schedule = synchronized(this) { schedules.firstOrNull { it.string("id") == id } } ?: throw CoreFailure.daemon(-32004, "no schedule $id")
                val c = schedule.string("session_id")?.let { synchronized(this) { chats[it] } } ?: Chat(UUID.randomUUID().toString(), schedule.string("agent") ?: "stand-in", schedule.string("cwd") ?: host.home.absolutePath, schedule.string("permissions"), schedule.string("name"))
                synchronized(this) {
                    chats[c.id] = c
                    val i = schedules.indexOfFirst { it.string("id") == id }
                    schedules[i] = JsonObject(schedules[i] + ("last_session_id" to JsonPrimitive(c.id)) + ("last_result" to JsonPrimitive("started")))
                }
                prompt(c, buildJsonArray { add(buildJsonObject { put("type", "text"); put("text", schedule.string("prompt") ?: "") }) }, null)
                schedulesChanged()
                buildJsonObject { put("session_id", c.id) }
            }
            "schedules.delete" -> {
                val id = params.string("id") ?: params.string("schedule_id")
                synchronized(this) { schedules.removeAll { it.string("id") == id } }
                schedulesChanged()
                buildJsonObject { put("ok", true) }
            }
            "agents.available" -> buildJsonObject { put("agents", agentList()) }
            "agents.options" -> {
                val a = agent(params)
                buildJsonObject {
                    put("config", buildJsonArray {
                        add(buildJsonObject {
                            put("id", "model"); put("name", "Model"); put("category", "model"); put("currentValue", a.models.first())
                            put("options", JsonArray(a.models.map { m -> buildJsonObject { put("value", m); put("name", m) } }))
                        })
                    })
                }
            }
            // The plan's use, from the turns the chats ran on it: 40 turns each five hours, 400 a week.
            "agents.limits" -> {
                val a = agent(params)
                buildJsonObject {
                    put("limits", buildJsonArray {
                        if (a.signedIn) add(buildJsonObject {
                            put("id", a.plan); put("name", a.planName)
                            put("primary", window(a, 300, 40)); put("secondary", window(a, 7 * 24 * 60, 400))
                            put("seen_at", System.currentTimeMillis() / 1000.0)
                        })
                    })
                }
            }
            // A sign-in runs as a device-code login: login answers the link and code, login_wait
            // ends it once they are used (here, at once), and the agent's plan is then signed in.
            "agents.login" -> {
                val a = agent(params)
                synchronized(this) {
                    if (a.signedIn) buildJsonObject { put("signed_in", "on") } else {
                        val code = UUID.randomUUID().toString().take(8).uppercase()
                        a.signingIn = code
                        buildJsonObject { put("url", "https://${a.plan}.example/device"); put("code", code) }
                    }
                }
            }
            "agents.login_wait" -> {
                val a = agent(params)
                val done = synchronized(this) { (a.signingIn != null).also { if (it) { a.signingIn = null; a.signedIn = true } } }
                if (done) agentsChanged()
                buildJsonObject { put("signed_in", onOff(done)); if (!done) put("message", "No sign-in is running for ${a.name}.") }
            }
            "agents.login_cancel" -> {
                val a = agent(params)
                synchronized(this) { a.signingIn = null }
                buildJsonObject { put("ok", true) }
            }
            "agents.logout" -> {
                val a = agent(params)
                synchronized(this) { a.signedIn = false }
                agentsChanged()
                buildJsonObject { put("ok", true) }
            }
            "agents.update" -> {
                val a = agent(params)
                val version = synchronized(this) {
                    if (!a.installed) throw CoreFailure.daemon(-32004, "${a.name} is not installed")
                    (params.string("to") ?: a.latest).also { a.version = it }
                }
                agentsChanged()
                buildJsonObject { put("version", version) }
            }
            "agents.uninstall" -> {
                val a = agent(params)
                synchronized(this) { a.installed = false }
                agentsChanged()
                buildJsonObject { put("ok", true) }
            }
            "credentials.list" -> synchronized(this) {
                buildJsonObject {
                    put("names", JsonArray(credentials.keys.map { JsonPrimitive(it) }))
                    put("keys", JsonArray(credentials.map { (name, value) -> buildJsonObject { put("name", name); put("fingerprint", fingerprint(value)); put("default", "on") } }))
                }
            }
            // The app sets values by variable ({"values": {NAME: value}}) and deletes by name.
            "credentials.set" -> {
                val values = params["values"] as? JsonObject ?: throw CoreFailure.daemon(-32602, "values is required")
                synchronized(this) { for ((name, value) in values) credentials[name] = (value as? JsonPrimitive)?.contentOrNull ?: "" }
                agentsChanged()
                buildJsonObject { put("ok", true) }
            }
            "credentials.delete" -> {
                val names = (params["names"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
                // ... and by the fingerprints of the keys it holds.
                val fingerprints = (params["fingerprints"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
                synchronized(this) { names.forEach { credentials.remove(it) }; credentials.values.removeAll { fingerprint(it) in fingerprints } }
                agentsChanged()
                buildJsonObject { put("ok", true) }
            }
            "openings.list" -> buildJsonObject { put("openings", JsonArray(synchronized(this) { openings.values.toList() })) }
            "openings.create" -> {
                val c = chat(params)
                val kind = params.string("kind")
                if (kind !in listOf("web", "document", "files")) throw CoreFailure.daemon(-32602, "kind must be web, document or files")
                val o = JsonObject(params.filterKeys { it in listOf("kind", "path", "url", "title") } + ("id" to JsonPrimitive(UUID.randomUUID().toString())) + ("session_id" to JsonPrimitive(c.id)))
                synchronized(this) { openings[o.string("id")!!] = o }
                buildJsonObject { put("opening", o) }
            }
            // A loaded page's opening takes its address and title.
            "openings.update" -> {
                val o = synchronized(this) { JsonObject(openings[opening(params)]!! + params.filterKeys { it == "url" || it == "title" }).also { openings[it.string("id")!!] = it } }
                buildJsonObject { put("opening", o) }
            }
            "openings.remove" -> {
                synchronized(this) { openings.remove(opening(params)) }
                buildJsonObject { put("ok", true) }
            }
            // An opening moved to the server belongs to no chat any more.
            "openings.move_to_server" -> {
                val o = synchronized(this) { JsonObject(openings[opening(params)]!! - "session_id").also { openings[it.string("id")!!] = it } }
                buildJsonObject { put("opening", o) }
            }
            "links.pending" -> buildJsonObject { put("messages", JsonArray(synchronized(this) { outbox.values.toList() })) }
            "links.fetch" -> {
                val m = synchronized(this) { outbox[params.string("message_id")] } ?: throw CoreFailure.daemon(-32004, "no message ${params.string("message_id")}")
                val index = params.string("attachment")?.toIntOrNull() ?: -1
                (m["attachments"] as? JsonArray)?.getOrNull(index) as? JsonObject ?: throw CoreFailure.daemon(-32004, "no attachment $index")
            }
            // A message from another chat comes into this one as a prompt, once, through a link of
            // the chat that is live and takes what was sent.
            "links.deliver" -> {
                val c = chat(params)
                val id = params.string("message_id") ?: throw CoreFailure.daemon(-32602, "message_id is required")
                val link = synchronized(this) { (links[c.id] as? JsonArray)?.mapNotNull { it as? JsonObject }?.firstOrNull { it.string("linkId") == params.string("link_id") } }
                    ?: throw CoreFailure.daemon(-32008, "this chat has no such link")
                val attachments = (params["attachments"] as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }
                val expired = link.string("expiresAt")?.let { runCatching { Instant.parse(it).isBefore(Instant.now()) }.getOrNull() } == true
                val kinds = attachments.all { a -> link.string(if (a.string("mime").orEmpty().startsWith("image/")) "images" else "files") == "true" }
                if (link.string("receive") != "true" || expired || !kinds) throw CoreFailure.daemon(-32009, "this chat doesn't take that from ${(link["peer"] as? JsonObject)?.string("name")}")
                if (synchronized(this) { delivered.add(id) }) {
                    val from = (link["peer"] as? JsonObject)?.string("name") ?: "another chat"
                    val text = "From $from: " + (params.string("text") ?: "") + attachments.joinToString("") { "\n[${it.string("name")}]" }
                    prompt(c, buildJsonArray { add(buildJsonObject { put("type", "text"); put("text", text) }) }, null)
                }
                buildJsonObject { put("ok", true) }
            }
            // A message sent stays pending until the relay says what became of it.
            "links.ack" -> {
                synchronized(this) { outbox.remove(params.string("message_id")) } ?: throw CoreFailure.daemon(-32004, "no message ${params.string("message_id")}")
                buildJsonObject { put("ok", true) }
            }
            "links.get" -> buildJsonObject { put("links", synchronized(this) { links[params.string("session_id")] } ?: JsonArray(emptyList())) }
            "links.set" -> {
                synchronized(this) { links[params.string("session_id") ?: ""] = params["links"] ?: JsonArray(emptyList()) }
                buildJsonObject { put("ok", true) }
            }
            // One row per chat, day, model and billing of the turns run from one day to another.
            "usage.summary" -> buildJsonObject {
                val from = params.string("from") ?: ""
                val to = params.string("to") ?: "9999"
                val ran = synchronized(this) { turns.filter { it.at.toString().take(10) in from..to }.toList() }
                put("rows", JsonArray(ran.groupBy { listOf(it.chat, it.at.toString().take(10), it.model, it.billing) }.map { (key, group) ->
                    buildJsonObject {
                        put("session_id", key[0]); put("title", synchronized(this@Daemon) { chats[key[0]]?.title }); put("day", key[1])
                        put("agent", group.first().agent); put("model", key[2]); put("billing", key[3])
                        put("turns", group.size); put("input_tokens", group.sumOf { it.input }); put("output_tokens", group.sumOf { it.output })
                    }
                }))
            }
            "devices.remove" -> {
                val id = params.string("device_id")
                synchronized(this) { devices.remove(id) } ?: throw CoreFailure.daemon(-32004, "device $id is not registered")
                buildJsonObject { put("ok", true) }
            }
            "ai.set" -> {
                aiEnabled = params.flag("enabled")
                buildJsonObject { put("enabled", onOff(aiEnabled)) }
            }
            // Turning the sandbox off is remembered as the user's choice.
            "sandbox.set" -> {
                sandboxed = params.flag("enabled")
                sandboxOff = !sandboxed
                buildJsonObject { put("enabled", onOff(sandboxed)) }
            }
            "ssh.set" -> {
                sshHidden = params.flag("hidden")
                buildJsonObject { put("hidden", onOff(sshHidden)) }
            }
            "update.get" -> updateStatus(NewestRelease.read())
            "update.set" -> {
                autoUpdate = params.flag("auto")
                updateStatus(NewestRelease.read())
            }
            // Takes the newest signed release when it is newer than the one installed.
            "update.now" -> {
                val release = NewestRelease.read()
                lastUpdate = try {
                    when {
                        release == null -> throw CoreFailure.other("the release server couldn't be read")
                        !NewestRelease.newer(release.version, host.daemonVersion) -> "Already up to date"
                        else -> { release.binary(); host.daemonVersion = release.version; restartSoon(); "Updated to ${release.version}" }
                    }.let { m -> buildJsonObject { put("reason", "manual"); put("message", m); put("ok", true) } }
                } catch (e: Exception) {
                    buildJsonObject { put("reason", "manual"); put("message", e.message); put("ok", false) }
                }
                updateStatus(release)
            }
            else -> throw CoreFailure.daemon(-32601, "method not found: $method")
        }
        return result.toString()
    }

    private fun agent(params: JsonObject): Agent {
        val id = params.string("agent") ?: throw CoreFailure.daemon(-32602, "agent is required")
        return agents[id] ?: throw CoreFailure.daemon(-32004, "no agent $id on this server")
    }

    private fun agentList() = JsonArray(synchronized(this) {
        agents.values.map { a ->
            buildJsonObject {
                put("id", a.id); put("name", a.name); put("version", a.version)
                if (a.version != a.latest) put("update", a.latest)
                put("installed", a.installed); put("ready", a.installed && !missing(a))
                put("plan", buildJsonObject { put("id", a.plan); put("name", a.planName); put("signed_in", a.signedIn); put("limits", true) })
                a.keyEnv?.let { put("keys", buildJsonArray { add(JsonPrimitive(it)) }) }
                put("credential", when { a.signedIn -> "plan"; missing(a) -> "missing"; a.keyEnv != null -> "key"; else -> "none" })
            }
        }
    })

    /** An agent that reads a key it doesn't have and isn't signed in to its plan can't work. */
    private fun missing(a: Agent) = a.keyEnv != null && a.keyEnv !in credentials && !a.signedIn

    /** A key's fingerprint, as the core's `apiKeyFingerprint` makes it on the phone. */
    private fun fingerprint(value: String) = "sha256:" + Keys.sha256(value.toByteArray()).take(8).joinToString("") { "%02x".format(it) }

    /** Test setup: the host holds [agent] too. */
    fun hold(agent: Agent) {
        synchronized(this) { agents[agent.id] = agent }
        agentsChanged()
    }

    private fun agentsChanged() = notifyAll("agents.changed", buildJsonObject { put("agents", agentList()) })

    /** The installed agents' names; [remove] takes them off the host. */
    fun installedAgents(remove: Boolean) = synchronized(this) {
        agents.values.filter { it.installed }.onEach { if (remove) it.installed = false }.map { it.name }
    }

    /** A daemon that updated itself starts again as its new version: a moment after it answered, its sessions close. */
    private fun restartSoon() = Thread {
        Thread.sleep(300)
        synchronized(this) { sessions.toList() }.forEach { s ->
            Bridge.daemonListener(s.listener, 2, Result.string("Hewy restarted as its new version"), null)
            close(s)
        }
    }.start()

    /** The self-update state `update.get` answers: the installed version against [newest]. */
    private fun updateStatus(newest: NewestRelease.Release?) = buildJsonObject {
        put("auto", autoUpdate)
        put("version", host.daemonVersion)
        newest?.version?.takeIf { NewestRelease.newer(it, host.daemonVersion) }?.let { put("available", it) }
        if (newest != null) put("checked_at", System.currentTimeMillis() / 1000)
        lastUpdate?.let { put("last", it) }
    }

    /** Setting an agent up on the host installs it again. */
    fun installAgents(ids: List<String>) {
        val some = synchronized(this) { ids.mapNotNull { agents[it] }.onEach { it.installed = true } }
        if (some.isNotEmpty()) agentsChanged()
    }

    /** A window of the plan's use: the share of [allowance] its turns of the last [minutes] took. */
    private fun window(a: Agent, minutes: Int, allowance: Int) = synchronized(this) {
        val since = Instant.now().minusSeconds(minutes * 60L)
        val ran = turns.filter { it.billing == "plan:${a.plan}" && it.at.isAfter(since) }
        buildJsonObject {
            put("used_percent", ran.size * 100.0 / allowance)
            put("window_minutes", minutes)
            put("resets_at", (ran.firstOrNull()?.at ?: Instant.now()).plusSeconds(minutes * 60L).epochSecond)
        }
    }

    private fun words(text: String) = text.split(Regex("\\s+")).count { it.isNotEmpty() }.toLong()

    /**
     * Starts a turn on the user's message, or queues the message while a turn runs; true when it
     * was queued.
     */
    private fun prompt(c: Chat, content: JsonArray, clientId: String?): Boolean {
        val queued = synchronized(this) {
            (c.status == "working").also { working -> if (working) c.queue += content to clientId else c.status = "working" }
        }
        if (queued) changed(c) else turn(c, content, clientId)
        return queued
    }

    /**
     * Records the user's message and, a moment later, the agent's reply built from it, and sends
     * both as events; then the next queued message starts its turn.
     */
    private fun turn(c: Chat, content: JsonArray, clientId: String?) {
        val text = content.mapNotNull { (it as? JsonObject)?.takeIf { o -> o.string("type") == "text" }?.string("text") }.joinToString("\n")
        val (kept, attached) = keep(c, content)
        synchronized(this) {
            // A turn is billed to the agent's plan while it is signed in, else to the API.
            val agent = agents[c.agent]
            turns += Turn(c.id, Instant.now(), c.agent, c.model ?: agent?.models?.first() ?: "", if (agent?.signedIn == true) "plan:${agent.plan}" else "api", words(text))
        }
        val user = event(c, buildJsonObject {
            put("type", "user_message")
            put("content", kept)
            clientId?.let { put("client_id", it) }
        })
        Bridge.launch { emit(user) }
        changed(c)
        Bridge.launch {
            // A message starting with "slow " takes ten times as long, time enough to stop it.
            Thread.sleep(if (text.startsWith("slow ")) TURN_MILLIS * 10 else TURN_MILLIS)
            if (synchronized(this) { c.cancelled.also { c.cancelled = false } }) return@launch
            // A message starting with "run " asks for a signed approval before the turn goes on,
            // one starting with "ask " asks the user a question, one starting with "tell " sends
            // the rest over the chat's links.
            when {
                text.startsWith("run ") -> ask(c, text)
                text.startsWith("ask ") -> question(c, text.removePrefix("ask "))
                text.startsWith("tell ") -> tell(c, text.removePrefix("tell "))
                else -> finish(c, "You asked: $text" + if (attached.isEmpty()) "" else " (attached: ${attached.joinToString(", ")})")
            }
        }
    }

    /**
     * Keeps the images and files sent with a message on the host, in the chat's attachments folder;
     * the content as the chat keeps it (a file by its path there) and the names kept.
     */
    private fun keep(c: Chat, sent: JsonArray): Pair<JsonArray, List<String>> {
        val folder = File(host.home, ".hewy/attachments/${c.id}")
        val names = ArrayList<String>()
        val content = JsonArray(sent.map { block ->
            val o = block as? JsonObject
            val type = o?.string("type")
            if (o == null || (type != "image" && type != "file")) return@map block
            val data = java.util.Base64.getDecoder().decode(o.string("data") ?: "")
            val name = if (type == "file") File(o.string("name") ?: "file").name
                else "image-${names.size + 1}.${o.string("mime_type")?.substringAfter('/') ?: "png"}"
            val kept = File(folder.apply { mkdirs() }, name).apply { writeBytes(data) }
            names += name
            if (type == "image") o else JsonObject(o - "data" + ("path" to JsonPrimitive(kept.absolutePath)) + ("size" to JsonPrimitive(data.size)))
        })
        return content to names
    }

    /** The agent's reply ends the turn; the next queued message starts its own. */
    private fun finish(c: Chat, text: String) {
        synchronized(this) { turns.lastOrNull { it.chat == c.id }?.output = words(text) }
        emit(event(c, buildJsonObject { put("type", "agent_message"); put("text", text) }))
        val next = synchronized(this) { c.queue.removeFirstOrNull().also { if (it == null) c.status = "idle" } }
        if (next == null) changed(c) else turn(c, next.first, next.second)
    }

    private fun ask(c: Chat, text: String) {
        val id = UUID.randomUUID().toString()
        val hash = Keys.sha256(text.toByteArray()).joinToString("") { "%02x".format(it) }
        synchronized(this) { c.approvals[id] = hash to text.removePrefix("run "); c.status = "needs_approval" }
        emit(event(c, buildJsonObject {
            put("type", "approval_request")
            put("approval_id", id)
            put("title", text)
            put("options", buildJsonArray {
                add(buildJsonObject { put("id", "allow"); put("name", "Allow"); put("kind", "allow_once") })
                add(buildJsonObject { put("id", "deny"); put("name", "Deny"); put("kind", "reject_once") })
            })
            put("action_hash", hash)
            put("signature_required", "on")
        }))
        changed(c)
    }

    /** Sends [text] over each of the chat's links that may send; each message is pending until acknowledged. */
    private fun tell(c: Chat, text: String) {
        val sends = synchronized(this) { (links[c.id] as? JsonArray)?.mapNotNull { it as? JsonObject }.orEmpty().filter { it.string("send") == "true" } }
        val messages = sends.map { link ->
            buildJsonObject {
                put("message_id", UUID.randomUUID().toString()); put("link_id", link.string("linkId")); put("session_id", c.id)
                put("text", text); put("created_at", Instant.now().toString()); put("attachments", JsonArray(emptyList()))
            }
        }
        synchronized(this) { messages.forEach { outbox[it.string("message_id")!!] = it } }
        messages.forEach { notifyAll("links.outgoing", buildJsonObject { put("message", it) }) }
        finish(c, if (sends.isEmpty()) "This chat has no connection to send on." else "Sent to " + sends.joinToString { (it["peer"] as? JsonObject)?.string("name") ?: "another chat" } + ": $text")
    }

    private fun question(c: Chat, message: String) {
        val id = UUID.randomUUID().toString()
        synchronized(this) { c.questions += id }
        emit(event(c, buildJsonObject { put("type", "question"); put("question_id", id); put("message", message) }))
        changed(c)
    }

    /** Takes an answer only with a signature, by a registered device, over this approval's message. */
    private fun respond(c: Chat, params: JsonObject) {
        val id = params.string("approval_id") ?: throw CoreFailure.daemon(-32602, "approval_id is required")
        val option = params.string("option_id") ?: throw CoreFailure.daemon(-32602, "option_id is required")
        val (hash, command) = synchronized(this) { c.approvals[id] } ?: throw CoreFailure.daemon(-32002, "approval $id is already answered")
        val device = params.string("device_id")
        val point = synchronized(this) { devices[device] } ?: throw CoreFailure.daemon(-32003, "device $device is not registered")
        val nonce = params.string("nonce") ?: ""
        val expiresAt = params.string("expires_at")?.toLongOrNull() ?: 0L
        if (expiresAt < System.currentTimeMillis() / 1000) throw CoreFailure.daemon(-32003, "the signature has expired")
        val message = listOf("hewy-approval-v1", c.id, id, option, hash, nonce, expiresAt.toString()).joinToString("\n").toByteArray()
        val signature = java.util.Base64.getDecoder().decode(params.string("signature") ?: "")
        if (!verifies(point, message, signature)) throw CoreFailure.daemon(-32003, "the signature does not match")
        synchronized(this) { c.approvals.remove(id); c.status = "working" }
        val resolved = event(c, buildJsonObject {
            put("type", "approval_resolved"); put("approval_id", id); put("option_id", option); device?.let { put("device_id", it) }
        })
        Bridge.launch { emit(resolved); finish(c, if (option == "allow") "Ran: $command" else "Declined: $command") }
    }

    /** Checks a raw r||s ECDSA P-256 signature against an uncompressed point. */
    private fun verifies(point: ByteArray, message: ByteArray, signature: ByteArray): Boolean = runCatching {
        val params = java.security.AlgorithmParameters.getInstance("EC").apply { init(java.security.spec.ECGenParameterSpec("secp256r1")) }
            .getParameterSpec(java.security.spec.ECParameterSpec::class.java)
        val w = java.security.spec.ECPoint(java.math.BigInteger(1, point.copyOfRange(1, 33)), java.math.BigInteger(1, point.copyOfRange(33, 65)))
        val key = java.security.KeyFactory.getInstance("EC").generatePublic(java.security.spec.ECPublicKeySpec(w, params))
        java.security.Signature.getInstance("SHA256withECDSAinP1363Format").run { initVerify(key); update(message); verify(signature) }
    }.getOrDefault(false)

    private fun event(c: Chat, event: JsonObject): JsonObject = synchronized(this) {
        c.updatedAt = Instant.now().toString()
        buildJsonObject {
            put("session_id", c.id)
            put("seq", c.events.size + 1)
            put("at", c.updatedAt)
            put("event", event)
        }.also { c.events += it }
    }

    /** Held while events go out, so a chat's replay and its live events aren't interleaved. */
    private val emitting = Any()

    private fun emit(envelope: JsonObject) = synchronized(emitting) {
        val open = synchronized(this) { sessions.toList() }
        open.forEach { Bridge.daemonListener(it.listener, 0, Result.string(envelope.toString()), null) }
    }

    companion object {
        const val VERSION = "0.5.26-stand-in"

        /** How long the agent takes over a turn. */
        const val TURN_MILLIS = 300L
    }
}

/** A FileBrowser over a folder on this machine: the remote paths are this machine's paths. */
class FileBrowserStandIn(val host: Host) {
    fun file(p: String) = File(p.ifEmpty { host.home.absolutePath })

    fun entry(f: File): Writer.() -> Unit = {
        val kind = when {
            Files.isSymbolicLink(f.toPath()) -> FILE_KIND_LINK
            f.isDirectory -> FILE_KIND_FOLDER
            else -> FILE_KIND_FILE
        }
        val mode = runCatching { posixMode(f) }.getOrNull()
        string(f.name); string(f.absolutePath); int(kind); bool(f.isDirectory)
        long(if (f.isDirectory) 0 else f.length()); optLong(f.lastModified() / 1000)
        optInt(mode); optInt(null); optInt(null)
    }

    private fun posixMode(f: File): Int {
        val perms = Files.getPosixFilePermissions(f.toPath())
        return perms.fold(0) { m, p -> m or (1 shl (8 - p.ordinal)) }
    }

    companion object {
        // FileKind, in the order of the bindings' enum: FILE, FOLDER, LINK.
        const val FILE_KIND_FILE = 1
        const val FILE_KIND_FOLDER = 2
        const val FILE_KIND_LINK = 3
    }
}

/** A terminal that echoes what is written to it. */
class TerminalStandIn {
    private val output = LinkedBlockingQueue<ByteArray>()
    @Volatile var closed = false

    fun write(bytes: ByteArray) = output.put(bytes)
    fun read(): ByteArray? = if (closed) null else output.take().takeIf { it.isNotEmpty() || !closed }
    fun close() { closed = true; output.put(ByteArray(0)) }
}

/** A port forward that listens for real and passes each connection on to its target. */
class PortForwardStandIn(val listenHost: String, listenPort: Int, val targetHost: String, val targetPort: Int) {
    private val server = ServerSocket(listenPort, 16, InetAddress.getByName(listenHost.ifEmpty { "127.0.0.1" }))
    @Volatile var running = true
    @Volatile var open = 0
    @Volatile var total = 0L
    @Volatile var version = 1L
    private val lock = Object()

    init {
        Bridge.launch {
            while (running) {
                val client = runCatching { server.accept() }.getOrNull() ?: break
                total++; open++; changed()
                Bridge.launch {
                    runCatching {
                        Socket(targetHost, targetPort).use { target ->
                            Bridge.launch { runCatching { client.getInputStream().transferTo(target.getOutputStream()) } }
                            target.getInputStream().transferTo(client.getOutputStream())
                        }
                    }
                    client.close(); open--; changed()
                }
            }
        }
    }

    val port get() = server.localPort

    private fun changed() = synchronized(lock) { version++; lock.notifyAll() }

    fun waitChanged(since: Long) = synchronized(lock) { while (version <= since && running) lock.wait(1000) }

    fun stop() { running = false; server.close(); changed() }

    fun status() = serialized {
        bool(running); short(port); int(open); long(total); long(0); long(0); optString(null); long(version)
    }
}

/** A packet tunnel that starts and stops; the packets it gets go nowhere. */
class PacketTunnelStandIn(val sink: Long) {
    @Volatile var running = true
    @Volatile var routed = false
    val served = LinkedHashSet<String>()
    @Volatile var packets = 0L
    private var version = 1L
    private val lock = Object()

    /** Applies a change and wakes those waiting in [waitChanged]. */
    fun change(block: PacketTunnelStandIn.() -> Unit) = synchronized(lock) { block(); version++; lock.notifyAll() }

    /** Waits until the status is newer than [last] (or the tunnel stopped), at most a minute. */
    fun waitChanged(last: Long) = synchronized(lock) {
        val until = System.currentTimeMillis() + 60_000
        while (version <= last && running && System.currentTimeMillis() < until) lock.wait(1_000)
    }

    fun status() = synchronized(lock) {
        serialized {
            bool(running); bool(routed); strings(served.toList()); int(0); long(packets); long(0); long(0); optString(null); long(version)
        }
    }
}

/**
 * The sync and billing account service, in memory. The subscription answers unpaid; only test
 * code may set [paid].
 */
object SyncService {
    @JvmStatic @Volatile var paid = false

    class Account(val email: String, var password: String) {
        val items = LinkedHashMap<String, String>()
        /** Recovery codes made and not yet used. */
        val recoveryCodes = HashSet<String>()
        @Volatile var deleted = false
        val devices = ArrayList<Device>()
        /** Pairing offers (their QR text) a device of this account answered, not yet taken up. */
        val pairings = HashSet<String>()
        val keyRequests = ArrayList<KeyRequest>()
        /** Keys sent for a request, by request id. */
        val sentKeys = HashMap<String, String>()
        var version = 0L
            private set

        @Synchronized fun change(block: Account.() -> Unit) { block(); version++; (this as Object).notifyAll() }

        /** Waits up to [seconds] for a change after [since]; true when one came. */
        @Synchronized fun waitChanged(since: Long, seconds: Int): Boolean {
            val until = System.currentTimeMillis() + seconds.coerceIn(0, 60) * 1000L
            while (version == since && System.currentTimeMillis() < until) (this as Object).wait(maxOf(1L, until - System.currentTimeMillis()))
            return version != since
        }
    }

    private val accounts = HashMap<String, Account>()


    class Device(val id: String, val name: String, val platform: String, val addedAt: Long)
    class KeyRequest(val id: String, val fingerprint: String, val device: Device, val at: Long)

    /** The device behind each account handle. */
    private val deviceOf = HashMap<Long, Device>()

    /** The account [email] names (tests reach it as another device would). */
    @Synchronized fun account(email: String) = accounts.getValue(email)

    /** Makes [email]'s account with [password]; an email that has an account is refused. */
    @Synchronized fun create(email: String, password: String) {
        if (email in accounts) throw CoreFailure.other("An account with this email already exists.")
        accounts[email] = Account(email, password)
    }

    /**
     * Opens [email]'s account as the device [name] (joining it when new); the account's handle. It
     * takes only the account's [password] (a pairing, with none, was let in by a device of the
     * account); an email with no account is refused as a wrong password is.
     */
    @Synchronized fun open(email: String, password: String?, name: String, platform: String): Long {
        val acc = accounts[email] ?: throw CoreFailure.authFailed()
        if (password != null && password != acc.password) throw CoreFailure.authFailed()
        val device = acc.devices.firstOrNull { it.name == name }
            ?: Device(UUID.randomUUID().toString(), name, platform, System.currentTimeMillis() / 1000).also { acc.change { devices += it } }
        return Handles.add(acc).also { deviceOf[it] = device }
    }

    @Synchronized fun device(handle: Long) = deviceOf[handle]

    /** The account behind [handle], while it stands and this device is on it. */
    @Synchronized fun live(handle: Long): Account {
        val acc = Handles.get<Account>(handle)
        if (acc.deleted || synchronized(acc) { acc.devices.none { it.id == deviceOf[handle]?.id } }) throw CoreFailure.signedOut("This device is no longer on the account.")
        return acc
    }

    /** What the app keeps to open the account again: its email and this device. */
    @Synchronized fun secrets(handle: Long) = buildJsonObject { put("email", Handles.get<Account>(handle).email); deviceOf[handle]?.let { put("device_id", it.id) } }.toString()

    /** Opens the account again from its [secrets]; refused once it or the device is gone. */
    @Synchronized fun restore(secrets: String): Long {
        val saved = runCatching { kotlinx.serialization.json.Json.parseToJsonElement(secrets).jsonObject }.getOrNull()
        val acc = accounts[(saved?.get("email") as? JsonPrimitive)?.contentOrNull] ?: throw CoreFailure.signedOut("The account is gone.")
        val device = synchronized(acc) { acc.devices.firstOrNull { it.id == (saved?.get("device_id") as? JsonPrimitive)?.contentOrNull } }
            ?: throw CoreFailure.signedOut("This device is no longer on the account.")
        return Handles.add(acc).also { deviceOf[it] = device }
    }

    /** Checks the account's password; a wrong one is refused. */
    fun checkPassword(acc: Account, password: String) {
        if (synchronized(acc) { acc.password } != password) throw CoreFailure.authFailed()
    }

    /** Deletes the account; every device on it is signed out. */
    @Synchronized fun delete(acc: Account, password: String) {
        checkPassword(acc, password)
        acc.change { deleted = true }
        accounts.remove(acc.email)
    }

    /** Sets a new password with a recovery code the account made, used up by it; refused otherwise. */
    @Synchronized fun recover(email: String, password: String, code: String, name: String, platform: String): Long {
        val acc = accounts[email]?.takeIf { synchronized(it) { it.recoveryCodes.remove(code.trim()) } } ?: throw CoreFailure.authFailed()
        acc.change { this.password = password }
        return open(email, password, name, platform)
    }
    /** The account whose device added the pairing offer [qr], taken up once; null while none has. */
    @Synchronized fun pairedBy(qr: String): String? =
        accounts.values.firstOrNull { synchronized(it) { qr in it.pairings } }?.also { it.change { pairings -= qr } }?.email

    fun devices(handle: Long, acc: Account) = serialized {
        val all = synchronized(acc) { acc.devices.toList() }
        int(all.size)
        all.forEach { string(it.id); string(it.name); string(it.platform); bool(it.id == device(handle)?.id); long(it.addedAt) }
    }

    /** The requests other devices made for keys. */
    fun keyRequests(handle: Long, acc: Account) = serialized {
        val mine = device(handle)?.id
        val all = synchronized(acc) { acc.keyRequests.filter { it.device.id != mine } }
        int(all.size)
        all.forEach { string(it.id); string(it.fingerprint); string(it.device.id); string(it.device.name); long(it.at); long(it.at + 600) }
    }

    fun subscription() = serialized {
        bool(paid); optString(if (paid) "stand-in" else null); optString(null); optLong(null)
        bool(paid); bool(false); bool(false); bool(!paid); optString(null)
    }

    fun unset(e: JsonElement?) = e == null || e is JsonNull
}

/**
 * The newest daemon release on the release server `hewy.releases` names (the stand-in's in
 * `stubs.outside`), as a host's daemon reads it: the manifest signed by a release key
 * ([ReleaseKeys]) and its `linux` binary. None when no server is named or it can't be read.
 */
object NewestRelease {
    class Release(val version: String, private val url: String, val sha256: String, private val size: Long) {
        /** The binary, checked against its manifest. */
        fun binary(): ByteArray = get(url).also {
            if (it.size.toLong() != size || Keys.sha256(it).joinToString("") { b -> "%02x".format(b) } != sha256.lowercase()) {
                throw CoreFailure.other("the downloaded daemon doesn't match its signed release")
            }
        }
    }

    fun read(): Release? {
        val base = System.getProperty("hewy.releases") ?: return null
        return runCatching {
            val manifest = get("$base/daemon/latest/manifest.json")
            // Checked and read as the app's setup has them checked: version, file, sha256, size.
            Reader(Local.verifyDaemonRelease(manifest, get("$base/daemon/latest/manifest.json.sig").decodeToString(), "linux", false)).run {
                val version = string()
                Release(version, "$base/daemon/$version/${string()}", string(), long())
            }
        }.getOrNull()
    }

    /** Whether version [a] is newer than [b], by their dotted numbers ("0.6.22" > "0.5.26-stand-in"). */
    fun newer(a: String, b: String): Boolean {
        fun parts(v: String) = v.substringBefore('-').split('.').map { it.toIntOrNull() ?: 0 }
        val (x, y) = parts(a) to parts(b)
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }

    private fun get(url: String): ByteArray = (java.net.URL(url).openConnection() as java.net.HttpURLConnection).run {
        connectTimeout = 10_000; readTimeout = 10_000
        try {
            if (responseCode !in 200..299) throw CoreFailure.other("$url: $responseCode")
            inputStream.use { it.readBytes() }
        } finally {
            disconnect()
        }
    }
}
