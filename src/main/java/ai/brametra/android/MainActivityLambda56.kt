/*
 * Zero-argument callbacks that overwrite one captured MutableState with a value fixed by classId:
 * null, a Boolean, a SignedOutView constant, or an incremented count. The state is cast to accept
 * any value, so the caller must pair each id with a state of the matching type.
 */
package ai.brametra.android

import ai.brametra.android.ui.SignedOutView
import androidx.compose.runtime.MutableState

// State setters for MainActivity; classId selects the body.
class MainActivityLambda56(val capture0: MutableState<*>,
    val classId: Byte
    ) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? {
        @Suppress("UNCHECKED_CAST")
        val s = capture0 as MutableState<Any?>
        // The constant is read once here and used by ids 24 to 27.
        val choose = SignedOutView.CHOOSE
        when (classId.toInt()) {
            // Ids 0 to 14 and id 18 clear the state to null.
            0 -> s.value = null
            1 -> s.value = null
            2 -> s.value = null
            3 -> s.value = null
            4 -> s.value = null
            5 -> s.value = null
            6 -> s.value = null
            7 -> s.value = null
            8 -> s.value = null
            9 -> s.value = null
            10 -> s.value = null
            11 -> s.value = null
            12 -> s.value = null
            13 -> s.value = null
            14 -> s.value = null
            // Ids 15 and 16 set true, and ids 17, 19 and 28 set false.
            15 -> s.value = true
            16 -> s.value = true
            17 -> s.value = false
            18 -> s.value = null
            19 -> s.value = false
            // Ids 20 to 23 each select a specific SignedOutView value.
            20 -> s.value = ai.brametra.android.ui.SignedOutView.PASSWORD
            21 -> s.value = ai.brametra.android.ui.SignedOutView.QR
            22 -> s.value = ai.brametra.android.ui.SignedOutView.CREATE
            23 -> s.value = ai.brametra.android.ui.SignedOutView.RECOVER
            24 -> s.value = choose
            25 -> s.value = choose
            26 -> s.value = choose
            27 -> s.value = choose
            28 -> s.value = false
            else -> s.value = (s.value as Number).toInt() + 1
        }
        return kotlin.Unit
    }
}
