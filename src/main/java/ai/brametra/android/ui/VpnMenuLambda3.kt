/*
 * Packs up to five captured values and a branch number into one zero-argument function, so a
 * Compose callback can carry its inputs without a class of its own. invoke casts the slots back to
 * concrete types and runs one action. Most branches first reset or set a MutableState shared with
 * the calling UI, then either act at once or launch a suspend helper on the captured
 * CoroutineScope. The typed secondary constructors only reorder their arguments into the slots
 * that branches 1, 12, 3 and 6 read, so a change to a branch's casts must be mirrored in its
 * constructor.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ConfigChoice
import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.daemon.text
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.sync.ChatConnection
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import uniffi.hewy_core.TunnelMode

// classId selects which of the merged lambda bodies runs.
class VpnMenuLambda3(
    private val value0: Any?,
    private val value1: Any?,
    private val value2: Any?,
    private val value3: Any?,
    private val value4: Any?,
    private val classId: Byte,
) : Function0<Any?> {
    /**
     * Feeds branch 1: the Server goes to value2 and the two Strings to value0 and value3, lining
     * up with that branch's casts.
     */
    constructor(
        value0: Server,
        value1: String,
        value2: Boolean?,
        value3: String,
        value4: MutableState<*>,
    ) : this(value1, value2, value0, value3, value4, 1,)

    /**
     * Feeds branch 12 by moving the state to value4 and the ServerConnection and id String into
     * value2 and value3.
     */
    constructor(
        value0: () -> Unit,
        value1: CoroutineScope,
        value2: MutableState<*>,
        value3: ServerConnection,
        value4: String,
    ) : this(value0, value1, value3, value4, value2, 12,)

    /**
     * Feeds branch 3: AppModel to value0, scope to value1, and the first MutableState to value4,
     * the one that branch sets to true.
     */
    constructor(
        value0: CoroutineScope,
        value1: MutableState<*>,
        value2: AppModel,
        value3: MutableState<*>,
        value4: MutableState<*>,
    ) : this(value2, value0, value3, value4, value1, 3,)

    /**
     * Feeds branch 6: the first MutableState becomes value4, the error that branch clears, and the
     * scope lands in value2.
     */
    constructor(
        value0: MutableState<*>,
        value1: AppModel,
        value2: ChatConnection,
        value3: CoroutineScope,
        value4: MutableState<*>,
    ) : this(value1, value2, value3, value4, value0, 6,)

    /**
     * Generic form for the other branches; it takes classId first and the value4 slot second, then
     * restores the primary order.
     */
    constructor(
        classId: Byte,
        value4: MutableState<*>,
        value0: Any?,
        value1: Any?,
        value2: Any?,
        value3: Any?,
    ) : this(value0, value1, value2, value3, value4, classId,)

    override fun invoke(): Any? {
        // A classId that does not match the captured values fails with ClassCastException at its
        // first cast. The fallback, taken for 13 and above or any negative, forwards four slots to
        // PopupLayout.updateParameters, with value1 as an optional callback.
        when (this.classId) {
            0 -> {
                val model = this.value0 as AppModel
                val chooser = this.value1 as VpnChooser
                val server = this.value2 as Server
                val mode = this.value3 as TunnelMode
                val askMode = this.value4 as MutableState<Any?>
                // The pending mode is cleared and privacyShown written before choose runs, so the
                // flag is already set whatever choose then does.
                askMode.value = null
                (model.vpn.prefs as SharedPreferences).edit().putBoolean("privacyShown", true,).apply()
                chooser.choose(server, mode,)
                return Unit
            }
            1 -> {
                val sc = this.value2 as Server
                val resId = this.value0 as String
                val include = this.value1 as Boolean?
                val agent = this.value3 as String
                val act = this.value4 as MutableState<Any?>
                // Only an explicit true gives remove:, and both false and null give install:, so
                // for agent a1 and include null the text is install:a1.
                val verb = if (include == true) {
                    "remove:"
                } else {
                    "install:"
                }
                // The state receives the Triple, and this branch does nothing else with it.
                act.value = Triple(sc, resId, verb + agent,)
                return Unit
            }
            2 -> {
                val scope = this.value0 as CoroutineScope
                val act = this.value4 as MutableState<Any?>
                val connecting = this.value1 as ServerConnection
                val sc = this.value2 as Server
                val api_error = this.value3 as MutableState<Any?>
                // The state is cleared synchronously before the coroutine starts, so the UI sees
                // the change even while the launched work is pending.
                act.value = null
                scope.launch {
                    launchScheduling(
                        connecting,
                        sc,
                        act,
                        api_error,
                    )
                }
                return Unit
            }
            3 -> {
                val scope = this.value1 as CoroutineScope
                val act = this.value4 as MutableState<Any?>
                val model = this.value0 as AppModel
                val connecting = this.value2 as MutableState<Any?>
                val api_error = this.value3 as MutableState<Any?>
                // Here the state is set to true rather than cleared before showProofSheet runs in
                // the scope.
                act.value = true
                scope.launch {
                    showProofSheet(
                        model,
                        connecting,
                        act,
                        api_error,
                        3,
                    )
                }
                return Unit
            }
            4 -> {
                val onDismiss = this.value0 as () -> Unit
                val actions = this.value1 as ChatActions
                val chatId = this.value2 as String
                val option = this.value3 as ConfigOption
                val chosenValue = this.value4 as ConfigChoice
                // The dismiss callback runs before pickModel, and only the choice's value, not the
                // ConfigChoice itself, goes along with the option and chat id.
                onDismiss()
                actions.pickModel(
                    option,
                    chatId,
                    chosenValue.value,
                )
                return Unit
            }
            5 -> {
                val url = this.value0 as String
                val busy = this.value4 as MutableState<Any?>
                val scope = this.value1 as CoroutineScope
                val clipboard = this.value2 as Clipboard
                val error = this.value3 as MutableState<Any?>
                // busy is reset at once rather than after launchOrCopy finishes.
                busy.value = false
                scope.launch {
                    launchOrCopy(
                        clipboard,
                        url,
                        error,
                        18,
                    )
                }
                return Unit
            }
            6 -> {
                val error = this.value4 as MutableState<Any?>
                val model = this.value0 as AppModel
                val conn = this.value1 as ChatConnection
                val scope = this.value2 as CoroutineScope
                val act = this.value3 as MutableState<Any?>
                error.value = null
                // connectionIcon runs synchronously, and its result, not the ChatConnection, is
                // what the coroutine receives.
                val connecting = connectionIcon(
                    model,
                    conn,
                    1,
                )
                scope.launch {
                    launchScheduling(
                        connecting,
                        act,
                        1,
                    )
                }
                return Unit
            }
            7 -> {
                val connect = this.value0 as SharedPreferences
                val rememberDepth = this.value4 as State<Rect>
                val drag = this.value1 as MutableState<Offset>
                val icon_resource = this.value2 as State<Rect>
                val side = this.value3 as MutableState<Boolean>
                val r: Modifier = BarButton
                val iconCx = rememberDepth.value.center.x
                // side is true when the dragged icon center lies left of the reference center:
                // with drag x -150, icon center x 300 and reference center x 200, 150 < 200 gives
                // true.
                side.value = drag.value.x + iconCx < icon_resource.value.center.x
                connect.edit().putBoolean(
                    "agentControl.start",
                    side.value,
                ).apply()
                // The side is saved under agentControl.start before the drag offset is reset, so a
                // later read sees the side that this drop picked.
                drag.value = Offset.Zero
                return Unit
            }
            8 -> {
                val status = this.value0 as CoroutineScope
                val e = this.value4 as MutableState<Any?>
                val title = this.value1 as Clipboard
                val limit = this.value2 as String
                val context = this.value3 as Context
                // Same pattern as branch 5, with a Context in place of the error state and 25 as
                // the last argument.
                e.value = false
                status.launch {
                    launchOrCopy(
                        title,
                        limit,
                        context,
                        25,
                    )
                }
                return Unit
            }
            9 -> {
                val scope = this.value0 as CoroutineScope
                val act = this.value4 as MutableState<Any?>
                val context = this.value1 as Context
                val uri = this.value2 as String
                val mime = this.value3 as String
                // The state flips to false before the uri and mime strings go to launchScheduling
                // with 17.
                act.value = false
                scope.launch {
                    launchScheduling(
                        context,
                        uri,
                        mime,
                        17,
                    )
                }
                return Unit
            }
            10 -> {
                val connection = this.value0 as JsonObject
                val act = this.value4 as MutableState<Any?>
                val connecting = this.value1 as ServerConnection
                val scope = this.value2 as CoroutineScope
                val error = this.value3 as MutableState<Any?>
                act.value = null
                // If the id reads as null, nothing is launched, but the state above has already
                // been cleared.
                val conn = connection["id"].text
                if (conn != null) {
                    val connecting = agentClick(
                        connecting,
                        conn,
                        2,
                    )
                    scope.launch {
                        launchScheduling(
                            connecting,
                            error,
                            0,
                        )
                    }
                }
                return Unit
            }
            11 -> {
                val onFormSaved = this.value0 as CoroutineScope
                val setLibraryError = this.value4 as MutableState<Any?>
                val server = this.value1 as ServerConnection
                val library = this.value2 as String
                val checked = this.value3 as MutableState<Any?>
                // As in branch 9, the flag is reset first; the server, library name and checked
                // state then go to launchScheduling with 18.
                setLibraryError.value = false
                onFormSaved.launch {
                    launchScheduling(
                        server,
                        library,
                        checked,
                        18,
                    )
                }
                return Unit
            }
            12 -> {
                val onDismiss = this.value0 as () -> Unit
                val scope = this.value1 as CoroutineScope
                val mutableStateOf = this.value4 as MutableState<Any?>
                val updatedSave = this.value2 as ServerConnection
                val vmId = this.value3 as String
                // The flag is cleared and onDismiss runs before the launch, so both happen even if
                // the launched call never completes.
                mutableStateOf.value = false
                onDismiss()
                scope.launch {
                    launchScheduling(
                        updatedSave,
                        vmId,
                        1,
                    )
                }
                return Unit
            }
            else -> {
                (this.value0 as PopupLayout).updateParameters(
                    this.value1 as (() -> Unit)?,
                    this.value2 as PopupProperties,
                    this.value3 as String,
                    this.value4 as LayoutDirection,
                )
                return Unit
            }
        }
    }
}
