/*
 * Keeps a per-server, per-chat record of open tabs, files items and pages, and stores the whole
 * record as one JSON snapshot under the key "state". Every mutation runs through change, which
 * updates the state flow, writes the snapshot and then bumps version. Local opens, moves and
 * closes are reported to listener. openingsChanged reconciles the server's list of openings by
 * linking, updating, creating or forgetting local items. Item ids are compared and parsed as a
 * prefix such as "page-" or "files-", followed by the bare id that keys the pages or files map.
 * notes and showing exist only in memory.
 */
package ai.brametra.android.model

import ai.brametra.android.HewyApp

import android.content.Context

import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Per-server, per-chat record of what is open (terminal tabs, files and pages), plus the items
 * moved to the server and the folded chats. Persisted to `SharedPreferences` "chat.openings".
 */
class ChatOpenings(app: HewyApp) {

    /**
     * chats is keyed by key(serverId, chatId), and files and pages by bare id. moved holds
     * prefixed item ids and folded holds chat keys. Every field has a default, so a partial or
     * empty JSON object still decodes.
     */
    @Serializable data class Saved(
        val chats: Map<String, ChatOpened> = emptyMap(),
        val files: Map<String, FilesItem> = emptyMap(),
        val pages: Map<String, PageItem> = emptyMap(),
        val moved: Set<String> = emptySet(),
        val folded: Set<String> = emptySet(),
    )

