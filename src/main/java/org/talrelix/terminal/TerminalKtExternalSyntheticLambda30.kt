/*
 * Applies IME settings to an optional view. Input is allowed only when imeEnabled holds and the
 * state check returns false, and visibility observation follows observeIme. A null view is
 * skipped.
 */
package org.talrelix.terminal

import androidx.compose.runtime.MutableState

class TerminalKtExternalSyntheticLambda30(
    val view: ImeInputView?,
    val imeEnabled: Boolean,
    val observeIme: Boolean,
    val state: MutableState<Boolean>,
) : () -> Any? {

    override fun invoke(): Any? {
        if (view != null) {
            view.setImeAllowed(imeEnabled && !`TerminalWithAccessibility__Ubu13E$lambda$57`(state))
        }
        if (view != null) {
            view.observeImeVisibility(observeIme)
        }
        return Unit
    }
}
