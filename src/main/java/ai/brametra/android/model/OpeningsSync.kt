package ai.brametra.android.model

import ai.brametra.android.daemon.DaemonJson
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import uniffi.hewy_core.CoreException

class OpeningsSync(val app: AppModel) {
    private fun list(obj: JsonObject): List<Opening> {
        // A missing or non-array "openings" gives an empty list. Undecodable entries are skipped
        // instead of failing the whole list.
        val items = (obj["openings"] as? JsonArray) ?: return emptyList()
        return items.mapNotNull { element ->
            runCatching {
                DaemonJson.decodeFromJsonElement(Opening.serializer(), element)
            }.getOrNull()
        }
    }

    internal fun one(obj: JsonObject): Opening? {
        val element = obj["opening"] ?: return null
        return runCatching {
            DaemonJson.decodeFromJsonElement(Opening.serializer(), element)
        }.getOrNull()
    }

    internal suspend fun call(connection: ServerConnection, method: suspend () -> JsonElement?): JsonObject? = try {
        // A non-object reply fails the cast and ends up in the generic catch as null. A null reply
        // still counts as support.
        val result = method() as JsonObject?
        connection.openingsSupported = true
        result
    } catch (e: CancellationException) {
        throw e
    } catch (e: CoreException.Daemon) {
        // -32601: the daemon does not implement this method; remember that
        // so later calls are skipped.
        if (e.code == -32601L) {
            connection.openingsSupported = false
        }
        null
    } catch (_: Exception) {
        // Other failures leave openingsSupported untouched.
        null
    }

    // On connect: fetch the daemon's openings, pass each chat's rows to the
    // store (chats without rows get an empty list), then create openings for
    // local items that have none yet. Items marked moved are skipped.
    suspend fun connected(connection: ServerConnection) {
        val serverId = connection.serverID
        // On failure or an unsupported method, the store is left untouched and nothing is created.
        val result = call(connection) { connection.openingsList() } ?: return
        val daemonOpenings = list(result).filter { it.sessionId != null }
        // Rows without a session id were dropped above, so the !! cannot fail. Keys are
        // lowercased; local fromChat values are added as they are, and the Set keeps each distinct
        // id once.
        val grouped = daemonOpenings.groupBy { it.sessionId!!.lowercase() }
        val sessionIds = grouped.keys
            .plus(app.openings.pagesOn(serverId)
                .filterNot { app.openings.isMoved(it.itemId) }
                .mapNotNull { it.fromChat })
            .plus(app.openings.filesOn(serverId)
                .filterNot { app.openings.isMoved(it.itemId) }
                .mapNotNull { it.fromChat })

        // One store update per chat.
        for (sessionId in sessionIds) {
            app.openings.openingsChanged(serverId, sessionId, grouped[sessionId.lowercase()].orEmpty())
        }

        val toCreate = app.openings.pagesOn(serverId)
            .filter { it.openingId == null && it.fromChat != null && !app.openings.isMoved(it.itemId) }
            .map { it.itemId } +
            app.openings.filesOn(serverId)
                .filter { it.openingId == null && it.fromChat != null && !app.openings.isMoved(it.itemId) }
                .map { it.itemId }
        // Items are created one after another, each awaiting its reply.
        toCreate.forEach { add(it) }
    }

    /** A server call for an opening, waiting for its server. */
    class PendingServerCall

    // Called when an item moved from its chat to the server; its opening moves there too.
    fun moved(serverId: String, chat: String, openingId: String, itemId: String) {
        app.scope.launch { moved(this@OpeningsSync, app.connection(serverId), chat, openingId, itemId) }
    }

    /** Move an opening on the server and store the opening id it answers with for [itemId]. */
    private suspend fun moved(sync: OpeningsSync, connection: ServerConnection, chat: String, openingId: String, itemId: String) {
        // A null reply from sync.call means nothing is stored.
        val reply = sync.call(connection) { moveOpeningToServer(connection, chat, openingId) } as JsonObject?
        if (reply != null) {
            // If OpeningsSync.one finds no opening in the reply, the local item keeps its old
            // opening id.
            val opening = sync.one(reply)
            if (opening != null) sync.app.openings.setOpeningId(itemId, opening.id)
        }
    }

    // Called when an item is closed; its opening on the server goes too.
    fun closed(serverId: String, chat: String, openingId: String) {
        val connection = app.connection(serverId)
        app.scope.launch { call(connection) { removeOpening(connection, chat, openingId) } }
    }

    // Called when a page finished loading; its opening on the server gets the page's address and title.
    fun pageLoaded(pageId: String) {
        val page = app.openings.page(pageId) ?: return
        val openingId = page.openingId ?: return
        val chat = page.fromChat ?: return
        val url = page.url ?: return
        val connection = app.connection(page.serverId)
        app.scope.launch { call(connection) { pageLoadedAction(connection, chat, openingId, url, page)() as JsonElement? } }
    }

    // Called when an item is opened; creates its opening if it has none.
    fun opened(itemId: String) {
        app.scope.launch { add(itemId) }
    }

    suspend fun add(itemId: String) {
        // For example, "page-ab-12" gives "ab-12". An id with no dash is used whole.
        val uuid = itemId.substringAfter('-', itemId)
        val serverId: String
        val params: JsonObject
        if (itemId.startsWith("page-")) {
            val item = app.openings.page(uuid) ?: return
            val fromChat = item.fromChat
            if (item.openingId != null || fromChat == null) return
            if (item.isWeb()) {
                val url = item.url ?: return
                if (!BrowserAgentCompanion.allowed(url)) return
                serverId = item.serverId
                params = buildJsonObject {
                    put("session_id", fromChat)
                    put("kind", "web")
                    put("url", url)
                    item.pageTitle?.let { put("title", it) }
                }
            } else {
                serverId = item.serverId
                params = buildJsonObject {
                    put("session_id", fromChat)
                    put("kind", "document")
                    // This return leaves add itself, so a document page without a path sends no
                    // request.
                    put("path", item.path ?: return)
                }
            }
        } else if (itemId.startsWith("files-")) {
            val item = app.openings.files(uuid) ?: return
            val fromChat = item.fromChat
            if (item.openingId != null || fromChat == null) return
            serverId = item.serverId
            params = buildJsonObject {
                put("session_id", fromChat)
                put("kind", "files")
                put("path", item.path ?: "~")
            }
        } else {
            return
        }
        val connection = app.connection(serverId)
        // Only a known false skips the call. Null (not yet known) still tries.
        if (connection.openingsSupported == false || connection.status.value.state != ConnectionState.CONNECTED) {
            return
        }
        val result = call(connection) { connection.call("openings.create", params) }
        val opening = result?.let(::one) ?: return
        // Only adopt the id if none was set while the call was pending.
        if (itemId.startsWith("page-")) {
            // Re-read after the suspending call, since another add may have set an id meanwhile.
            if (app.openings.page(uuid)?.openingId == null) app.openings.setOpeningId(itemId, opening.id)
        } else {
            if (app.openings.files(uuid)?.openingId == null) app.openings.setOpeningId(itemId, opening.id)
        }
    }

}
