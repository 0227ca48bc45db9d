package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** The server toggles applied through [serverSettingAction]. */
internal enum class Op { AI, Sandbox, SshHidden }

/** Applies one server setting and stores the result of [attempt] in [problem]. */
internal fun serverSettingAction(
    c: ServerConnection,
    on: Boolean,
    problem: MutableState<String?>,
    op: Op
): suspend CoroutineScope.() -> Unit = {
    problem.value = when (op) {
        // Whatever attempt returns overwrites problem, replacing any earlier message; a new Op
        // value needs its own branch here.
        Op.AI -> attempt { c.setAI(on) }
        Op.Sandbox -> attempt { c.setSandbox(on) }
        Op.SshHidden -> attempt { c.setSshHidden(on) }
    }
}
