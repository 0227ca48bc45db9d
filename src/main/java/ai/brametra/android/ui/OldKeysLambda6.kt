/*
 * A single click-handler type whose arity, fixed by which of six constructor overloads is used,
 * selects one of six actions. Each constructor packs its named arguments into the untyped slots p0
 * to p9 in an order specific to its branch, and invoke casts them back. Because of this, the casts
 * in each branch must match the slot order of its constructor, or the click fails with a
 * ClassCastException. Arities 0, 1, 2, 3 and sometimes 5 hand their work to a coroutine on the
 * captured scope, while arity 4 builds and saves a snippet synchronously.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.getText
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.`OpeningsSync$pageLoaded$1`
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Snippet
import ai.brametra.android.sync.ManagedKey
import ai.brametra.android.sync.isoSeconds
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

// arity selects which of the merged click handlers this instance runs
@Suppress("UNCHECKED_CAST")
internal class OldKeysLambda6 private constructor(
    private val arity: Int,
    private val p0: Any?,
    private val p1: Any?,
    private val p2: Any?,
    private val p3: MutableState<*>,
    private val p4: Any?,
    private val p5: Any?,
    private val p6: Any?,
    private val p7: Any?,
    private val p8: Any?,
    private val p9: Any?
) : () -> Unit {
    /**
     * Arity 0 keeps the scope in p0, the second state in p9 and the maps in p4, p7 and p8.
     */
    constructor(
        model: AppModel, key: ManagedKey, state: MutableState<*>, state1: MutableState<*>,
        map: SnapshotStateMap<*, *>, map1: SnapshotStateMap<*, *>, map2: SnapshotStateMap<*, *>,
        list: ArrayList<*>, function: () -> Unit, scope: CoroutineScope
    ) : this(0, scope, list, function, state, map, model, key, map1, map2, state1)

    /**
     * Arity 4 stores the nullable snippet in p0 and the name state in p3.
     */
    constructor(
        snippet: Snippet?, state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>,
        state3: MutableState<*>, state4: MutableState<*>, list: SnapshotStateList<*>,
        list1: SnapshotStateList<*>, function: () -> Unit, function1: (Snippet) -> Unit
    ) : this(4, snippet, function1, function, state, list, state3, state4, list1, state2, state1)

    /**
     * Arity 1 keeps the scope in p0 and the nullable browser in p1, and p3 is the state cleared on
     * click.
     */
    constructor(
        state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>,
        state4: MutableState<*>, state5: MutableState<*>, s: String, scope: CoroutineScope,
        browser: FileBrowser?, entry: FileEntry
    ) : this(1, scope, browser, s, state, entry, state4, state5, state2, state3, state1)

    /**
     * Arity 2 uses the same slot layout as arity 0, except that p9 holds the server rather than a
     * state.
     */
    constructor(
        scope: CoroutineScope, server: Server, function: () -> Unit, state: MutableState<*>,
        model: AppModel, key: ManagedKey, map: SnapshotStateMap<*, *>, map1: SnapshotStateMap<*, *>,
        list: ArrayList<*>, map2: SnapshotStateMap<*, *>
    ) : this(2, scope, list, function, state, map, model, key, map1, map2, server)

    /**
     * Arity 3 places the scope in p0 and the state cleared on click in p3.
     */
    constructor(
        scope: CoroutineScope, state: MutableState<*>, server: Server, connection: ServerConnection,
        list: SnapshotStateList<*>, state1: MutableState<*>, state2: MutableState<*>,
        state3: MutableState<*>, list1: SnapshotStateList<*>, state4: MutableState<*>
    ) : this(3, scope, server, connection, state, list, list1, state4, state2, state3, state1)

    /**
     * Arity 5 keeps the nullable JSON in p1 and the flag state in p9.
     */
    constructor(
        json: JsonObject?, state: MutableState<*>, state1: MutableState<*>, scope: CoroutineScope,
        function: () -> Unit, connection: ServerConnection, s: String, model: AppModel,
        function1: () -> Unit, state2: MutableState<*>
    ) : this(5, scope, json, function, state, connection, model, state2, s, function1, state1)

    override fun `invoke`(): Unit {
        when (arity) {
            0 -> {
                val scope = p0 as CoroutineScope
                scope.launch(
                    block = `OldKeysKt$RemoveFromServersDialog$2$2$1$1`(
                        p1 as ArrayList<*>, p2 as () -> Unit, p3, p4 as SnapshotStateMap<*, *>,
                        p5 as AppModel, p6 as ManagedKey, p7 as SnapshotStateMap<*, *>,
                        p8 as SnapshotStateMap<*, *>, p9 as MutableState<*>, null
                    ) as suspend CoroutineScope.() -> Unit
                )
            }

            1 -> {
                val browser = p1 as FileBrowser?
                val scope = p0 as CoroutineScope
                (p3 as MutableState<Any?>).value = null
                // With no browser the click ends after clearing the state.
                if (browser != null) {
                    scope.launch(
                        block = `FilesScreenKt$FilesScreen$12$2$1$1$1`(
                            p2 as String, browser, p4 as FileEntry, p9 as MutableState<*>,
                            p7 as MutableState<*>, p8 as MutableState<*>, p5 as MutableState<*>,
                            p6 as MutableState<*>, null
                        ) as suspend CoroutineScope.() -> Unit
                    )
                }
            }

            2 -> {
                val scope = p0 as CoroutineScope
                scope.launch(
                    block = `FilesScreenKt$FilesScreen$12$2$1$1$1`(
                        p9 as Server, p2 as () -> Unit, p3, p5 as AppModel, p6 as ManagedKey,
                        p4 as SnapshotStateMap<*, *>, p7 as SnapshotStateMap<*, *>, p1 as ArrayList<*>,
                        p8 as SnapshotStateMap<*, *>, null
                    ) as suspend CoroutineScope.() -> Unit
                )
            }

            3 -> {
                val scope = p0 as CoroutineScope
                (p3 as MutableState<Any?>).value = null
                scope.launch(
                    block = `SetupScreenKt$SetupScreen$1$1`(
                        p1 as Server, p2 as ServerConnection, p4 as SnapshotStateList<*>,
                        p9 as MutableState<*>, p7 as MutableState<*>, p8 as MutableState<*>,
                        p5 as SnapshotStateList<*>, p6 as MutableState<*>, null, 2.toByte()
                    ) as suspend CoroutineScope.() -> Unit
                )
            }

            4 -> {
                var snippet = p0 as Snippet?
                val onSave = p1 as (Snippet) -> Unit
                val servers = p4 as SnapshotStateList<*>
                val tags = p7 as SnapshotStateList<*>
                val onDone = p2 as () -> Unit
                val state1 = p9 as MutableState<*>
                val state2 = p8 as MutableState<*>
                val state3 = p5 as MutableState<*>
                val scopeState = p6 as MutableState<*>
                // A null snippet means a new one: it gets an uppercase random UUID, empty text
                // fields, a zero count and the current time from isoSeconds.
                if (snippet == null) {
                    val id = UUID.randomUUID().toString().uppercase()
                    snippet = Snippet(id, "", "", "", false, emptyList(), emptyList(), 0,
                            isoSeconds(System.currentTimeMillis()))
                }
                // Name and description are trimmed, but the value from p9 is saved exactly as
                // typed.
                val name = (p3.value as String).trim()
                val value = state1.value as String
                val description = (state2.value as String).trim()
                val booleanValue = state3.value as Boolean
                // Only the list matching the chosen scope is kept; for example, scope TAGS with
                // three servers selected saves an empty server list.
                val serverList = if (scopeState.value as SnippetScope == SnippetScope.SERVERS) {
                    servers.toList()
                } else {
                    emptyList()
                }
                val tagList = if (scopeState.value as SnippetScope == SnippetScope.TAGS) {
                    tags.toList()
                } else {
                    emptyList()
                }
                // copy keeps the snippet's id, so an edited snippet replaces the one it came from;
                // onSave runs before onDone.
                onSave(snippet.copy(snippet.id, name, value, description, booleanValue, serverList, tagList))
                onDone()
            }

            else -> {
                val json = p1 as JsonObject?
                val state1 = p9 as MutableState<Any?>
                val scope = p0 as CoroutineScope
                // A busy value of "on" with no string in p3 only sets the flag; for example, busy
                // "on" with p3 = "x" launches the coroutine instead.
                if (getText(json?.get("busy")) == "on" && (p3.value as String?) == null) {
                    state1.value = true
                } else {
                    scope.launch(
                        block = `OpeningsSync$pageLoaded$1`(
                            p2 as () -> Unit, p4 as ServerConnection, p7 as String, p5 as AppModel,
                            p8 as () -> Unit, p6 as MutableState<*>, null, 9.toByte()
                        ) as suspend CoroutineScope.() -> Unit
                    )
                }
            }
        }
    }
}
