/*
 * Id 0 toggles the controller's selection mode. Any other id runs the captured FutureTask on the
 * calling thread.
 */
package org.talrelix.terminal

import java.util.concurrent.FutureTask

class TerminalKtExternalSyntheticLambda40(
    val captured: Any?,
    val classId: Byte,
) : () -> Any? {

    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> {
            (captured as SelectionController).toggleSelectionMode()
            Unit
        }

        else -> {
            (captured as FutureTask<*>).run()
            Unit
        }
    }
}
