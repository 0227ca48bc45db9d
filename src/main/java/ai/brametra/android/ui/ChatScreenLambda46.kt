/*
 * Packs the values captured for one of seven composable slot bodies into an untyped holder and
 * draws the matching body when invoked. Each public constructor fixes the kind number and the
 * order in which its arguments fill the seven slots. invoke casts the slots back in that same
 * order, so a constructor and its branch must be changed together. Kinds 1 to 4 and the last
 * branch wrap their click handler in remember, kind 0 draws a header row, and kind 5 hands
 * everything to ServerScreen.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Snippet
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import kotlinx.coroutines.CoroutineScope
import uniffi.hewy_core.AuthorizedKey

// Composable slot contents shared by several screens; [kind] selects which one is drawn
// and the captured values are kept in the seven slots below.
class ChatScreenLambda46 private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
    private val seventh: Any?
) {
    /**
     * Kind 3 fills the slots as info, scope, server, connection, state1, state2, state, the order
     * the kind 3 branch reads them.
     */
    constructor(
        info: AgentInfo,
        server: Server,
        connection: ServerConnection,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        scope: CoroutineScope
    ) : this(3, info, scope, server, connection, state1, state2, state)

    /**
     * Kind 4 login form: state is the password text, state1 the save-password flag, state2 the
     * busy flag and state3 the error message, as the kind 4 branch reads slots four to seven.
     */
    constructor(
        model: AppModel,
        server: Server,
        state: MutableState<String>,
        state1: MutableState<Boolean>,
        state2: MutableState<Boolean>,
        state3: MutableState<String?>,
        scope: CoroutineScope
    ) : this(4, model, scope, server, state1, state2, state3, state)

    /**
     * Kind 5: s becomes the server id passed to ServerScreen, and the callbacks keep their order
     * after it.
     */
    constructor(
        model: AppModel,
        s: String,
        function: () -> Unit,
        function1: () -> Unit,
        function2: () -> Unit,
        function3: () -> Unit,
        function4: (String) -> Unit,
        i: Int
    ) : this(5, function, model, s, function1, function2, function3, function4)

    /**
     * Kind 6, drawn by the last branch: state holds the title and state1 the body, and both must
     * be non-blank before the button is enabled.
     */
    constructor(
        snippet: Snippet,
        model: AppModel,
        function: () -> Unit,
        state: MutableState<String>,
        state1: MutableState<String>,
        state2: MutableState<*>,
        state3: MutableState<*>
    ) : this(6, function, snippet, model, state1, state2, state3, state)

    /**
     * Kind 0 header: state1 is read as awake, so false draws the header wren asleep.
     */
    constructor(
        function: () -> Unit,
        wrens: ChatWrens?,
        server: Server,
        look: WrenLook,
        state: WrenState,
        ui: ChatUi,
        state1: MutableState<Boolean>
    ) : this(0, function, wrens, server, look, state, ui, state1)

    // Kinds 1 and 2: [holder] is the AppModel or ServerConnection, [value] the String or AuthorizedKey.
    constructor(
        scope: CoroutineScope,
        server: Server,
        holder: Any?,
        value: Any?,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        b: Byte
    ) : this(b.toInt(), scope, holder, server, value, state1, state2, state)

    /**
     * The casts below are unchecked for generic types, so a slot holding a MutableState of the
     * wrong value type fails only when its value is read, while a wrong plain type fails at the
     * cast itself.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Any kind other than 0 to 5 falls to the last branch, which reads the slots in kind 6
        // order.
        when (kind) {
    0 -> {
                val function = first as () -> Unit
                val wrens = second as ChatWrens?
                val server = third as Server
                val look = fourth as WrenLook
                val wstate = fifth as WrenState
                val ui = sixth as ChatUi
                val state = seventh as MutableState<Boolean>
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = function, content = headerIconContent)
                    if (wrens != null) {
                        // Example: state true gives asleep false; the wren and its key holders are
                        // drawn only when wrens is non-null.
                        val asleep = !state.value
                        val worlds = EndWren(wrens.drawing, ServerLook.palette(server), look, wstate)
                        val keyholders = KeyHolders.of(ui.info, wstate, true)
                        HeaderWren(asleep, worlds, keyholders, Modifier.testTag("header-wren"))
                    }
                }
            }
    1 -> {
                val scope = first as CoroutineScope
                val model = second as AppModel
                val server = third as Server
                val text = fourth as String
                val state1 = fifth as MutableState<*>
                // Kind 1 needs a MutableIntState in the sixth slot; any other MutableState fails
                // this cast.
                val state2 = sixth as MutableIntState
                val state = seventh as MutableState<*>
                // The handler is rebuilt only when scope, server, model or text changes; the state
                // objects are not keys, so the remembered handler keeps the ones it captured
                // first.
                val onClick = remember(scope, server, model, text) {
                    VpnSectionLambda11(server, state, model, text, scope, state1, state2)
                }
                TextButton(onClick = onClick, content = entryActionLabel)
            }
    2 -> {
                val scope = first as CoroutineScope
                val connection = second as ServerConnection
                val server = third as Server
                val key = fourth as AuthorizedKey
                val state1 = fifth as MutableState<*>
                val state2 = sixth as MutableState<*>
                val state = seventh as MutableState<*>
                // Same keying as kind 1, with the connection and key in place of the model and
                // text.
                val onClick = remember(scope, server, connection, key) {
                    VpnSectionLambda11(state, connection, key, scope, server, state1, state2)
                }
                TextButton(onClick = onClick, content = keyActionLabel)
            }
    3 -> {
                val info = first as AgentInfo
                val scope = second as CoroutineScope
                val server = third as Server
                val connection = fourth as ServerConnection
                val state1 = fifth as MutableState<*>
                val state2 = sixth as MutableState<*>
                val state = seventh as MutableState<*>
                val onClick = remember(info, scope, connection, server) {
                    VpnSectionLambda11(info, server, connection, state, state1, state2, scope)
                }
                TextButton(onClick = onClick, content = agentActionLabel)
            }
    4 -> {
                val model = first as AppModel
                val scope = second as CoroutineScope
                val server = third as Server
                val save = fourth as MutableState<Boolean>
                val busy = fifth as MutableState<Boolean>
                val err = sixth as MutableState<String?>
                val pw = seventh as MutableState<String>
                Text(
                    text = server.displayName +
                        " doesn't have this device's key yet. Hewy uses the password once to install it, then logs in with the key.",
                    style = MaterialTheme.typography.bodyMedium,
                )
                OutlinedTextField(
                    value = pw.value,
                    onValueChange = { pw.value = it },
                    modifier = Modifier.fillMaxWidth(1f),
                    label = { KeysScreenLambda17(server, 11)() },
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                )
                // The save-password checkbox appears only when model.passwords.enabled is true;
                // otherwise save keeps whatever value it already has.
                if (model.passwords.enabled) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = save.value, onCheckedChange = { save.value = it })
                        Text("Save password")
                    }
                }
                // Example: pw "" gives false, pw "x" with busy false gives true, and busy true
                // disables the button again.
                val canGo = !busy.value && pw.value.length > 0
                // Keyed only on scope, model and server, so pw, save, busy and err reach the
                // handler as state objects rather than as their current values.
                val onLogin = remember(scope, model, server) {
                    VpnSectionLambda11(model, server, busy, err, pw, save, scope)
                }
                Button(onClick = onLogin, enabled = canGo, content = loginButtonLabel)
                if (busy.value) {
                    Busy("Logging in…")
                }
                // Reading err once into a local lets the null check smart-cast it for Text.
                val error = err.value
                if (error != null) {
                    Text(error)
                }
            }
    5 -> {
                val function = first as () -> Unit
                val model = second as AppModel
                val serverId = third as String
                val function1 = fourth as () -> Unit
                val function2 = fifth as () -> Unit
                val function3 = sixth as () -> Unit
                val function4 = seventh as (String) -> Unit
                ServerScreen(model, serverId, function, function1, function2, function3, function4)
            }
    else -> {
                val function = first as () -> Unit
                val snippet = second as Snippet
                val model = third as AppModel
                val body = fourth as MutableState<String>
                val state2 = fifth as MutableState<*>
                val state3 = sixth as MutableState<*>
                val title = seventh as MutableState<String>
                // Example: title "Notes" with body "  " counts as blank, so the button stays
                // disabled.
                val canGo = title.value.isNotBlank() && body.value.isNotBlank()
                // Keyed on snippet, model and function; title and body are passed as state objects
                // rather than their current text, so typing does not rebuild the handler.
                val onClick = remember(snippet, model, function) {
                    VpnSectionLambda11(snippet, model, function, title, body, state2, state3)
                }
                TextButton(onClick = onClick, enabled = canGo, content = snippetButtonLabel)
            }
        }
    }
}
