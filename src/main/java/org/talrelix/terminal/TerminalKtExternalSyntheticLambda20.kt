package org.talrelix.terminal

import androidx.compose.runtime.MutableState

/**
 * Id 0 sets the state to true. Any other id sets it to false.
 */
class TerminalKtExternalSyntheticLambda20(
    val state: MutableState<Boolean>,
    val classId: Byte,
) : () -> Any? {

    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> {
            state.value = true
            Unit
        }

        else -> {
            state.value = false
            Unit
        }
    }
}
