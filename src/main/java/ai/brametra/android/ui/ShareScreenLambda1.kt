/*
 * A click handler that sets a three-way Boolean state according to classId and then runs the given
 * function.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

class ShareScreenLambda1(
    private val function: () -> Unit,
    private val state: MutableState<Boolean?>,
    private val classId: Byte,
) : () -> Unit {
    override fun invoke() {
        // For classId 0 and 4 the state becomes null, for 1 it becomes true, and for 2, 3 or any
        // other value it becomes false; the state is always set before the function runs.
        when (classId.toInt()) {
            0 -> {
                state.value =  null 
                function()
            }
            1 -> {
                state.value =  true 
                function()
            }
            2 -> {
                state.value =  false 
                function()
            }
            3 -> {
                state.value =  false 
                function()
            }
            4 -> {
                state.value =  null 
                function()
            }
            else -> {
                state.value =  false 
                function()
            }
        }
    }
}
