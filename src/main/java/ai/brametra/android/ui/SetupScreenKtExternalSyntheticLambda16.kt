package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Hides the prompt, then starts setup. */
class SetupScreenKtExternalSyntheticLambda16(val model: AppModel, val server: Server, val connection: ServerConnection, val daemonPromptVisible: MutableState<Boolean>, val state1: MutableState<Any?>, val state2: MutableState<Any?>, val state3: MutableState<Any?>, val state4: MutableState<Any?>, val state5: MutableState<Any?>, val state6: MutableState<Any?>, val state7: MutableState<Any?>, val selectedServices: SnapshotStateList<String>, val secondList: SnapshotStateList<Any?>, val text: String, val flag: Boolean) : Function0<Unit> {
    /**
     * Second half of the prompt path: it runs after the other click handler has set the prompt
     * flag instead of starting.
     */
    override fun invoke() {
        // The flag is cleared before the start routine runs, so the prompt is already marked
        // hidden while setup begins.
        this.daemonPromptVisible.value = false
        // The arguments match the direct-start call exactly, so confirming the prompt starts setup
        // the same way as the no-prompt path.
        QrCodes.`SetupScreen$lambda$35$0$start`(this.model, this.state1, this.state2, this.selectedServices, this.connection, this.flag, this.text, this.server, this.state3, this.state4, this.state5, this.secondList, this.state6, this.state7)
    }
}
