/*
 * Click handler that either starts the QrCodes start routine at once or defers it behind a prompt,
 * depending on whether "daemon" is among the selected services.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Shows the prompt when "daemon" is selected and the count is positive; otherwise starts setup. */
class SetupScreenKtExternalSyntheticLambda14(val selectedServices: SnapshotStateList<String>, val count: Int, val daemonPromptVisible: MutableState<Boolean>, val model: AppModel, val state1: MutableState<Any?>, val state2: MutableState<Any?>, val connection: ServerConnection, val flag: Boolean, val text: String, val server: Server, val state3: MutableState<Any?>, val state4: MutableState<Any?>, val state5: MutableState<Any?>, val secondList: SnapshotStateList<Any?>, val state6: MutableState<Any?>, val state7: MutableState<Any?>) : Function0<Unit> {
    override fun invoke() {
        // Example: with selectedServices ["daemon"], a count of 0 starts right away, while a count
        // of 3 only sets the prompt flag. The start is then left to the prompt's confirm handler.
        if (!this.selectedServices.contains("daemon") || this.count <= 0) {
            // The start routine takes its arguments in a different order from this class's
            // constructor, and the confirm handler passes the same order.
            QrCodes.`SetupScreen$lambda$35$0$start`(this.model, this.state1, this.state2, this.selectedServices, this.connection, this.flag, this.text, this.server, this.state3, this.state4, this.state5, this.secondList, this.state6, this.state7)
        } else {
            this.daemonPromptVisible.value = true
        }
    }
}
