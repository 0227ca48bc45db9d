package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.daemon.getText
import ai.brametra.android.sync.ChatConnection
import ai.brametra.android.sync.ChatLink
import ai.brametra.android.sync.RelayKeys
import ai.brametra.android.sync.SyncJson
import ai.brametra.android.sync.isoSeconds
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import uniffi.hewy_core.CoreException

/** The share relay: carry delivered messages between the two servers behind a
 *  connection, keep each of those servers' `links.*` list in step, and back the relay
 *  feed. Reads its state from [AppModel]. */
class ConnectionRelay(hewyApp: HewyApp, val app: AppModel) {

    private val _asks = MutableStateFlow<List<LinkAsk>>(emptyList())
    val asks: StateFlow<List<LinkAsk>> = _asks
    val _requests = MutableStateFlow<List<LinkRequest>>(emptyList())
    val requests: StateFlow<List<LinkRequest>> = _requests

    /** Messages the relay is carrying right now; [handle] ignores them. */
    val carrying = mutableSetOf<String>()
    /** Messages the user cleared through Ask, true for that delivery only. */
    val allowed = mutableSetOf<String>()

    private val prefs = hewyApp.getSharedPreferences("connections", android.content.Context.MODE_PRIVATE)
    /**
     * Stored JSON with fields these types lack still decodes.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Stored values that fail to decode load as empty instead of throwing.
     */
    private val savedKeys = MapSerializer(String.serializer(), RelayKeys.serializer())
    private val savedTraffic = MapSerializer(String.serializer(), ListSerializer(Traffic.serializer()))

    /** The relay keys each server reported when it connected, persisted across restarts. */
    val relayKeys: MutableMap<String, RelayKeys> =
        prefs.getString("relayKeys", null)
            ?.let { runCatching { json.decodeFromString(savedKeys, it) }.getOrNull() }
            ?.toMutableMap() ?: mutableMapOf()

    /** Servers whose last connected frame carried no relay keys. */
    val _unrelayed = MutableStateFlow<Set<String>>(emptySet())

    /** The relay feed, keyed by connection id. */
    private val _traffic = MutableStateFlow<Map<String, List<Traffic>>>(
        prefs.getString("traffic", null)
            ?.let { runCatching { json.decodeFromString(savedTraffic, it) }.getOrNull() } ?: emptyMap(),
    )
    val traffic: StateFlow<Map<String, List<Traffic>>> = _traffic
    /** Link ids heard from each server that match no saved connection, by server id. */
    private val _unknownLinks = MutableStateFlow<Map<String, Set<String>>>(emptyMap())
    val unknownLinks: StateFlow<Map<String, Set<String>>> = _unknownLinks
    private val links = ListSerializer(ChatLink.serializer())

    // ── Carrying ──

