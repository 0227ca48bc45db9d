/*
 * Gives a click handler one fixed write to a shared state. Depending on classId, invoking it
 * stores true, false, null or a fixed string into state, and ids 7 and 8 go through
 * setChatMenuExpanded. The state is typed Any?, so nothing checks that the written value suits its
 * readers.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

// One class serves many click handlers; classId picks which state update runs.
class ChatScreenLambda7(val state: MutableState<Any?>, val classId: Byte) : () -> Unit {
    /**
     * Each call overwrites state.value outright. Ids past 28 and negative bytes take the else
     * branch and store false, so classId 29 behaves like 28.
     */
    override fun invoke(): Unit { when (classId.toInt()) {
        0 -> { state.value = true }
        1 -> { state.value = false }
        2 -> { state.value = null }
        3 -> { state.value = null }
        4 -> { state.value = null }
        5 -> { state.value = "goal" }
        6 -> { state.value = true }
        7 -> { setChatMenuExpanded(state, true) }
        8 -> { setChatMenuExpanded(state, false) }
        9 -> { state.value = "draftFolder" }
        10 -> { state.value = true }
        11 -> { state.value = true }
        12 -> { state.value = false }
        13 -> { state.value = false }
        14 -> { state.value = false }
        15 -> { state.value = false }
        16 -> { state.value = false }
        17 -> { state.value = true }
        18 -> { state.value = false }
        19 -> { state.value = false }
        20 -> { state.value = null }
        21 -> { state.value = null }
        22 -> { state.value = null }
        23 -> { state.value = true }
        24 -> { state.value = false }
        25 -> { state.value = false }
        26 -> { state.value = false }
        27 -> { state.value = true }
        28 -> { state.value = false }
        else -> { state.value = false }
    } }
}

/** Opens or closes the chat's menu, whose state the menu's lambdas share. */
internal fun setChatMenuExpanded(state: MutableState<Any?>, expanded: Boolean) {
    state.value = expanded
}
