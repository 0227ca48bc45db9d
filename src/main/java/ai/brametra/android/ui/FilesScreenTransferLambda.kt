package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

/** Stores the reported transfer as the current one. */
internal class FilesScreenTransferLambda(
    private val transfer: MutableState<Transfer?>,
) : (Transfer) -> Unit {
    override fun invoke(value: Transfer) {
        // Replaces any transfer that was stored before.
        transfer.value = value
    }
}
