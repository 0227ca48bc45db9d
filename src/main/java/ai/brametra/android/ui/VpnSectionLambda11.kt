/*
 * Wraps six different click actions for the VPN section in one no-argument function object, with
 * classId choosing the action. Each public constructor packs its arguments into five untyped slots
 * and two MutableState slots in its own order and fixes the classId. invoke reads the slots back
 * with casts that must match that order, so reordering a constructor's slot list breaks the
 * matching branch with a ClassCastException. Most branches first update the two states and then
 * start a coroutine, or pass the states on to a helper that owns the rest of the work.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Dictation
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Snippet
import ai.brametra.android.sync.isoSeconds
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState as ParcelableSnapshotMutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.hewy_core.AuthorizedKey
import uniffi.hewy_core.TunnelMode
import java.util.UUID

/**
 * Shared click handler; [classId] selects which action runs and how the captured values are read.
 */
class VpnSectionLambda11 private constructor(
    private val subject: Any?,
    private val other: Any?,
    private val owner: Any?,
    private val target: Any?,
    private val extra: Any?,
    private val firstState: MutableState<Any?>,
    private val secondState: MutableState<Any?>,
    private val classId: Byte,
) : () -> Any? {

    /**
     * Slots: mode, selected, model, server, launcher; pending and error become the first and
     * second state; classId 0.
     */
    constructor(
        mode: TunnelMode,
        selected: TunnelMode,
        model: AppModel,
        server: Server,
        launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
        pending: MutableState<Any?>,
        error: MutableState<Any?>,
    ) : this(mode, selected, model, server, launcher, pending, error, 0)

    /**
     * Slots: text, scope, model, server, counter; dialog and status become the two states; classId
     * 1.
     */
    constructor(
        server: Server,
        dialog: MutableState<Any?>,
        model: AppModel,
        text: String,
        scope: CoroutineScope,
        status: MutableState<Any?>,
        counter: ParcelableSnapshotMutableIntState,
    ) : this(text, scope, model, server, counter, dialog, status, 1)

    /**
     * Slots: connection, key, scope, server, result; dialog and status become the two states;
     * classId 2.
     */
    constructor(
        dialog: MutableState<Any?>,
        connection: ServerConnection,
        key: AuthorizedKey,
        scope: CoroutineScope,
        server: Server,
        status: MutableState<Any?>,
        result: MutableState<Any?>,
    ) : this(connection, key, scope, server, result, dialog, status, 2)

    /**
     * Slots: info, scope, connection, server, agents; confirm and status become the two states;
     * classId 3.
     */
    constructor(
        info: AgentInfo,
        server: Server,
        connection: ServerConnection,
        confirm: MutableState<Any?>,
        status: MutableState<Any?>,
        agents: MutableState<Any?>,
        scope: CoroutineScope,
    ) : this(info, scope, connection, server, agents, confirm, status, 3)

    /**
     * Slots: scope, exported, model, server, dialog; busy and failure become the two states;
     * classId 4.
     */
    constructor(
        model: AppModel,
        server: Server,
        busy: MutableState<Any?>,
        failure: MutableState<Any?>,
        exported: MutableState<Any?>,
        dialog: MutableState<Any?>,
        scope: CoroutineScope,
    ) : this(scope, exported, model, server, dialog, busy, failure, 4)

    /**
     * Slots: snippet, onDone, model, terminator, isAuto; title and command become the two states;
     * classId 5.
     */
    constructor(
        snippet: Snippet?,
        model: AppModel,
        onDone: () -> Unit,
        title: MutableState<Any?>,
        command: MutableState<Any?>,
        terminator: MutableState<Any?>,
        isAuto: MutableState<Any?>,
    ) : this(snippet, onDone, model, terminator, isAuto, title, command, 5)

    override fun invoke(): Any? {
        val unit = Unit
        // A classId outside 0 to 5 matches no branch and returns Unit.
        when (classId.toInt()) {
            0 -> {
                val mode1 = subject as TunnelMode
                val mode2 = other as TunnelMode
                val model = owner as AppModel
                val server = target as Server
                val launcher = extra as ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
                val mode = mode1
                val mode3 = mode2
                // Tapping the mode that is already selected does nothing; only a different mode
                // reaches VpnSection$choose.
                if (mode == mode3) {
                    return unit
                }
                `VpnSection$choose`(model, server, launcher, firstState, secondState, mode)
            }

            1 -> {
                val server1 = target as Server
                val model1 = owner as AppModel
                val audio = subject as String
                val scope = other as CoroutineScope
                val capturing = extra as ParcelableSnapshotMutableIntState
                // The dialog state is cleared on the calling thread before the coroutine is
                // launched; the status state and counter go to agentRowLaunch, which receives the
                // Dictation.run call as a block.
                firstState.value = null
                val agentInfo = secondState
                scope.launch { agentRowLaunch(server1, agentInfo, capturing) { Dictation.run(model1, server1, audio) } }
            }

            2 -> {
                val connection1 = subject as ServerConnection
                val transcript = other as AuthorizedKey
                val scope1 = owner as CoroutineScope
                val server2 = target as Server
                val connecting = extra as MutableState<Any?>
                // The dialog state is cleared before syncNow starts; the gate call on the
                // connection and key is passed in as a block.
                firstState.value = null
                val agentInfo1 = secondState
                scope1.launch { syncNow(server2, agentInfo1, connection1, connecting) { gate(connection1, transcript) } }
            }

            3 -> {
                val agent = subject as AgentInfo
                val scope2 = other as CoroutineScope
                val connection2 = owner as ServerConnection
                val server3 = target as Server
                val serverAgent = extra as MutableState<Any?>
                firstState.value = null
                // The status message is set before launching, so it shows at once; an agent named
                // "web" gives "Removing web…".
                secondState.value = "Removing ${agent.name}…"
                val agentInfo2 = secondState
                scope2.launch { serverLogIn(connection2, agent, server3, serverAgent, agentInfo2) }
            }

            4 -> {
                val scope3 = subject as CoroutineScope
                val audio1 = owner as AppModel
                val agent1 = target as Server
                val connection3 = other as MutableState<Any?>
                val error = extra as MutableState<Any?>
                // Busy is set and any earlier failure cleared before exportKey runs; exportKey
                // receives the exported and dialog states along with both of these states.
                firstState.value = true
                secondState.value = null
                scope3.launch { exportKey(audio1, agent1, connection3, error, firstState, secondState) }
            }

            5 -> {
                val snippet1 = subject as Snippet?
                val model2 = owner as AppModel
                val agent2 = other as () -> Unit
                val connection4 = target as MutableState<Any?>
                val server4 = extra as MutableState<Any?>
                // With no snippet, a new one gets an uppercase random UUID, empty text fields,
                // false, empty lists, 0 and the current time; an existing snippet keeps its id, so
                // saving replaces it rather than adding a copy.
                val existing = snippet1 ?: Snippet(UUID.randomUUID().toString().uppercase(), "", "", "", false, emptyList(), emptyList(), 0, isoSeconds(System.currentTimeMillis()))
                val vpnSection = model2.snippets
                // Title and terminator are trimmed but the command is kept as typed; the states
                // must hold a String and a Boolean for these casts to succeed.
                val audio2 = existing.copy(title = (firstState.value as String).trim(), command = secondState.value as String, terminator = (connection4.value as String).trim(), isAuto = server4.value as Boolean)
                val error1 = audio2.copy(updatedAt = isoSeconds(System.currentTimeMillis()))
                val audioRecorder = error1
                val existing1 = audioRecorder.id
                val force = agent2
                // Any snippet with the same id is dropped and the saved one is appended, so
                // editing B in [A, B, C] gives [A, C, B].
                vpnSection.put(vpnSection._all.value.filterNot { it.id == existing1 } + audioRecorder)
                vpnSection.onChange(audioRecorder.id, audioRecorder)
                // onDone runs only after the list has been stored and onChange has been told.
                force()
            }
        }
        return unit
    }
}
