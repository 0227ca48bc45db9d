/*
 * Runs one of five small actions on a single captured state, chosen by classId. The actions toggle
 * a Boolean, replace an anchor type, read layout coordinates, set the state to true, or clear
 * the state to false.
 */
package org.talrelix.terminal

import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

/** Several merged no-argument lambda bodies over one state, selected by [classId]. */
class TerminalLambda17(val captured0: MutableState<Any?>, val classId: Byte) :
    () -> Any? {
    override fun invoke(): Any? {
        val unit = Unit
        val state = this.captured0
        when (this.classId.toInt()) {
            0 -> {
                state.value = (state.value as Boolean).not()
                return unit
            }

            1 -> {
                // The cast checks the current value's type before it is replaced with the primary
                // not-editable anchor type.
                state.value as ExposedDropdownMenuAnchorType
                state.value = ExposedDropdownMenuAnchorType.PrimaryNotEditable
                return unit
            }

            2 -> return state.value as LayoutCoordinates?
            3 -> {
                state.value = true
                return unit
            }

            else -> {
                state.value = false
                return unit
            }
        }
    }
}
