/*
 * Stores its argument in the held Compose state, cast by classId: mostly a String, a ManagedKey
 * for 14, a Boolean otherwise.
 */
package ai.brametra.android

import ai.brametra.android.sync.ManagedKey
import androidx.compose.runtime.MutableState

class MainActivityKtExternalSyntheticLambda93(val state: MutableState<Any?>, val classId: Byte) : Function1<Any?, Unit> {
    override fun invoke(obj: Any?) {
        when (this.classId.toInt()) {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 15, 17, 18, 19, 20, 21, 22, 24, 25, 27 -> state.value = obj as String
            14 -> state.value = obj as ManagedKey
            // Keeps only digits, so "12a-3" is stored as "123".
            23 -> state.value = (obj as String).filter { it.isDigit() }
            else -> state.value = obj as Boolean
        }
    }
}
