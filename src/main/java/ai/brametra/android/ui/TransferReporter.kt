/*
 * Serves as a progress callback that stores each Transfer it receives into transferDelegate,
 * replacing the previous one; both classId branches do the same.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

internal class TransferReporter(
    private val transferDelegate: MutableState<Any?>,
    private val classId: Byte,
) : (Transfer) -> Unit {
    override fun invoke(transfer: Transfer) {
        when (classId) {
            0.toByte() -> transferDelegate.value = transfer
            else -> transferDelegate.value = transfer
        }
    }
}