    /** Carry a message across a connection: fetch each attachment from the server it
     *  came from, deliver it to the target session, and ack on the source. A refusal
     *  from the target (codes -32008 and -32009) is recorded and acked as refused; any
     *  other failure drops the delivery. */
    private suspend fun carry(
        m: JsonObject, from: String, to: ChatConnection.End,
        connectionID: String, connectionName: String,
    ) {
        val id = getText(m["message_id"]) ?: return
        // Marked before the first suspension, so a repeat offer reaching handle meanwhile is
        // ignored until the finally clears it.
        carrying.add(id)
        try {
            val source = app.connection(from)
            val target = app.connection(to.serverId)
            // With no target session or daemon, return with no ack and no feed row.
            if (target.session(false) == null || target.daemon == null) return
            val count = (m["attachments"] as? JsonArray)?.size ?: 0
            // Every attachment is fetched before delivery. One failed fetch drops the whole
            // delivery through the outer catch, with no ack.
            val fetched = (0 until count).map { index ->
                source.call("links.fetch", buildJsonObject {
                    put("message_id", id); put("attachment", index) }) as JsonObject
            }
            try {
                val linkID = getText(m["link_id"])!!
                val text = getText(m["text"])
                target.call("links.deliver", buildJsonObject {
                    put("session_id", to.sessionId); put("message_id", id)
                    put("link_id", linkID)
                    put("text", text ?: "")
                    put("attachments", JsonArray(fetched.map { f ->
                        buildJsonObject {
                            put("name", getText(f["name"]) ?: "")
                            put("mime", getText(f["mime"]) ?: "")
                            put("data", getText(f["data"]) ?: "") }
                    })) })
                // Clearance lasts for one delivery, so the next message on this connection asks
                // again.
                allowed.remove(id)
                record(m, connectionID, connectionName, to.title, "delivered", from)
            } catch (e: CoreException.Daemon) {
                allowed.remove(id)
                // Any other daemon error is neither recorded nor acked, so the message stays
                // unacked on the source.
                if (e.code != -32009L && e.code != -32008L) return
                record(m, connectionID, connectionName, to.title, "refused", from)
                // The refusal stays recorded even if this ack fails.
                runCatching {
                    source.call("links.ack", buildJsonObject {
                        put("message_id", id); put("result", "refused")
                        put("reason", e.detail) })
                }
                return
            }
            // Acked only after a successful delivery; a failed ack leaves the delivery standing.
            runCatching {
                source.call("links.ack", buildJsonObject {
                    put("message_id", id); put("result", "delivered") })
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation isn't swallowed by the catch below.
            throw e
        } catch (e: Exception) {
            // Any other failure drops this delivery.
        } finally { carrying.remove(id) }
    }

    /** Create and save a connection between two ends, then write its link to both. */
    suspend fun connect(
        first: ChatConnection.End, second: ChatConnection.End,
        aSends: Boolean, bSends: Boolean, images: Boolean, files: Boolean,
        ask: Boolean, expiresAt: String?,
    ): ChatConnection {
        val now = isoSeconds(System.currentTimeMillis())
        val connection = ChatConnection(
            UUID.randomUUID().toString().lowercase(), first, second,
            aSends, bSends, images, files, ask, expiresAt, false, null, now, now,
        )
        // Saved before any link is written, so a failing server still leaves the change stored
        // locally.
        app.chatConnections.save(connection)
        setLink(connection, first)
        setLink(connection, connection.b)
        return connection
    }

    /** A message offered for a link on this server. It is carried when the connection is
     *  live and lets the sending side send; when it asks first and the user has not
     *  allowed it, it waits in [asks]. */
    suspend fun handle(m: JsonObject, serverID: String) {
        val id = getText(m["message_id"]) ?: return
        if (id in carrying) return
        val linkID = getText(m["link_id"]) ?: return
        val connection = app.chatConnections.connection(linkID) ?: run {
            // A connection this app doesn't know: remember the link id for this server.
            _unknownLinks.update { s ->
                s + (serverID to (s[serverID].orEmpty() + linkID))
            }
            return
        }
        // Once the link matches a connection, it is dropped from this server's unknown ids. A
        // server with no entry leaves the map unchanged.
        _unknownLinks.update { s ->
            s[serverID]?.let { ids -> s + (serverID to ids - linkID) } ?: s
        }
        val from = getText(m["session_id"]) ?: return
        val (source, to) = connection.ends(serverID, from) ?: return
        if (!connection.isLive()) return
        // Only an end allowed to send is carried: aSends for a, bSends for b.
        if (if (source == connection.a) !connection.aSends else !connection.bSends) return
        // Asking applies when either the message or the connection asks for it.
        val ask = getText(m["ask"]) == "on" || connection.ask
        if (ask && id !in allowed) {
            // A repeat offer of a waiting message adds no second ask or feed row.
            if (_asks.value.any { it.id == id }) return
            _asks.update { it + LinkAsk(m, serverID, connection.id, source.title, to.title) }
            record(m, connection.id, source.title, to.title, "waiting", serverID)
            return
        }
        carry(m, serverID, to, connection.id, source.title)
    }

    /** List a session's links. */
    suspend fun links(connection: ServerConnection, sessionId: String): List<ChatLink> {
        val result = connection.call("links.get", buildJsonObject { put("session_id", sessionId) }) as JsonObject
        // A reply without "links" reads as no links.
        return SyncJson.decodeFromJsonElement(links, result["links"] ?: JsonArray(emptyList()))
    }

    // ── The relay feed ──

    /** Record what the relay did with a message in the feed. The newest row comes first,
     *  the last twenty are kept per connection, and the feed is persisted. */
    private fun record(
        item: JsonObject, connectionId: String, from: String, to: String,
        result: String, onServer: String,
    ) {
        val text = getText(item["text"]) ?: ""
        val count = (item["attachments"] as? JsonArray)?.size ?: 0
        val headline = text.lines().firstOrNull { it.isNotBlank() }
            ?: if (count == 0) "" else "$count file${if (count == 1) "" else "s"}"
        // A missing or unparsable created_at falls back to the time it was recorded.
        val observed = getText(item["created_at"])
            ?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }
            ?: System.currentTimeMillis()
        val row = Traffic(getText(item["message_id"]) ?: "",
            observed, from, to, headline.take(140), result, onServer,
            getText(item["session_id"]))
        _traffic.update { m ->
            val rows = (listOf(row) + m[connectionId].orEmpty().filter { it.messageID != row.messageID }).take(20)
            m + (connectionId to rows)
        }
        // Persisted after every row, so the feed survives a restart.
        prefs.edit().putString("traffic", json.encodeToString(savedTraffic, _traffic.value)).apply()
    }

