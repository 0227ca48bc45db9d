/*
 * Renders one of four screen bodies (key detail, folder contents, one server entry in a list, or a
 * full list) behind a single three-argument function object. Each secondary constructor fixes
 * [kind] and packs its arguments into ten untyped slots in its own order, and the matching body
 * casts each slot back to the type it expects. Compose calls [invoke] with the body's argument,
 * the active Composer and a changed mask, and [invoke] forwards all three into [content].
 * [RunBody] at the end of the file runs the other function-object bodies in the same way.
 */
@file:Suppress("UNCHECKED_CAST")

package ai.brametra.android.ui

import ai.brametra.android.daemon.LazyColumn
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.sync.ManagedKey
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Composable bodies shared by the key detail, folder, server list item and list screens;
 * [kind] picks the body that runs.
 */
class KeysScreenLambda20 private constructor(
    private val kind: Int,
    private val subject: Any?,
    private val modelOrContext: Any?,
    private val state: MutableState<*>,
    private val state1: MutableState<*>,
    private val state2: Any?,
    private val state3: Any?,
    private val state4: Any?,
    private val state5: Any?,
    private val state6: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Server-item body (kind 2): slots hold server, model, uiState, uiState2, shared, context,
     * function, connection, scope in that order. [ServerItem] reads state2 through state6 in
     * exactly this order, so reordering either side breaks a cast at run time.
     */
    constructor(
        server: Server,
        connection: ServerConnection,
        scope: CoroutineScope,
        model: AppModel,
        shared: Shared,
        context: Context,
        function: Function2<*, *, *>,
        uiState: MutableState<*>,
        uiState2: MutableState<*>,
    ) : this(
        2,
        server, model, uiState, uiState2, shared, context, function, connection, scope,
    )

    /**
     * Key-detail body (kind 0): pendingKey lands in [state] and busy in [state1]. [KeyDetail]
     * reads the pending key as a ManagedKey? and the busy flag as a Boolean, and reads devices,
     * servers, deviceKeys and the two actions from state2 through state6.
     */
    constructor(
        key: ManagedKey,
        model: AppModel,
        pendingKey: MutableState<*>,
        busy: MutableState<*>,
        devices: MutableState<*>,
        servers: MutableState<*>,
        deviceKeys: MutableState<*>,
        primaryAction: MutableState<*>,
        secondaryAction: MutableState<*>,
    ) : this(
        0,
        key, model, pendingKey, busy, devices, servers, deviceKeys, primaryAction, secondaryAction,
    )

    /**
     * Folder body (kind 1): the slot order differs from the parameter order. Scope and context go
     * first, then label, error, reloadRequest, pathState, openState, transfer, items, which is the
     * order [FolderContent] unpacks them in.
     */
    constructor(
        label: MutableState<*>,
        scope: CoroutineScope,
        context: Context,
        error: MutableState<*>,
        transfer: MutableState<*>,
        items: MutableState<*>,
        reloadRequest: MutableState<*>,
        pathState: MutableState<*>,
        openState: MutableState<*>,
    ) : this(
        1,
        scope, context, label, error, reloadRequest, pathState, openState, transfer, items,
    )

    /**
     * List body (kind 3): the third parameter, state, goes to slot state2 and is read as the list
     * state. state1 and state2 move to [state] and [state1], and both are passed straight into the
     * list builder.
     */
    constructor(
        s: String,
        state: MutableState<*>,
        model: AppModel,
        scope: CoroutineScope,
        shared: Shared,
        context: Context,
        function: Function2<*, *, *>,
        state1: MutableState<*>,
        state2: MutableState<*>,
    ) : this(
        3,
        s, model, state1, state2, state, context, function, scope, shared,
    )

    /**
     * Any kind outside 0..2 falls through to [ListContent]. The argument must be PaddingValues for
     * the screen bodies and a LazyItemScope for kind 2, otherwise the cast throws
     * ClassCastException.
     */
    private val content: @Composable (Any?) -> Unit = { arg ->
        when (kind) {
            0 -> KeyDetail(arg as PaddingValues)
            1 -> FolderContent(arg as PaddingValues)
            2 -> ServerItem(arg as LazyItemScope)
            else -> ListContent(arg as PaddingValues)
        }
    }

    /**
     * p2 must be the live Composer and p3 an Int changed mask; passing anything else fails the
     * casts. The result is always Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // [content] compiles to (arg, Composer, changed) -> Unit; run it with the composer handed in.
        (content as (Any?, Composer, Int) -> Unit)(p1, p2 as Composer, p3 as Int)
        return Unit
    }

    @Composable
    private fun KeyDetail(values: PaddingValues) {
        // A null key renders nothing at all, not even the surrounding Column.
        val key = subject as ManagedKey?
        val model = modelOrContext as AppModel
        val devices = state2 as State<*>
        val servers = state3 as State<*>
        val deviceKeys = state4 as State<*>
        val primaryAction = state5 as MutableState<*>
        val secondaryAction = state6 as MutableState<*>
        if (key != null) {
            Column(
                Modifier.fillMaxSize().padding(values).verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Section("Fingerprint") { RunBody(KeyActionsLambda10(key, 2)) }
                Section("Type") { RunBody(KeyActionsLambda10(key, 3)) }
                Section("Held on") { RunBody(ChatPartsLambda84(key, model, state, state1, devices, 11)) }
                // A server counts as installed only when model.access holds a record for its id
                // and that record has the key's fingerprint; a server with no record is left out.
                // Example: servers A and B, with only A's record holding the fingerprint, gives
                // installedOn [A].
                val installedOn = (servers.value as List<Server>).filter { server ->
                    val record = model.access[server.id]
                    record != null && record.has(key.fingerprint)
                }
                Section("Installed on") { RunBody(KeyActionsLambda21(installedOn, 1)) }
                Section("Public key") { RunBody(KeyActionsLambda10(key, 4)) }
                // Action buttons appear only when no key is pending, nothing is busy, and the key
                // is not an enclave key. The held-on check then decides between the filled primary
                // button and the "not on any device" text with an outlined secondary button.
                if (state.value as ManagedKey? == null && !(state1.value as Boolean) && !key.enclave) {
                    if (KeyHolders.current(
                            key,
                            devices.value as List<*>,
                            model.sync.deviceId,
                            deviceKeys.value as Map<*, *>,
                        ).isNotEmpty()
                    ) {
                        // Built once per composition position and reused across recompositions.
                        val onClick = remember { PaywallLambda2(primaryAction, 12) as () -> Unit }
                        Button(
                            onClick = onClick,
                            modifier = Modifier.fillMaxWidth(),
                            content = CommonSingletons.heldKeyButtonContent,
                        )
                    } else {
                        Text("Not on any of your devices now.", style = MaterialTheme.typography.bodyMedium)
                        val onClick = remember { PaywallLambda2(secondaryAction, 13) as () -> Unit }
                        OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
                            // Passes the button's row scope as the receiver for a body that takes
                            // one.
                            RunBody(KeysScreenLambda36(key, 0), this)
                        }
                    }
                }
                // The complement of installedOn, using Server equality; in the example above it
                // gives [B]. This is the list offered to [InstallOnServer].
                val notInstalled = (servers.value as List<Server>).filter { server -> !installedOn.contains(server) }
                InstallOnServer(model, key, notInstalled)
            }
        }
    }

    @Composable
    private fun FolderContent(values: PaddingValues) {
        val scope = subject as CoroutineScope
        val context = modelOrContext as Context
        val label = state
        val error = state1
        val reloadRequest = state2 as MutableState<*>
        val pathState = state3 as MutableState<*>
        val openState = state4 as MutableState<*>
        val transfer = state5 as MutableState<*>
        val items = state6 as MutableState<*>
        Column(Modifier.fillMaxSize().padding(values)) {
            // Label and error are both optional rows, and each is shown only when its value is
            // non-null.
            val labelText = label.value as String?
            if (labelText != null) {
                Text(
                    labelText,
                    Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            val errorText = error.value as String?
            if (errorText != null) {
                val onErrorClick = remember { ChatScreenLambda6(error, 20) as () -> Unit }
                Box(Modifier.padding(16.dp).clickable(onClick = onErrorClick)) {
                    ErrorBanner(errorText)
                }
            }
            // A non-null transfer shows its description above a progress bar.
            val current = transfer.value as Transfer?
            if (current != null) {
                Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                    Text(current.what, style = MaterialTheme.typography.labelMedium)
                    // The bar is determinate only when total is positive; zero or negative totals
                    // show the indeterminate bar. The progress lambda is rebuilt whenever a
                    // different Transfer value arrives.
                    if (current.total > 0L) {
                        val progress = remember(current) { ChatPartsLambda24(current, 3) as () -> Float }
                        LinearProgressIndicator(progress = progress, modifier = Modifier.fillMaxWidth())
                    } else {
                        LinearProgressIndicator(Modifier.fillMaxWidth())
                    }
                }
            }
            // A null list means nothing has loaded yet. With an error set, a retry button appears,
            // which is in addition to the error banner above; without an error, a loading row
            // appears. An empty list shows the empty state, and anything else builds the lazy
            // list.
            val list = items.value as List<*>?
            if (list == null && error.value as String? != null) {
                Column(Modifier.padding(16.dp)) {
                    val onClick = remember { ChatScreenLambda6(reloadRequest, 21) as () -> Unit }
                    TextButton(onClick = onClick, content = CommonSingletons.folderErrorButtonContent)
                }
            } else if (list == null) {
                Column(Modifier.padding(16.dp)) {
                    Busy("Loading\u2026")
                }
            } else if (list.isEmpty()) {
                EmptyState("Empty folder", "Nothing here yet.")
            } else {
                // Rebuilt only when list, label, scope or context changes, for example when a
                // reload replaces items with a new list. The other state objects are captured as
                // they were on the first build.
                val listContent = remember(list, label, scope, context) {
                    FilesScreenLambda34(list, label, scope, pathState, items, error, context, transfer, openState)
                        as LazyListScope.() -> Unit
                }
                LazyColumn(contentPadding = PaddingValues(bottom = 32.dp), content = listContent)
            }
        }
    }

    @Composable
    private fun ServerItem(scope: LazyItemScope) {
        val server = subject as Server
        val model = modelOrContext as AppModel
        val shared = state2 as Shared
        val context = state3 as Context
        val function = state4 as Function2<*, *, *>
        val connection = state5 as ServerConnection
        val coroutineScope = state6 as CoroutineScope
        // Keying on server.id keeps the collected flows and remembered values tied to that server
        // when list items move or are removed.
        key(server.id) {
            val status = connection.status.collectAsStateWithLifecycle()
            // Archived sessions (archivedAt set) are dropped before sorting, so only live sessions
            // reach the row body.
            val sessions = connection.sessions.collectAsStateWithLifecycle().value
                .filter { session -> session.archivedAt == null }
                .sortedWith(ServersScreenSortedBy(6))
            val palette = ServerLook.palette(server)
            InGroup(true, true) {
                RunBody(
                    ChatsScreenLambda0(
                        sessions, coroutineScope, model, shared, context, function, server, state, state1, palette,
                        status,
                    ),
                )
            }
        }
    }

    @Composable
    private fun ListContent(values: PaddingValues) {
        val s = subject as String
        val model = modelOrContext as AppModel
        val listState = state2 as MutableState<*>
        val context = state3 as Context
        val function = state4 as Function2<*, *, *>
        val scope = state5 as CoroutineScope
        val shared = state6 as Shared
        // Only s, listState, model, scope, shared, context and function trigger a rebuild; [state]
        // and [state1] are captured from the first build.
        val listContent = remember(s, listState, model, scope, shared, context, function) {
            FilesScreenLambda34(s, state, listState, model, scope, shared, context, function, state1)
                as LazyListScope.() -> Unit
        }
        // Only the vertical insets from values are applied, with 16dp extra at the bottom. For
        // example, a 48dp bottom inset becomes 64dp. Horizontal insets are ignored.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                top = values.calculateTopPadding(),
                bottom = values.calculateBottomPadding() + 16.dp,
            ),
            content = listContent,
        )
    }
}

/** Runs a precompiled composable body, with or without a receiver, in the current composition. */
@Composable
private fun RunBody(body: Any, receiver: Any? = null) {
    // A body of arity three receives the receiver (or null) first; any other body is called with
    // just the composer. The changed mask is always 0, so the body cannot skip on unchanged
    // inputs.
    val composer = currentComposer
    if (body is Function3<*, *, *, *>) {
        (body as (Any?, Composer, Int) -> Unit)(receiver, composer, 0)
    } else {
        (body as (Composer, Int) -> Unit)(composer, 0)
    }
}
