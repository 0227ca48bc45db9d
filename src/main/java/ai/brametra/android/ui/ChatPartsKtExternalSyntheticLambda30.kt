/*
 * Ends or discards a captured dictation. classId 0 calls finish, and any other value deletes the
 * pending item, clears it and sets the state to Idle.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Dictation

class ChatPartsKtExternalSyntheticLambda30(@JvmField val dictation: Dictation?, @JvmField val classId: Byte) : () -> Unit {
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                dictation?.finish()
            }
            else -> {
                // With a null dictation both branches do nothing.
                if (dictation != null) {
                    dictation.pending?.delete()
                    dictation.pending = null
                    dictation._state.value = Dictation.State.Idle
                }
            }
        }
    }
}
