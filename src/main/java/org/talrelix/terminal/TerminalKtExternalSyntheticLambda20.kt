package org.talrelix.terminal

import androidx.compose.runtime.MutableState

/**
 * Id 0 passes true through the helper. Any other id sets the state to false directly.
 */
class TerminalKtExternalSyntheticLambda20(
    val state: MutableState<Boolean>,
    val classId: Byte,
) : () -> Any? {

    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> {
            `TerminalWithAccessibility__Ubu13E$lambda$117$13`(state, true)
            Unit
        }

        else -> {
            state.value = false
            Unit
        }
    }
}
