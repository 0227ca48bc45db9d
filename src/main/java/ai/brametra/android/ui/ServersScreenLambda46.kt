/*
 * Forwards a fixed set of screen values to QrCodes.ServersContent as one composable call. Each
 * constructor argument is stored in a field of the same name and passed on unchanged under the
 * matching parameter name, so the class does no grouping, filtering or state handling of its own.
 * Callers build an instance with the current lists, maps and callbacks and then invoke it. Because
 * the fields are read during composition, new values arrive only when the caller recomposes and
 * builds a new instance.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.JustUpdated
import ai.brametra.android.model.Server
import ai.brametra.android.model.UsageGlance
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString

/**
 * Many fields share a type, such as the run of () -> Unit actions from onAddServer to onDisconnect
 * and several Set<String> id sets. Constructor arguments passed in the wrong position would
 * therefore still compile and swap behaviour, so callers must follow this declaration order
 * exactly.
 */
private class ServersScreenLambda46(
    private val servers: List<Server>,
    private val groups: LinkedHashMap<String, ArrayList<Server>>,
    private val serverRows: ArrayList<Pair<String, Server>>,
    private val signedIn: Boolean,
    private val onSignIn: () -> Unit,
    private val onSelectGroup: (Server) -> Unit,
    private val groupContent: (ListState, GroupRowAction) -> Unit,
    private val onAddServer: () -> Unit,
    private val onImport: () -> Unit,
    private val onExport: () -> Unit,
    private val onRename: () -> Unit,
    private val onDelete: () -> Unit,
    private val onDuplicate: () -> Unit,
    private val onMove: () -> Unit,
    private val onShare: () -> Unit,
    private val onEdit: () -> Unit,
    private val onConnect: () -> Unit,
    private val onDisconnect: () -> Unit,
    private val selectedIds: Set<String>,
    private val onToggleSelect: (String) -> Unit,
    private val statusById: Map<String, ConnectionStatus>,
    private val latencyById: Map<String, Long?>,
    private val usageById: Map<String, UsageGlance>,
    private val pendingIds: Set<String>,
    private val onRetry: (String) -> Unit,
    private val rowContent: (Server, ListState) -> Unit,
    private val pingById: Map<String, ServerPingResult>,
    private val versionById: Map<String, JustUpdated>,
    private val errorById: Map<String, String>,
    private val expandedIds: Set<String>,
    private val onExpand: (Server, String) -> Unit,
    private val onGroupAction: (Server, ServerRowAction, String) -> Unit,
    private val onSort: (Server, ServerRowAction) -> Unit,
    private val onFilter: (Server, ServerRowAction) -> Unit,
    private val hiddenIds: Set<String>,
    private val onSearch: (Server) -> Unit,
    private val onRefresh: (Server, AnnotatedString) -> Unit,
    private val onLongPress: (Server, String) -> Unit,
    private val query: String,
    private val footer: @Composable () -> Unit,
    private val snackbarState: SnackbarHostState,
    private val subtitle: String,
    private val durationMs: Long,
    private val onDismiss: (Server) -> Unit,
    private val onClose: () -> Unit,
    private val isRefreshing: Boolean,
    private val isBusy: Boolean,
    private val onCancel: () -> Unit,
    private val favoriteIds: Set<String>,
    private val header: @Composable () -> Unit,
    private val title: String,
    private val usage: UsageGlance,
) {
    // invoke takes no parameters and creates no remembered state, so each call renders only from
    // the fields captured at construction.
    @Composable
    operator fun invoke() {
        // Named arguments tie each field to its parameter by name, so reordering ServersContent's
        // parameters cannot misroute same-typed values here, and renaming one fails to compile
        // instead. Every collection and callback is handed over as the same reference this
        // instance holds, with nothing filtered or rebuilt on the way.
        ai.brametra.android.ui.QrCodes.ServersContent(
            servers = servers,
            groups = groups,
            serverRows = serverRows,
            signedIn = signedIn,
            onSignIn = onSignIn,
            onSelectGroup = onSelectGroup,
            groupContent = groupContent,
            onAddServer = onAddServer,
            onImport = onImport,
            onExport = onExport,
            onRename = onRename,
            onDelete = onDelete,
            onDuplicate = onDuplicate,
            onMove = onMove,
            onShare = onShare,
            onEdit = onEdit,
            onConnect = onConnect,
            onDisconnect = onDisconnect,
            selectedIds = selectedIds,
            onToggleSelect = onToggleSelect,
            statusById = statusById,
            latencyById = latencyById,
            usageById = usageById,
            pendingIds = pendingIds,
            onRetry = onRetry,
            rowContent = rowContent,
            pingById = pingById,
            versionById = versionById,
            errorById = errorById,
            expandedIds = expandedIds,
            onExpand = onExpand,
            onGroupAction = onGroupAction,
            onSort = onSort,
            onFilter = onFilter,
            hiddenIds = hiddenIds,
            onSearch = onSearch,
            onRefresh = onRefresh,
            onLongPress = onLongPress,
            query = query,
            footer = footer,
            snackbarState = snackbarState,
            subtitle = subtitle,
            durationMs = durationMs,
            onDismiss = onDismiss,
            onClose = onClose,
            isRefreshing = isRefreshing,
            isBusy = isBusy,
            onCancel = onCancel,
            favoriteIds = favoriteIds,
            header = header,
            title = title,
            usage = usage,
        )
    }
}
