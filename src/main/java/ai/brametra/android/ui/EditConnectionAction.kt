/*
 * Captures the edit-connection form's inputs and state holders as a () -> Unit, so the next step
 * can be handed around as a plain callback and later run with those captured values.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import uniffi.hewy_core.HostIdentity

/**
 * The MutableState fields are shared with the screen, so whatever the next step writes to them
 * appears in its UI.
 */
internal class EditConnectionAction(
    private val recheck: Boolean,
    private val scope: CoroutineScope,
    private val identity: MutableState<HostIdentity?>,
    private val app: AppModel,
    private val id: String,
    private val server: Server,
    private val newHost: String,
    private val newPort: Int?,
    private val newUser: String,
    private val onDone: () -> Unit,
    private val viaID: MutableState<String?>,
    private val working: MutableState<Boolean>,
    private val problem: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        editConnectionScreenNext(
            recheck,
            scope,
            identity,
            app,
            id,
            server,
            newHost,
            newPort,
            newUser,
            onDone,
            viaID,
            working,
            problem
        )
    }
}
