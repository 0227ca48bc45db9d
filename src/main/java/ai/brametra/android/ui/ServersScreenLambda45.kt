/*
 * Renders the servers screen body inside the scaffold padding. With no servers it shows an empty
 * state whose message and sign-in button depend on the sign-in flag. Otherwise it groups the
 * servers by their group key, orders the groups, and hands everything to ServersScreenLambda59
 * inside a pull-to-refresh box. The class only stores the values it receives, and invoke reads
 * them on each composition, so the grouping and sort are recomputed from the current lists every
 * time. The refresh flag is local remembered state, while the actual reload is left to the
 * onRefresh callback.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.Server
import ai.brametra.android.model.UsageGlance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** The servers screen body: an empty state, or the grouped server list under pull-to-refresh. */
private class ServersScreenLambda45(
    private val servers: List<Server>,
    private val signedIn: Boolean,
    private val serversToGroup: List<Server>,
    private val onRefresh: () -> Unit,
    private val onSignIn: () -> Unit,
    private val listState: LazyListState,
    private val header: @Composable () -> Unit,
    private val itemContent: (ListState, Server) -> Unit,
    private val collapsedGroups: Set<String>,
    private val groupStates: Map<String, ListState>,
    private val onToggleGroup: (String) -> Unit,
    private val serverStates: Map<String, ListState>,
    private val pingResults: Map<String, ServerPingResult>,
    private val selectedIds: Set<String>,
    private val statusById: Map<String, ConnectionStatus>,
    private val latencyById: Map<String, Long?>,
    private val usageById: Map<String, UsageGlance>,
    private val pendingIds: Set<String>,
    private val updatingIds: Set<String>,
    private val favoriteIds: Set<String>,
    private val footer: @Composable () -> Unit,
    private val onServerClick: (Server) -> Unit,
    private val onServerEdit: (Server, String) -> Unit,
    private val onServerDelete: (Server, String) -> Unit,
    private val onServerConnect: (Server, String) -> Unit,
    private val onServerMenu: (Server, ServerAction, String) -> Unit,
    private val onServerPing: (Server, String) -> Unit,
    private val onServerRename: (Server, String?) -> Unit,
    private val onGroupAction: (GroupRowAction) -> Unit,
    private val onServerAction: (Server, ServerRowAction) -> Unit,
    private val onAddServer: () -> Unit,
    private val dialogState: MutableState<Boolean>,
    private val extraItems: ArrayList<Server>,
    private val extraMap: LinkedHashMap<String, Server>,
    private val query: String,
    private val subtitle: String,
    private val usage: UsageGlance,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The empty check looks at servers, but the grouping below uses serversToGroup, so a
        // non-empty servers list with an empty serversToGroup still reaches the list view with no
        // groups.
        if (servers.isEmpty()) {
            ai.brametra.android.ui.QrCodes.EmptyState(
                "No servers yet",
                if (signedIn) "Your account has no servers yet. Add one to get started."
                else "Add a server to get started, or sign in to your Hewy account to bring your servers here.",
                Modifier.padding(padding)
            ) { SignInButton(signedIn, onSignIn) }
            // Returning here skips the grouping and the refresh box, so no refresh flag is
            // remembered while the empty state is on screen.
            return
        }

        // A LinkedHashMap keeps each group's servers in their input order and holds the groups in
        // first-seen order until they are sorted.
        val grouped = LinkedHashMap<String, MutableList<Server>>()
        for (server in serversToGroup) {
            grouped.getOrPut(server.group) { ArrayList() }.add(server)
        }
        // Groups with an empty key sort first because false orders before true. The rest sort
        // case-insensitively, with the exact key as the tie-break, so keys b, A, empty and a come
        // out as empty, A, a, b.
        val sortedEntries = grouped.entries.sortedWith(
            compareBy<Map.Entry<String, List<Server>>>(({ it.key != "" }), { it.key.lowercase() }, { it.key })
        ).map { it.key to it.value }

        val refreshing = remember { mutableStateOf(false) }

        val actualRefreshing by refreshing
        // Whenever the flag becomes true, this effect clears it again, so the indicator shows only
        // until the effect runs, not until the reload started by onRefresh finishes.
        LaunchedEffect(actualRefreshing) {
            if (actualRefreshing) refreshing.value = false
        }

        // The flag is set before onRefresh is called; that change restarts the effect above, which
        // then resets it.
        PullToRefreshBox(
            isRefreshing = refreshing.value,
            onRefresh = {
                refreshing.value = true
                onRefresh()
            },
        ) {
            ServersScreenLambda59(
                listState,
                padding,
                header,
                itemContent,
                collapsedGroups,
                groupStates,
                onToggleGroup,
                serverStates,
                pingResults,
                selectedIds,
                statusById,
                latencyById,
                usageById,
                pendingIds,
                updatingIds,
                favoriteIds,
                footer,
                onServerClick,
                onServerEdit,
                onServerDelete,
                onServerConnect,
                onServerMenu,
                onServerPing,
                onServerRename,
                onGroupAction,
                onServerAction,
                onAddServer,
                dialogState,
                extraItems,
                sortedEntries,
                extraMap,
                query,
                subtitle,
                usage,
            )()
        }
    }
}
