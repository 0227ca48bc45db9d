/*
 * Wraps a MutableState and an id into a no-argument callback. Each call writes a value chosen by
 * the id into that state: null, true, false, a SignedOutView value, or the current number plus
 * one. The state is stored with its type erased, so the caller must pair each id with a state of
 * the matching type.
 */
package ai.brametra.android

import ai.brametra.android.ui.SignedOutView

import androidx.compose.runtime.MutableState

import kotlin.Unit

class MainActivityKtExternalSyntheticLambda30 : Function0<Any?> {
    val classId: Byte
    val state: MutableState<Any?>

    @Suppress("UNCHECKED_CAST")
    constructor(
        state: MutableState<*>,
        classId: Byte,
    ) {
        this.classId = classId
        this.state = state as MutableState<Any?>
    }

    override fun invoke(): Any? {
        // Ids 24 to 27 all write CHOOSE, which is read once here.
        val choose: SignedOutView = SignedOutView.CHOOSE
        // Example: id 3, used for the chat back callback in this document, writes null. Any id
        // above 28, or a negative one, increments, so a state holding 4 becomes 5. A non-number
        // value makes the cast throw.
        when (classId.toInt()) {
            0 -> state.value = null
            1 -> state.value = null
            2 -> state.value = null
            3 -> state.value = null
            4 -> state.value = null
            5 -> state.value = null
            6 -> state.value = null
            7 -> state.value = null
            8 -> state.value = null
            9 -> state.value = null
            10 -> state.value = null
            11 -> state.value = null
            12 -> state.value = null
            13 -> state.value = null
            14 -> state.value = null
            15 -> state.value = true
            16 -> state.value = true
            17 -> state.value = false
            18 -> state.value = null
            19 -> state.value = false
            20 -> state.value = SignedOutView.PASSWORD
            21 -> state.value = SignedOutView.QR
            22 -> state.value = SignedOutView.CREATE
            23 -> state.value = SignedOutView.RECOVER
            24 -> state.value = choose
            25 -> state.value = choose
            26 -> state.value = choose
            27 -> state.value = choose
            28 -> state.value = false
            else -> state.value = (state.value as Number).toInt() + 1
        }
        return Unit
    }
}
