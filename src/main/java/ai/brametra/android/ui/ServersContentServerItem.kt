/*
 * Composes one row of a lazy server list. It looks up the server at the given index, gathers that
 * server's status, chats, terminals, forwards, opened items and files from the maps passed in, and
 * hands them to QrCodes.ServerCard. Missing map entries fall back to empty collections or a
 * default ConnectionStatus, so a server with no data still renders. Each per-server callback is
 * wrapped in a small click object that binds the server, and it is cached in the composition so it
 * is rebuilt only when its handler or the server instance changes.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.Server
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda

/**
 * Maps are keyed by server id; collapsed, forwardsOpen and vpnRows hold ids whose presence flips a
 * flag, and foldedChats holds entries of the form id/conversation.
 */
internal class ServersContentServerItem(
    private val items: List<Server>,
    private val statuses: LinkedHashMap<String, ConnectionStatus>,
    private val sortedMembers: List<*>,
    private val chats: Map<String, List<*>>,
    private val terminals: Map<String, List<*>>,
    private val collapsed: Set<String>,
    private val forwards: Map<String, List<*>>,
    private val opened: Map<String, Map<*, *>>,
    private val serverFiles: Map<String, List<*>>,
    private val foldedChats: Set<String>,
    private val forwardsOpen: Set<String>,
    private val vpnRows: Set<String>,
    private val vpnServer: String,
    private val open: String,
    private val onToggleServer: (String) -> Unit,
    private val onChat: (String, Any) -> Unit,
    private val onTerminal: (String, Any) -> Unit,
    private val onServerAction: (String, Any) -> Unit,
    private val onFoldChat: (String, Any) -> Unit,
    private val onOpenedItem: (String, Any, Any) -> Unit,
    private val onMoveItem: (String, Any) -> Unit,
    private val onCloseItem: (String, Any) -> Unit,
    private val onToggleForwards: (String) -> Unit,
    private val onForward: (String, Any) -> Unit,
    private val vpnRow: ComposableLambdaImpl,
) : Function4<LazyItemScopeImpl, Int, Composer, Int, Unit> {

    // Reuses the remembered callback unless the handler or the server changed
    private inline fun <T> GapComposer.rememberFor(key: Any?, server: Server, create: () -> T): T {
        // Both checks always run, joined by or rather than ||, so the composer records both slots
        // in the same order on every pass; short-circuiting would skip a slot and shift the
        // remembered values that follow.
        val invalid = changed(key) or changedInstance(server)
        val cached = rememberedValue()
        // Composer.Empty marks a slot never written, so the first composition always creates the
        // value.
        if (invalid || cached === Composer.Empty) {
            val value = create()
            updateRememberedValue(value)
            return value
        }
        @Suppress("UNCHECKED_CAST")
        return cached as T
    }

    override fun invoke(
        lazyItemScope: LazyItemScopeImpl,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        val gapComposer = composer as GapComposer
        // Compose change flags for the item scope and the index
        val flags = changed or if (changed and 6 == 0) {
            if (gapComposer.changed(lazyItemScope)) 4 else 2
        } else 0
        val stableFlags = flags or if (changed and 48 == 0) {
            if (gapComposer.changed(index)) 32 else 16
        } else 0
        // The body runs when the bits under mask 147 differ from 146, or when the composer says it
        // must execute anyway; otherwise the whole row is skipped.
        if (gapComposer.shouldExecute(stableFlags and 1, stableFlags and 147 != 146)) {
            val server = items[index]
            gapComposer.startReplaceGroup(1790958223)
            val id = server.id
            val status = statuses[id] ?: ConnectionStatus()
            val first = index == 0
            // last is measured against sortedMembers rather than items; with three entries in
            // sortedMembers, only index 2 is last.
            val last = index == sortedMembers.size - 1
            val chatItems = chats[id] ?: emptyList<Any?>()
            val terminalItems = terminals[id] ?: emptyList<Any?>()
            // A server counts as expanded unless its id is in collapsed, so servers start out
            // expanded.
            val expanded = id !in collapsed
            val forwardItems = forwards[id] ?: emptyList<Any?>()
            val openedItems = opened[id] ?: emptyMap<Any?, Any?>()
            val fileItems = serverFiles[id] ?: emptyList<Any?>()
            val foldedPrefix = "$id/"
            // The trailing slash in the prefix keeps server "a" from picking up entries of server
            // "ab", such as "ab/x".
            val foldedIds = ArrayList<String>().apply {
                for (folded in foldedChats) {
                    if (folded.startsWith(foldedPrefix, false)) {
                        add(folded)
                    }
                }
            }
            val foldedConversations = ArrayList<String>(foldedIds.size).apply {
                for (foldedId in foldedIds) {
                    // Keeps what follows the first slash, so "a/x/y" becomes "x/y"; the no-slash
                    // fallback cannot trigger here, because every kept entry starts with the id
                    // and a slash.
                    add(foldedId.substringAfter('/', foldedId))
                }
            }.toSet()
            val forwardsExpanded = id in forwardsOpen
            // Each branch opens and closes its own replace group, so the slot layout stays
            // consistent when a server enters or leaves vpnRows; servers outside vpnRows pass
            // null.
            val vpnContent = if (id in vpnRows) {
                gapComposer.startReplaceGroup(1792382548)
                rememberComposableLambda(
                    1397264068,
                    ServersContentButtonAction(vpnRow, server, 4),
                    composer,
                ).also {
                    gapComposer.endReplaceGroup()
                }
            } else {
                gapComposer.startReplaceGroup(1792409765)
                gapComposer.endReplaceGroup()
                null
            }
            QrCodes.ServerCard(
                server,
                status,
                chatItems,
                terminalItems,
                expanded,
                open,
                first,
                last,
                gapComposer.rememberFor(onToggleServer, server) {
                    ServersContentServerClick(onToggleServer, server, 0)
                },
                gapComposer.rememberFor(onChat, server) {
                    // Kind numbers choose the cast each click object applies: 0, 3, 4 and 5 treat
                    // the value as a String.
                    ServersContentItemClick(onChat, server, 0)
                },
                gapComposer.rememberFor(onTerminal, server) {
                    ServersContentItemClick(onTerminal, server, 3)
                },
                gapComposer.rememberFor(onServerAction, server) {
                    ServersContentItemClick(onServerAction, server, 4)
                },
                forwardItems,
                openedItems,
                fileItems,
                foldedConversations,
                gapComposer.rememberFor(onFoldChat, server) {
                    ServersContentItemClick(onFoldChat, server, 5)
                },
                gapComposer.rememberFor(onOpenedItem, server) {
                    // onOpenedItem takes three arguments, so it gets ServersContentButtonAction
                    // rather than ServersContentItemClick.
                    ServersContentButtonAction(onOpenedItem, server, 5)
                },
                gapComposer.rememberFor(onMoveItem, server) {
                    // Move and close use kinds 1 and 2, the only kinds that cast their argument to
                    // OpenedItem.
                    ServersContentItemClick(onMoveItem, server, 1)
                },
                gapComposer.rememberFor(onCloseItem, server) {
                    ServersContentItemClick(onCloseItem, server, 2)
                },
                forwardsExpanded,
                gapComposer.rememberFor(onToggleForwards, server) {
                    ServersContentServerClick(onToggleForwards, server, 1)
                },
                onForward,
                vpnContent,
                id == vpnServer,
                composer,
                0,
            )
            gapComposer.endReplaceGroup()
            // Returning here bypasses skipToGroupEnd, which is reached only when the row is
            // skipped.
            return
        }
        gapComposer.skipToGroupEnd()
    }
}