    // ── Connecting ──

    /** Delete a connection: drop the local record first, then take this connection's
     *  link off the session at each end. A server that can't be reached is skipped. */
    suspend fun remove(connection: ChatConnection) {
        val st = app.chatConnections
        // The local record is dropped only when it still exists, and listeners hear of it once.
        if (st.connection(connection.id) != null) {
            st.removeSynced(connection.id)
            st.onChange(connection.id, null)
        }
        for (end in listOf(connection.a, connection.b)) {
            try {
                val c = app.connection(end.serverId)
                if (c.session(false) == null || c.daemon == null) continue
                val sessionId = end.sessionId
                val all = links(c, sessionId)
                val rest = all.filterNot { it.linkId == connection.id }
                // Written back only when this connection's link was actually on the session.
                if (rest.size != all.size) setLinks(c, sessionId, rest)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // A failing end doesn't stop the other from being cleared.
            }
        }
    }

    // ── The server's connection link ──

    /** Called when a server connects: adopts the relay keys it reports, or marks it as
     *  unrelayed when it reports none, and rewrites the links of the connections that
     *  touch it. */
    fun serverConnected(connection: ServerConnection, frame: JsonObject) {
        val id = connection.serverID
        val relay = frame["relay"] as? JsonObject
        val keys = relay?.let { r ->
            val seal = getText(r["seal"])
            val sign = getText(r["sign"])
            if (seal != null && sign != null) RelayKeys(seal, sign) else null
        }
        // Keys count only when both seal and sign are present.
        if (keys == null) _unrelayed.update { it + id }
        else {
            _unrelayed.update { it - id }
            // Written to prefs only when the keys change.
            if (relayKeys[id] != keys) {
                relayKeys[id] = keys
                prefs.edit().putString("relayKeys", json.encodeToString(savedKeys, relayKeys)).apply()
            }
        }
        if (app.chatConnections.onSaved.value.any { it.a.serverId == id || it.b.serverId == id })
            // setLink suspends, so the rewrite runs in the app scope. Both ends are checked, since
            // a and b may sit on the same server.
            app.scope.launch {
                for (c in app.chatConnections.onSaved.value) {
                    if (c.a.serverId == id) try { setLink(c, c.a) } catch (e: CancellationException) { throw e } catch (e: Exception) {}
                    if (c.b.serverId == id) try { setLink(c, c.b) } catch (e: CancellationException) { throw e } catch (e: Exception) {}
                }
            }
    }

