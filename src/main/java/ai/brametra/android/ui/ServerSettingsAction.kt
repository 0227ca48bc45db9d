package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** The server toggles applied through [serverSettingAction]. */
internal enum class Op { AI, Sandbox, SshHidden }

/** Applies one server setting and stores the result of [attemptFiles] in [problem]. */
internal fun serverSettingAction(
    c: ServerConnection,
    on: Boolean,
    problem: MutableState<String?>,
    op: Op
): suspend CoroutineScope.() -> Unit = {
    problem.value = when (op) {
        // Whatever attemptFiles returns overwrites problem, replacing any earlier message; a new Op
        // value needs its own branch here.
        Op.AI -> attemptFiles { c.setAI(on) }
        Op.Sandbox -> attemptFiles { c.setSandbox(on) }
        Op.SshHidden -> attemptFiles { c.setSshHidden(on) }
    }
}
