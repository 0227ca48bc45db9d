/*
 * A no-argument function object that, on each call, sets a nullable Boolean state to true, false
 * or null as its classId selects, and returns nothing.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

// Each id writes its own fixed value into the shared state.
class MarkdownStateSetter(
    private val state: MutableState<Boolean?>, classId: Byte,
) : () -> Unit {
    /**
     * Ids outside 0 to 28, negative ones included, fall to the else branch and write true.
     */
    override fun invoke() { when (classId.toInt()) {
    0 -> state.value = true
    // Null is a third value here, distinct from false.
    1 -> state.value = null
    2 -> state.value = true
    3 -> state.value = true
    4 -> state.value = true
    5 -> state.value = true
    6 -> state.value = true
    7 -> state.value = false
    8 -> state.value = false
    9 -> state.value = true
    10 -> state.value = null
    11 -> state.value = false
    12 -> state.value = null
    13 -> state.value = null
    14 -> state.value = null
    15 -> state.value = true
    16 -> state.value = true
    17 -> state.value = false
    18 -> state.value = null
    19 -> state.value = null
    20 -> state.value = null
    21 -> state.value = null
    22 -> state.value = true
    23 -> state.value = false
    24 -> state.value = true
    25 -> state.value = false
    26 -> state.value = true
    27 -> state.value = true
    28 -> state.value = false
    else -> state.value = true
} }
    private val classId: Byte = classId
}
