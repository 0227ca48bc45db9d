/*
 * Composable content for a text button that confirms the prompt. It builds a click handler that
 * hides the prompt and starts setup, then reuses that handler across recompositions until one of
 * its keys changes. The model, connection, flag, text and server are compared as keys; the state
 * holders and lists are not. So a reused handler keeps the ones captured when it was built.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Text button whose remembered click handler hides the prompt and starts setup. */
class SetupScreenKtExternalSyntheticLambda3(val model: AppModel, val server: Server, val connection: ServerConnection, val daemonPromptVisible: MutableState<Boolean>, val state1: MutableState<Any?>, val state2: MutableState<Any?>, val state3: MutableState<Any?>, val state4: MutableState<Any?>, val state5: MutableState<Any?>, val state6: MutableState<Any?>, val state7: MutableState<Any?>, val selectedServices: SnapshotStateList<String>, val secondList: SnapshotStateList<Any?>, val text: String, val flag: Boolean) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // The low two bits decide whether skipping is allowed. flags 2 gives false, so it may
        // skip; flags 3 gives true, because 3 and 3 is 3.
        val parametersChanged = (flags and 3) != 2
        val gapComposer = composer as GapComposer
        // Bit 1 of flags is passed separately and can force the body to run even when nothing
        // changed.
        if (gapComposer.shouldExecute(flags and 1, parametersChanged)) {
            // Non-short-circuit: every key is compared each time.
            val keysChanged = gapComposer.changedInstance(this.model) or
                gapComposer.changedInstance(this.connection) or
                gapComposer.changed(this.flag) or
                gapComposer.changed(this.text) or
                gapComposer.changedInstance(this.server)
            var onClick = gapComposer.rememberedValue()
            // Composer.Empty marks the first composition, when nothing has been remembered yet.
            if (keysChanged || onClick === Composer.Empty) {
                val lambda = SetupScreenKtExternalSyntheticLambda16(this.model, this.server, this.connection, this.daemonPromptVisible, this.state1, this.state2, this.state3, this.state4, this.state5, this.state6, this.state7, this.selectedServices, this.secondList, this.text, this.flag)
                // Saved before use, so the next recomposition finds this handler unless a key
                // changes.
                gapComposer.updateRememberedValue(lambda)
                onClick = lambda
            }
            @Suppress("UNCHECKED_CAST")
            CardKt.TextButton(onClick as Function0<Unit>, null, false, null, null, null, ComposableSingletonsCommonKt.`_lambda$_1694991079`, gapComposer, 805306368, 510)
        } else {
            // When skipped, the previous button, including its remembered handler, stays as it
            // was.
            gapComposer.skipToGroupEnd()
        }
    }
}