    private val prefs = app.getSharedPreferences("chat.openings", Context.MODE_PRIVATE)
    /**
     * Unknown keys are skipped and defaults are always written, so a stored snapshot with extra
     * fields decodes and every saved snapshot carries all fields.
     */
    @OptIn(ExperimentalSerializationApi::class)
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true; explicitNulls = false }

    /**
     * A missing entry decodes "{}" to an empty Saved. Any decode failure also yields an empty
     * Saved, and the next change then overwrites the stored snapshot.
     */
    private val _state = MutableStateFlow(
        runCatching { json.decodeFromString(Saved.serializer(), prefs.getString("state", null) ?: "{}") }
            .getOrElse { Saved() }
    )
    val state: StateFlow<Saved> = _state

    /** Bumped on every openings mutation so Compose re-reads the lookups below. */
    private val _version = MutableStateFlow(0)
    val version: StateFlow<Int> = _version

    private val pending = mutableMapOf<String, OpeningsSync.PendingServerCall>()

    /** Notes by key; kept in memory only, not persisted. */
    private val _notes = MutableStateFlow<Map<String, String>>(emptyMap())
    val notes: StateFlow<Map<String, String>> = _notes

    /** Pages on screen now, by id (the page screen adds and removes its own). */
    val showing = mutableSetOf<String>()

    var listener: OpeningsSync? = null

    /**
     * A null text removes the note for openingId instead of storing null.
     */
    fun note(openingId: String, text: String?) {
        _notes.update { if (text == null) it - openingId else it + (openingId to text) }
    }

    /**
     * The transform is applied through update, then the snapshot is queued for an asynchronous
     * write with apply. version is bumped last, so a reader that sees the new version also sees
     * the new state.
     */
    fun change(fn: Saved.() -> Saved) {
        _state.update { it.fn() }
        // persist the new state
        prefs.edit().putString("state", json.encodeToString(Saved.serializer(), _state.value)).apply()
        _version.update { it + 1 }
    }

    // ── chats ─────────────────────────────────────────────────────────────
    fun chat(serverId: String, chatId: String): ChatOpened = _state.value.chats[key(serverId, chatId)] ?: ChatOpened()

    // ── files ─────────────────────────────────────────────────────────────
    fun files(id: String): FilesItem? = _state.value.files[id]

    /**
     * The result follows map order and is not sorted.
     */
    fun filesOn(serverId: String): List<FilesItem> = _state.value.files.values.filter { it.serverId == serverId }

    /** Resolve the chat scope a file lives in; null when it was moved or has no chat. */
    fun chatOfFiles(file: FilesItem): String? =
        if (isMoved(file.itemId)) null else file.fromChat?.lowercase(Locale.ROOT)

    /** Resolve the chat scope a page lives in; null when it was moved or has no chat. */
    fun chatOfPage(page: PageItem): String? =
        if (isMoved(page.itemId)) null else page.fromChat?.lowercase(Locale.ROOT)

    /** Resolve the chat scope a terminal lives in. `promotedChatId` wins when given; otherwise the
     *  chat on this server whose tabs hold the terminal. */
    fun chatOfTerminal(serverId: String, terminalId: String, promotedChatId: String?): String? {
        // The moved check comes first, so a moved terminal has no chat even when promotedChatId is
        // given.
        val itemId = "terminal-$terminalId"
        if (isMoved(itemId)) return null
        if (promotedChatId != null) return promotedChatId.lowercase(Locale.ROOT)
        // Takes the first chat key "serverId/chat" whose tabs hold the terminal and returns the
        // part after the first '/'. For example, key "s1/abc" with tabs ["terminal-7"] and
        // terminalId "7" gives "abc".
        return _state.value.chats.entries.firstOrNull { (k, v) ->
            k.startsWith("$serverId/") && v.tabs.contains(itemId)
        }?.key?.substringAfter('/')
    }

    // ── pages ─────────────────────────────────────────────────────────────
    fun page(id: String): PageItem? = _state.value.pages[id]

    /**
     * Unknown ids are ignored. An unchanged url and title return early, so nothing is written and
     * version is not bumped.
     */
    fun pageAt(id: String, url: String?, title: String?) {
        val p = page(id) ?: return
        if (p.url == url && p.pageTitle == title) return
        change { copy(pages = pages + (id to p.copy(url = url, pageTitle = title))) }
    }

    /** Open a page. `chatId = null` = a page shown in every scope. A `document` of this chat
     *  with the same path is reused rather than opened twice. Returns the (existing or new) item. */
    fun openPage(serverId: String, chatId: String?, kind: String, path: String? = null, url: String? = null): PageItem {
        // Reuse applies only to documents tied to a chat. A page with the same path whose resolved
        // chat matches is returned as is, with no change and no listener call.
        if (kind == "document" && chatId != null) {
            val want = chatId.lowercase(Locale.ROOT)
            pagesOn(serverId).firstOrNull { it.kind == "document" && it.path == path && chatOfPage(it) == want }?.let { return it }
        }
        val id = UUID.randomUUID().toString().lowercase(Locale.ROOT)
        val p = PageItem(id, serverId, kind, path, url, fromChat = chatId?.lowercase(Locale.ROOT))
        change {
            val withPage = copy(pages = pages + (id to p))
            if (chatId == null) {
                withPage
            } else {
                val k = key(serverId, chatId)
                val opened = withPage.chats[k] ?: ChatOpened()
                // Removing the item id and then adding it moves the tab to the end without a
                // duplicate. The same pattern is used wherever a tab is added.
                withPage.copy(chats = withPage.chats + (k to opened.copy(tabs = opened.tabs - p.itemId + p.itemId)))
            }
        }
        // The listener is told only after the new page is saved.
        listener?.opened(p.itemId)
        return p
    }

    /** Open the chat's Files at [path]: its newest files item not moved to the server moves there,
     *  or one is made (and its server opening with it). Returns the item. */
    fun openFiles(serverId: String, chatId: String, path: String): FilesItem {
        val k = key(serverId, chatId)
        // Tabs are searched newest first. A tab qualifies only if it starts with "files-", is not
        // moved, and its bare id still resolves to a files item.
        val kept = chat(serverId, chatId).tabs.reversed().firstNotNullOfOrNull { tab -> tab.takeIf { it.startsWith("files-") && !isMoved(it) }?.let { files(it.removePrefix("files-")) } }
        if (kept != null) {
            if (kept.path != path) change { copy(files = files + (kept.id to kept.copy(path = path))) }
            // The item is looked up again because the copy with the new path replaced the captured
            // one.
            return files(kept.id)!!
        }
        val f = FilesItem(UUID.randomUUID().toString().lowercase(Locale.ROOT), serverId, path, FilesItem.titleFor(path), fromChat = chatId.lowercase(Locale.ROOT))
        change {
            val opened = chats[k] ?: ChatOpened()
            copy(files = files + (f.id to f), chats = chats + (k to opened.copy(tabs = opened.tabs - f.itemId + f.itemId)))
        }
        listener?.opened(f.itemId)
        return f
    }

    /**
     * Sorted by the first non-null of title, url, path and id.
     */
    fun pagesOn(serverId: String): List<PageItem> =
        _state.value.pages.values.filter { it.serverId == serverId }
            .sortedBy { it.pageTitle ?: it.url ?: it.path ?: it.id }

    /**
     * A null command removes the terminal's entry. A null chatId leaves the state unchanged, but
     * change still saves it and bumps version.
     */
    fun recordCommand(serverId: String, chatId: String?, terminalId: String, command: String?) {
        val record: (ChatOpened) -> ChatOpened = { opened ->
            opened.copy(
                commands = if (command == null) opened.commands - terminalId else opened.commands + (terminalId to command)
            )
        }
        change {
            if (chatId == null) {
                this
            } else {
                val k = key(serverId, chatId)
                copy(chats = chats + (k to record(chats[k] ?: ChatOpened())))
            }
        }
    }

    fun isMoved(id: String): Boolean = _state.value.moved.contains(id)

    /**
     * The bare id is the text after the first '-'. origin is found only when the prefix matches
     * the item's kind. The id is marked moved even when no item matches.
     */
    fun moveToServer(id: String) {
        val bareId = id.substringAfter('-')
        val origin =
            page(bareId)?.takeIf { id.startsWith("page-") }?.let { Triple(it.serverId, it.fromChat, it.openingId) }
                ?: files(bareId)?.takeIf { id.startsWith("files-") }?.let { Triple(it.serverId, it.fromChat, it.openingId) }
        change { copy(moved = moved + id) }
        if (origin != null) {
            val (serverId, fromChat, openingId) = origin
            if (fromChat != null && openingId != null) {
                // The server is told only when both the chat and the opening id are known.
                listener?.moved(serverId, fromChat, openingId, id)
            }
        }
    }

    /**
     * Rows are handled in id order so that creation order is repeatable. live holds every row id,
     * and afterwards each linked local item whose id is absent is forgotten.
     */
    fun openingsChanged(serverId: String, chatId: String, rows: List<Opening>) {
        val chat = chatId.lowercase(Locale.ROOT)
        val live = rows.map { it.id }.toSet()
        for (row in rows.sortedBy { it.id }) {
            when (row.kind) {
                "files" -> {
                    // A files row without a path is skipped and creates nothing.
                    val path = row.path ?: continue
                    // existing is rebuilt for each row because earlier rows may have added or
                    // linked items.
                    val existing = filesOn(serverId).filter { it.fromChat == chat && !isMoved(it.itemId) }
                    if (existing.any { it.openingId == row.id }) continue
                    val adopt = existing.firstOrNull { it.openingId == null && it.path == path }
                    // A local item with no opening id and the same path is linked to the row
                    // instead of a second item being created.
                    if (adopt != null) { setOpeningId(adopt.itemId, row.id); continue }
                    val id = UUID.randomUUID().toString().lowercase(Locale.ROOT)
                    val file = FilesItem(id, serverId, path, FilesItem.titleFor(path), fromChat = chat, openingId = row.id)
                    change {
                        val k = key(serverId, chat)
                        val opened = chats[k] ?: ChatOpened()
                        copy(
                            chats = chats + (k to opened.copy(tabs = opened.tabs - file.itemId + file.itemId)),
                            files = files + (id to file),
                        )
                    }
                }
                "web", "document" -> {
                    val existing = pagesOn(serverId).filter { it.fromChat == chat && !isMoved(it.itemId) }
                    val page = existing.firstOrNull { it.openingId == row.id }
                    if (page != null) {
                        // A page now on screen is left alone so that its live state is not
                        // overwritten.
                        if (page.id in showing) continue
                        // A web row updates only the url and a document row only the path. A null
                        // row title keeps the current title.
                        val url = if (row.kind == "web") row.url else page.url
                        val path = if (row.kind == "document") row.path else page.path
                        if (page.url == url && page.path == path && page.pageTitle == (row.title ?: page.pageTitle)) continue
                        change {
                            copy(pages = pages + (page.id to page.copy(
                                url = url,
                                path = path,
                                pageTitle = row.title ?: page.pageTitle,
                            )))
                        }
                        // An existing linked page never falls through to adoption or creation.
                        continue
                    }
                    // Adoption needs the same kind and a match on url for web pages or on path for
                    // documents.
                    val adopt = existing.firstOrNull { it.openingId == null && it.kind == row.kind && if (row.kind == "web") it.url == row.url else it.path == row.path }
                    if (adopt != null) { setOpeningId(adopt.itemId, row.id); continue }
                    val id = UUID.randomUUID().toString().lowercase(Locale.ROOT)
                    val newPage = PageItem(id, serverId, row.kind, row.path, row.url, row.title, chat, openingId = row.id)
                    change {
                        val k = key(serverId, chat)
                        val opened = chats[k] ?: ChatOpened()
                        copy(
                            chats = chats + (k to opened.copy(tabs = opened.tabs - newPage.itemId + newPage.itemId)),
                            pages = pages + (id to newPage),
                        )
                    }
                }
            }
        }
        // Only non-moved items linked to a vanished opening are dropped, with no remote close.
        // Unlinked local items survive.
        pagesOn(serverId).filter { it.fromChat == chat && it.openingId != null && it.openingId !in live && !isMoved(it.itemId) }.forEach { forget(it.itemId, false) }
        filesOn(serverId).filter { it.fromChat == chat && it.openingId != null && it.openingId !in live && !isMoved(it.itemId) }.forEach { forget(it.itemId, false) }
    }

    /**
     * The prefix and the bare id must both match. Otherwise the state is unchanged, but it is
     * still saved and version is bumped.
     */
    fun setOpeningId(itemId: String, openingId: String) = change {
        val id = itemId.substringAfter('-')
        when {
            itemId.startsWith("page-") && pages.containsKey(id) -> copy(pages = pages + (id to pages.getValue(id).copy(openingId = openingId)))
            itemId.startsWith("files-") && files.containsKey(id) -> copy(files = files + (id to files.getValue(id).copy(openingId = openingId)))
            else -> this
        }
    }

    /** Close an item locally; with `deleteRemote` the server opening is closed too, unless the item was moved. */
    fun forget(id: String, deleteRemote: Boolean) {
        // origin and wasMoved are read before change, because change removes the item and clears
        // its moved mark.
        val bareId = id.substringAfter('-')
        val origin =
            page(bareId)?.takeIf { id.startsWith("page-") }?.let { Triple(it.serverId, it.fromChat, it.openingId) }
                ?: files(bareId)?.takeIf { id.startsWith("files-") }?.let { Triple(it.serverId, it.fromChat, it.openingId) }
        val wasMoved = isMoved(id)
        // The id is removed from the tabs of every chat, not only from its own chat.
        change {
            copy(
                chats = chats.mapValues { (_, opened) -> opened.copy(tabs = opened.tabs - id) },
                files = if (id.startsWith("files-")) files - bareId else files,
                pages = if (id.startsWith("page-")) pages - bareId else pages,
                moved = moved - id,
            )
        }
        // The remote close is skipped for moved items and for items with no known chat or opening
        // id.
        if (deleteRemote && origin != null && !wasMoved) {
            val (serverId, fromChat, openingId) = origin
            if (fromChat != null && openingId != null) {
                listener?.closed(serverId, fromChat, openingId)
            }
        }
    }

    // ── folded ────────────────────────────────────────────────────────────
    fun isFolded(serverId: String, chatId: String): Boolean = key(serverId, chatId) in _state.value.folded

    /**
     * Only the chat id is lowercased, so ("S1", "Abc") gives "S1/abc". All lookups in chats and
     * folded use this form.
     */
    companion object {
        /** "<serverId>/<chatId in lower case>". */
        @JvmStatic
        fun key(serverId: String, chatId: String): String = "$serverId/${chatId.lowercase(Locale.ROOT)}"
    }
}
