/*
 * Holds one of three flag-driven actions, chosen by classId, over two captured values. Id 0
 * publishes a text paint unless flag is set. Id 1 sets the anchor type and calls back with the
 * inverted flag. Any other id unregisters a saved-state key, but only when flag is set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package org.talrelix.terminal

import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.runtime.MutableState
import androidx.savedstate.internal.SavedStateRegistryImpl
import com.google.android.gms.common.api.Api

class TerminalKtExternalSyntheticLambda32 : () -> Any? {

    val classId: Byte
    val flag: Boolean
    val first: Any?
    val second: Any?

    constructor(state: MutableState<*>, function: (Boolean) -> Unit, flag: Boolean) {
        classId = 1
        second = state
        first = function
        this.flag = flag
    }

    constructor(classId: Byte, first: Any?, second: Any?, flag: Boolean) {
        this.classId = classId
        this.flag = flag
        this.first = first
        this.second = second
    }

    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> {
            val flag = this.flag
            val textPaint = first as TerminalTextPaint
            val calculated = second as MutableState<TerminalTextPaint>
            // A set flag leaves the previously stored paint in place.
            if (!flag) {
                calculated.value = textPaint
            }
            Unit
        }

        1 -> {
            val state = second as MutableState<ExposedDropdownMenuAnchorType>
            val function = first as (Boolean) -> Unit
            val flag = this.flag
            // The anchor type is stored before the callback receives the inverted flag.
            state.value = ExposedDropdownMenuAnchorType.PrimaryNotEditable
            // Example: flag true passes false to the callback.
            function.invoke(!flag)
            Unit
        }

        else -> {
            val flag = this.flag
            val api = first as Api<*>
            val key = second as String
            // The key is removed only when flag is set; unregistering takes the registry lock so it
            // cannot interleave with other registry changes.
            if (flag) {
                val savedStateRegistryImpl = api.zaa() as SavedStateRegistryImpl
                savedStateRegistryImpl.unregisterSavedStateProvider(key)
            }
            Unit
        }
    }
}
