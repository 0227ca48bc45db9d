/*
 * Renders the connect dialog's confirm button and builds its click handler. The generic state
 * holders are handed to ConnectAction in a different order: state3 becomes byChat, state1 toMine,
 * state2 toYours, state4 to state6 the two per-message flags and tellMeMore, state the picked
 * chat, and state7 the about-you text.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.ChatConnection
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

/** Confirm button of the connect dialog; enabled once the other chat is known and at least one side may send. */
class ConnectConfirmButton(
    private val model: AppModel,
    private val connection: ChatConnection?,
    private val state: MutableState<Pair<String, String>?>,
    private val state1: MutableState<Boolean>,
    private val state2: MutableState<Boolean>,
    private val state3: MutableState<Set<String>>,
    private val state4: MutableState<Boolean>,
    private val state5: MutableState<Boolean>,
    private val state6: MutableState<Boolean>,
    private val state7: MutableState<String>,
    private val s: String,
    private val s1: String,
    private val s2: String,
    private val function: () -> Unit,
    private val scope: CoroutineScope,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TextButton(
            onClick = remember(scope, connection, model, function, s, s1, s2) {
                ConnectAction(
                    model,
                    connection,
                    state3,
                    state1,
                    state2,
                    state4,
                    state5,
                    state6,
                    state,
                    state7,
                    s,
                    s1,
                    s2,
                    function,
                    scope,
                )
            },
            enabled = (connection != null || state.value != null) && (state1.value || state2.value),
            content = ConnectButtonLabel(connection),
        )
    }
}
