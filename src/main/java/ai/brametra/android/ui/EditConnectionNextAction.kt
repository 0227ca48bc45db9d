/*
 * Wraps one edit-connection step as a no-argument callback that can be passed as a Button onClick
 * and kept across recompositions by remember.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import uniffi.hewy_core.HostIdentity

/** Runs the next step of editing a connection: checking the server's identity or saving. */
class EditConnectionNextAction(
    private val recheck: Boolean,
    private val scope: CoroutineScope,
    private val identityState: MutableState<HostIdentity?>,
    private val app: AppModel,
    private val id: String,
    private val server: Server,
    private val newHost: String,
    private val newPort: Int?,
    private val newUser: String,
    private val onDone: () -> Unit,
    private val viaIdState: MutableState<String?>,
    private val workingState: MutableState<Boolean>,
    private val problemState: MutableState<String?>
) : Function0<Unit> {
    /**
     * Each call forwards the captured values and state holders unchanged to
     * AgentOps.EditConnectionScreenNext. Because holders rather than snapshots are passed, that
     * function works with their current contents.
     */
    override fun invoke() {
        // Arguments are passed in constructor order, so any reordering here must match that
        // function's parameter list.
        AgentOps.EditConnectionScreenNext(
            recheck,
            scope,
            identityState,
            app,
            id,
            server,
            newHost,
            newPort,
            newUser,
            onDone,
            viaIdState,
            workingState,
            problemState
        )
    }
}