    // ── Links ──

    /** Write a connection's link to the session at one end, or take it off when the
     *  connection is no longer live. Other links on that session are kept, and nothing
     *  is written when the session's links already match. */
    suspend fun setLink(connection: ChatConnection, end: ChatConnection.End) {
        val c = app.connection(end.serverId)
        if (c.session(false) == null || c.daemon == null) return
        val sessionId = end.sessionId
        // An end that doesn't belong to this connection leaves the session untouched.
        val (first, to) = connection.ends(end.serverId, sessionId) ?: return
        val existing = links(c, sessionId)
        val held = existing.firstOrNull { it.linkId == connection.id }
        val mine = relayKeys[end.serverId] ?: end.relayKeys
        val theirs = relayKeys[to.serverId] ?: to.relayKeys
        // Fresh relay details are written only while the connection isn't paused and keys are
        // known for both servers. Keys a server reported on connect win over those saved on the
        // end.
        val carryOver = connection.relayOff != true && mine != null && theirs != null
        val link = if (!connection.isLive()) null else {
            val displayName = app.store.server(to.serverId)?.displayName ?: "another server"
            // Title falls back from the live session, to the name held on the link, to the end's
            // saved title.
            val title = app.connection(to.serverId).session(to.sessionId)?.title ?: held?.peer?.name
            // Without fresh relay details, the link keeps the relay and peer keys it already held.
            val relayUrl = if (carryOver) ServerAddresses.relay else held?.relay
            val peerKeys = if (carryOver) theirs else held?.peer?.keys
            // The relay and the peer's keys are only written together.
            val reachable = relayUrl != null && peerKeys != null
            ChatLink(
                connection.id,
                ChatLink.Peer(title ?: to.title, displayName, if (reachable) peerKeys else null),
                if (first == connection.a) connection.aSends else connection.bSends,
                if (to == connection.a) connection.aSends else connection.bSends,
                connection.images, connection.files, connection.ask, connection.expiresAt,
                if (reachable) relayUrl else null,
            )
        }
        // Replace only this connection's entry, so the links other connections wrote to the
        // session stay as they are.
        val next = existing.filterNot { it.linkId == connection.id } + listOfNotNull(link)
        // Skip the write when the lists hold the same links in any order. Expiry is compared in
        // whole seconds, so two spellings of one instant don't force a rewrite.
        if (existing.size == next.size &&
            (existing.isEmpty() || existing.all { e -> next.any { n ->
                n.linkId == e.linkId && n.peer == e.peer && n.relay == e.relay &&
                    n.send == e.send && n.receive == e.receive &&
                    n.images == e.images && n.files == e.files && n.ask == e.ask &&
                    ChatLink.seconds(n.expiresAt) == ChatLink.seconds(e.expiresAt)
            } })) return
        setLinks(c, sessionId, next)
    }

    /** Replace a session's links wholesale. */
    suspend fun setLinks(connection: ServerConnection, sessionId: String, links: List<ChatLink>) {
        connection.call("links.set", buildJsonObject {
            put("session_id", sessionId)
            put("links", SyncJson.encodeToJsonElement(this@ConnectionRelay.links, links)) })
    }

    /** Stop two chats carrying each other, or let them again, on both servers. */
    suspend fun setPaused(connection: ChatConnection, paused: Boolean) {
        val updated = connection.copy(relayOff = paused)
        // relayOff stops setLink from supplying fresh relay details for both ends.
        app.chatConnections.save(updated)
        setLink(updated, updated.a)
        setLink(updated, updated.b)
    }

    /** Save an edited connection and write its link to both servers. */
    suspend fun update(connection: ChatConnection) {
        app.chatConnections.save(connection)
        setLink(connection, connection.a)
        setLink(connection, connection.b)
    }
}
