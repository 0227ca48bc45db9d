/*
 * One handler object serves eight different screen actions. Each constructor fixes classId and
 * fills the same five untyped slots plus two MutableState fields, and invoke casts the slots back
 * according to classId. What a slot holds therefore depends only on the constructor that ran, so
 * the casts in a branch must match that constructor's assignments. Six branches write firstState
 * before they act, either updating state directly or launching a coroutine on the captured scope.
 * Branches 0 and 7 read it instead.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.DraftChatCreate2
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.AppModelGate1
import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.DictationRun3
import ai.brametra.android.model.OpeningsSyncPageLoaded1
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.UsageStoreLoadRows1
import ai.brametra.android.model.UsageStoreLoadRows111
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState as ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.hewy_core.AuthorizedKey
import uniffi.hewy_core.generateSshKey

// classId picks which callback body runs; each constructor sets its own classId.
class KeysScreenKtLambda50 : Function0<Unit>  {
    /**
     * Selects the branch in invoke. Constructors set 0 through 7, and 7 is handled by the else
     * branch.
     */
    private val classId: Byte
    /**
     * first, second, third, fourth and fifth carry different objects per constructor. Their types
     * are fixed only by the branch of invoke that reads them.
     */
    private val first: Any?
    private val second: Any?
    private val firstState: MutableState<Any?>
    private val secondState: MutableState<Any?>
    private val fourth: Any?
    private val fifth: Any?
    private val third: Any?

    constructor(info: AgentInfo, scope: CoroutineScope, firstState: MutableState<Any?>, secondState: MutableState<Any?>, connection: ServerConnection, server: Server, agentsState: MutableState<Any?>) {
        // Here first is the agent info, second the scope, third the agent list state, fourth the
        // connection and fifth the server.
        classId = 3
        first = info
        second = scope
        this.firstState = firstState
        this.secondState = secondState
        fourth = connection
        fifth = server
        third = agentsState
    }

    constructor(model: AppModel, server: Server, firstState: MutableState<Any?>, secondState: MutableState<Any?>, progress: ParcelableSnapshotMutableIntState, text: String, scope: CoroutineScope) {
        // Here first is the model, second the server, third the text, fourth the scope and fifth
        // the progress counter.
        classId = 1
        second = server
        this.firstState = firstState
        first = model
        third = text
        fourth = scope
        this.secondState = secondState
        fifth = progress
    }

    constructor(model: AppModel, onDone: Function0<*>, firstState: MutableState<Any?>, secondState: MutableState<Any?>, extraState: MutableState<Any?>, labelState: MutableState<Any?>, errorState: MutableState<Any?>) {
        // Here third and fourth are read back only as State for the extra text and the label.
        // fifth is the MutableState that receives the error message.
        classId = 0
        first = model
        second = onDone
        this.firstState = firstState
        this.secondState = secondState
        third = extraState
        fourth = labelState
        fifth = errorState
    }

    constructor(access: BrowserAgent.Access, currentAccess: BrowserAgent.Access, agent: BrowserAgent, person: String, site: String, firstState: MutableState<Any?>, secondState: MutableState<Any?>) {
        // first is the access picked and second the current one. third, fourth and fifth are the
        // agent, person and site used by setAccessByPerson.
        classId = 4
        first = access
        second = currentAccess
        third = agent
        fourth = person
        fifth = site
        this.firstState = firstState
        this.secondState = secondState
    }

    constructor(firstState: MutableState<Any?>, model: AppModel, preferences: SharedPreferences, secondState: MutableState<Any?>, chatPreferences: SharedPreferences, onOpenChat: Function1<String, *>, pickerState: MutableState<Any?>) {
        // For this action firstState must hold the server list, which invoke iterates.
        classId = 7
        this.firstState = firstState
        first = model
        second = preferences
        this.secondState = secondState
        fourth = chatPreferences
        fifth = onOpenChat
        third = pickerState
    }

    constructor(firstState: MutableState<Any?>, connection: ServerConnection, key: AuthorizedKey, scope: CoroutineScope, server: Server, secondState: MutableState<Any?>, keysState: MutableState<Any?>) {
        // The connection and authorized key in first and second are handed to AppModelGate1. third
        // holds the keys state for the launched work.
        classId = 2
        this.firstState = firstState
        first = connection
        second = key
        fourth = scope
        fifth = server
        this.secondState = secondState
        third = keysState
    }

    constructor(scope: CoroutineScope, firstState: MutableState<Any?>, secondState: MutableState<Any?>, model: AppModel, server: Server, resultState: MutableState<Any?>, otherState: MutableState<Any?>) {
        // firstState and secondState are reset before launch, and both are handed to the coroutine
        // along with resultState and otherState.
        classId = 6
        second = scope
        this.firstState = firstState
        this.secondState = secondState
        first = model
        fifth = server
        third = resultState
        fourth = otherState
    }

    constructor(scope: CoroutineScope, firstState: MutableState<Any?>, action: Function2<*, *, *>, onDone: Function0<*>, secondState: MutableState<Any?>, resultState: MutableState<Any?>, otherState: MutableState<Any?>) {
        // The action in fifth and the callback in second are passed unchanged to the launched
        // coroutine.
        classId = 5
        first = scope
        this.firstState = firstState
        fifth = action
        second = onDone
        this.secondState = secondState
        third = resultState
        fourth = otherState
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke() {
        when (classId.toInt()) {
            0 -> {
                val model = first as AppModel
                val onDone = second as Function0<*>
                val extraState = third as State<*>
                val labelState = fourth as State<*>
                val errorState = fifth as MutableState<Any?>
                // error stays null on success, so the write after the try clears any earlier
                // message in errorState.
                var error: String? = null
                try {
                    // The dialog's first state chooses the path: true imports the pasted private
                    // key, false generates a new ed25519 key.
                    if (QrCodes.`AddKeyDialog$lambda$1`(firstState)) {
                        val keys = model.keys
                        // The pasted key is trimmed and given exactly one trailing newline, so "
                        // KEY\n\n" becomes "KEY\n".
                        val privateKey = (secondState.value as String).trim() + "\n"
                        val extra = extraState.value as String
                        val label = (labelState.value as String).trim()
                        // A label that is blank after trimming is passed as null rather than as an
                        // empty string.
                        keys.importKey(privateKey, extra, if (label.length == 0) null else label)
                    } else {
                        val keys = model.keys
                        val label = (labelState.value as String).trim()
                        val key = generateSshKey("ed25519", label)
                        // The generated key's private text, fingerprint, label, public line and
                        // algorithm are stored, with "generated" as the last argument.
                        keys.keep(key.privateOpenssh, key.fingerprint, label, key.publicLine, key.algorithm, "generated")
                    }
                    // loginsChanged and onDone run only if the import or generation did not throw.
                    // Any Exception skips both, and its message goes to errorState.
                    model.loginsChanged()
                    onDone.invoke()
                } catch (e: Exception) {
                    error = PlainError.message(null, e)
                }
                errorState.value = error
            }
            1 -> {
                val server = second as Server
                val model = first as AppModel
                val text = third as String
                val scope = fourth as CoroutineScope
                val progress = fifth as ParcelableSnapshotMutableIntState
                // firstState is cleared synchronously, before the launched work starts.
                firstState.value = null
                val dictation = DictationRun3(model, server, text, null, 3.toByte())
                // The coroutine gets secondState and progress to report into. invoke returns at
                // once without waiting for it.
                scope.launch(block = OpeningsSyncPageLoaded1(dictation, server, secondState, progress, null, 2.toByte()))
            }
            2 -> {
                val connection = first as ServerConnection
                val key = second as AuthorizedKey
                val scope = fourth as CoroutineScope
                val server = fifth as Server
                val keysState = third as MutableState<Any?>
                firstState.value = null
                // firstState is cleared before the gate and the coroutine are created. The
                // coroutine receives secondState and the keys state to update.
                val gate = AppModelGate1(connection, key, null, 7.toByte())
                scope.launch(block = DraftChatCreate2(gate, server, secondState, connection, keysState, null, 2.toByte()))
            }
            3 -> {
                val info = first as AgentInfo
                val scope = second as CoroutineScope
                val connection = fourth as ServerConnection
                val server = fifth as Server
                val agentsState = third as MutableState<Any?>
                firstState.value = null
                // The status text is set at once, so an agent named Scout shows "Removing Scout…"
                // before the launched work begins.
                val message = "Removing " + info.name + "\u2026"
                secondState.value = message
                scope.launch(block = UsageStoreLoadRows1(connection, info, server, agentsState, secondState, null))
            }
            4 -> {
                val access = first as BrowserAgent.Access
                val currentAccess = second as BrowserAgent.Access
                val agent = third as BrowserAgent
                val person = fourth as String
                val site = fifth as String
                // firstState becomes false on every pick, even when the access is unchanged.
                firstState.value = false
                // Picking the current access changes nothing more. DRIVE and DRIVE_ANY only store
                // a marker string in secondState, and every other level is applied through
                // setAccessByPerson.
                if (access != currentAccess) {
                    if (access == BrowserAgent.Access.DRIVE) {
                        secondState.value = "drive"
                    } else if (access == BrowserAgent.Access.DRIVE_ANY) {
                        secondState.value = "anysite"
                    } else {
                        agent.setAccessByPerson(access, person, site)
                    }
                }
            }
            5 -> {
                val scope = first as CoroutineScope
                val action = fifth as Function2<*, *, *>
                val onDone = second as Function0<*>
                val resultState = third as MutableState<Any?>
                val otherState = fourth as MutableState<Any?>
                // firstState is set to true before launch and is also passed to the coroutine.
                firstState.value = true
                scope.launch(block = UsageStoreLoadRows111(action, onDone, secondState, resultState, otherState, firstState, null))
            }
            6 -> {
                val scope = second as CoroutineScope
                val model = first as AppModel
                val server = fifth as Server
                val resultState = third as MutableState<Any?>
                val otherState = fourth as MutableState<Any?>
                firstState.value = true
                // secondState is cleared before the new run starts, alongside firstState being set
                // to true.
                secondState.value = null
                scope.launch(block = UsageStoreLoadRows111(model, server, resultState, otherState, firstState, secondState, null))
            }
            else -> {
                val model = first as AppModel
                val preferences = second as SharedPreferences
                val chatPreferences = fourth as SharedPreferences
                val onOpenChat = fifth as Function1<String, *>
                val pickerState = third as MutableState<Any?>
                // firstState must hold a List at this point. Each element is cast to Server, so
                // any other element type throws ClassCastException.
                val servers = firstState.value as List<*>
                val aiServers = ArrayList<Any?>()
                for (server in servers) {
                    if ((server as Server).aiEnabled) {
                        aiServers.add(server)
                    }
                }
                // A chat opens directly only when exactly one server has aiEnabled; zero or
                // several show the picker instead. With servers A (AI) and B (no AI), A opens,
                // while two AI servers show the picker.
                if (aiServers.size == 1) {
                    QrCodes.`ServersScreen$unfold`(model, preferences, secondState, (aiServers[0] as Server).id)
                    val id = (aiServers[0] as Server).id
                    // The chosen id is saved under lastNewChat with apply, which writes to disk
                    // asynchronously, before onOpenChat receives it.
                    chatPreferences.edit().putString("lastNewChat", id).apply()
                    onOpenChat.invoke(id)
                } else {
                    pickerState.value = true
                }
            }
        }
    }
}
