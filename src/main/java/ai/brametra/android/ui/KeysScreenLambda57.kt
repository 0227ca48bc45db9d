/*
 * Clears the pending flag and then sets the held flag from model.keys.holds(keyId), so both states
 * change in one call; both variants do exactly the same.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel

import androidx.compose.runtime.MutableState

import kotlin.jvm.functions.Function0

/** Closes the pending state and refreshes whether this device holds the key. */
class KeysScreenLambda57(
    val model: AppModel,
    val keyId: String,
    val pending: MutableState<Boolean>,
    val held: MutableState<Boolean>,
    variant: Byte,
) : Function0<Any?> {
    val classId: Byte = variant

    override fun invoke(): Any? {
        when (classId.toInt()) {
            0 -> {
                pending.value = false
                // Held is re-read from the model rather than assumed, so it matches the keys store
                // at the moment of the call.
                held.value = model.keys.holds(keyId)
                return Unit
            }
            else -> {
                pending.value = false
                held.value = model.keys.holds(keyId)
                return Unit
            }
        }
    }
}
