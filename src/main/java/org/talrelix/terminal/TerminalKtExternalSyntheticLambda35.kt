/*
 * Runs a select-all command and then sets the state to false. Id 0 selects everything, and any
 * other id selects only the visible part.
 */
package org.talrelix.terminal

import androidx.compose.runtime.MutableState

class TerminalKtExternalSyntheticLambda35(
    val controller: SelectionController,
    val state: MutableState<Boolean>,
    val classId: Byte,
) : () -> Any? {

    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> {
            controller.selectAll()
            state.value = false
            Unit
        }

        else -> {
            controller.selectAllVisible()
            state.value = false
            Unit
        }
    }
}
