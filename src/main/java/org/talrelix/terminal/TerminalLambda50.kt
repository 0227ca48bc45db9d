package org.talrelix.terminal

import android.view.KeyEvent
import android.view.View

/** The key listener of an [ImeInputView]: hardware keys go to its keyboard handler. */
class TerminalLambda50(val inputView: ImeInputView) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean =
        inputView.keyboardHandler.onKeyEvent(event)
}
