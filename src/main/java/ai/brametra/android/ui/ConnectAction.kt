/*
 * Turns a tap on the connect dialog's confirm button into a coroutine. The object holds the
 * dialog's state holders and fixed texts, and invoking it launches ConnectDialogSubmit in the
 * given scope with all of them.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.ChatConnection
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Starts saving the connect dialog's choices in [scope]. */
class ConnectAction(
    private val model: AppModel,
    private val connection: ChatConnection?,
    private val byChat: MutableState<Set<String>>,
    private val toMine: MutableState<Boolean>,
    private val toYours: MutableState<Boolean>,
    private val perMessageForMine: MutableState<Boolean>,
    private val perMessageForYours: MutableState<Boolean>,
    private val tellMeMore: MutableState<Boolean>,
    private val picked: MutableState<Pair<String, String>?>,
    private val aboutYou: MutableState<String>,
    private val confidential: String,
    private val sensitive: String,
    private val outOfBounds: String,
    private val onClose: () -> Unit,
    private val scope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        // Each call launches a separate coroutine and returns at once. The state holders are
        // passed, not their values, so the submit block reads whatever the dialog holds when it
        // runs. The argument order here differs from this constructor's order.
        scope.launch(
            block = ConnectDialogSubmit(
                connection,
                model,
                onClose,
                confidential,
                sensitive,
                outOfBounds,
                byChat,
                toMine,
                toYours,
                perMessageForMine,
                perMessageForYours,
                tellMeMore,
                picked,
                aboutYou,
            ),
        )
    }
}
