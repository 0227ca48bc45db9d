/*
 * Writes the callback argument into one shared MutableState, with kind only choosing the cast that
 * guards the write: ManagedKey for 13, Boolean for 14, 15, 24 and 26 upward, and String otherwise.
 * Kind 23 stores a filtered string. A mismatched argument throws ClassCastException before the
 * state changes.
 */
package ai.brametra.android

import ai.brametra.android.sync.ManagedKey
import androidx.compose.runtime.MutableState

/** Callbacks that store the received value in [state]; [kind] selects the value's type. */
class MainActivityStateSetters(private val state: MutableState<*>, private val kind: Byte) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val target = state as MutableState<Any?>
        when (kind.toInt()) {
            // The String casts reject null.
            0 -> target.value = obj as String
            1 -> target.value = obj as String
            2 -> target.value = obj as String
            3 -> target.value = obj as String
            4 -> target.value = obj as String
            5 -> target.value = obj as String
            6 -> target.value = obj as String
            7 -> target.value = obj as String
            8 -> target.value = obj as String
            9 -> target.value = obj as String
            10 -> target.value = obj as String
            11 -> target.value = obj as String
            12 -> target.value = obj as String
            13 -> target.value = obj as ManagedKey
            14 -> target.value = obj as Boolean
            15 -> target.value = obj as Boolean
            16 -> target.value = obj as String
            17 -> target.value = obj as String
            18 -> target.value = obj as String
            19 -> target.value = obj as String
            20 -> target.value = obj as String
            21 -> target.value = obj as String
            22 -> target.value = obj as String
            // Keep only the digits of the input.
            23 -> target.value = (obj as String).filter { Character.isDigit(it) }
            24 -> target.value = obj as Boolean
            25 -> target.value = obj as String
            26 -> target.value = obj as Boolean
            27 -> target.value = obj as Boolean
            28 -> target.value = obj as Boolean
            else -> target.value = obj as Boolean
        }
        return Unit
    }
}
