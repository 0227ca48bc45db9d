/*
 * Dispatches on classId: 0 takes a String target, moves to it and clears state to null; any other
 * id takes a KeyOption, sets state to false, then applies the key.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.model.KeyOption
import androidx.compose.runtime.MutableState
import kotlin.Unit

/** Forwards a move target or a chosen key to [ChatActions] and resets [state]. */
class ChatScreenActionsLambda(
    val actions: ChatActions,
    val state: MutableState<Any?>,
    val classId: Byte,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (classId.toInt()) {
            0 -> {
                // A value of the wrong type for the branch throws ClassCastException before any
                // action runs or state changes.
                val target = value as String
                actions.moveTo(target)
                state.value = null
            }

            else -> {
                val option = value as KeyOption
                state.value = false
                actions.useKey(option)
            }
        }
    }
}
