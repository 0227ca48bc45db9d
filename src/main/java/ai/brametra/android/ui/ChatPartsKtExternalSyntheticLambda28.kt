/*
 * Removes the element at the captured index from a Compose snapshot list when invoked, and both
 * classId values do the same.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.snapshots.SnapshotStateList

class ChatPartsKtExternalSyntheticLambda28(@JvmField val list: SnapshotStateList<*>, @JvmField val index: Int, @JvmField val classId: Byte) : () -> Unit {
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                // Throws IndexOutOfBoundsException if the list has shrunk since the index was
                // captured.
                list.removeAt(index)
            }
            else -> {
                list.removeAt(index)
            }
        }
    }
}
