/*
 * Turns one click into one of two actions, picked by a byte id that only the two public
 * constructors set: 0 for the account security dialog and 1 for a server item. Both forms share
 * the private constructor's ten slots, so handler, target, payload and the three states hold
 * different things per id and are cast back in invoke. Id 0 hands everything to
 * AccountSecurityDialogSubmit; any other id clears the first state and launches a key task on the
 * server's connection.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState as ParcelableSnapshotMutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click action shared by the account security dialog (id 0) and the server item actions (id 1).
 */
@Suppress("UNCHECKED_CAST")
class AccountExtrasAction private constructor(
    private val classId: Byte,
    private val scope: CoroutineScope,
    private val firstState: MutableState<Any?>,
    private val flag: Boolean,
    private val model: AppModel,
    private val handler: Any,
    private val secondState: MutableState<Any?>,
    private val thirdState: MutableState<Any?>,
    private val target: Any,
    private val payload: Any?,
) : Function0<Unit> {

    /**
     * Server item form: counter goes into handler, server into target and itemKey into payload.
     */
    constructor(
        model: AppModel,
        server: Server,
        state: MutableState<Any?>,
        state1: MutableState<Any?>,
        state2: MutableState<Any?>,
        counter: ParcelableSnapshotMutableIntState,
        itemKey: String?,
        scope: CoroutineScope,
        flag: Boolean,
    ) : this(1, scope, state, flag, model, counter, state1, state2, server, itemKey)

    /**
     * Dialog form: busy becomes the first state, onDone the handler, code the target and error the
     * payload.
     */
    constructor(
        scope: CoroutineScope,
        busy: MutableState<Any?>,
        changing: Boolean,
        model: AppModel,
        onDone: () -> Unit,
        current: MutableState<Any?>,
        newPassword: MutableState<Any?>,
        code: MutableState<Any?>,
        error: MutableState<Any?>,
    ) : this(0, scope, busy, changing, model, onDone, current, newPassword, code, error)

    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                val onDone = handler as () -> Unit
                val code = target as MutableState<Any?>
                val error = payload as MutableState<Any?>
                // The busy state is passed last here, not first as in the constructor.
                AccountSecurityDialogSubmit(scope, flag, model, onDone, secondState, thirdState, code, error, firstState)()
            }
            else -> {
                val server = target as Server
                val itemKey = payload as String?
                val counter = handler as ParcelableSnapshotMutableIntState
                firstState.value = null
                val connection = model.connection(server.id)
                // flag (the key is on the server) picks its removal; otherwise
                // AccessGridScreenTask installs it, with the same connection and item key.
                if (flag) {
                    // itemKey must be non-null when flag is set, or !! throws before the coroutine
                    // is launched.
                    scope.launch { removeAccessKey(connection, itemKey!!, server, secondState as MutableState<String?>, thirdState as MutableState<Pair<Server, String>?>, counter) }
                } else {
                    scope.launch(
                        block = AccessGridScreenTask(connection, itemKey, server, secondState, thirdState, counter)
                    )
                }
            }
        }
    }
}

