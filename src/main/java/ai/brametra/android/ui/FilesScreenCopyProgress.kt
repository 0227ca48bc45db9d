/*
 * Turns each progress update from the core into a Transfer of bytes done and total. classId picks
 * where it goes: 0 sends a "Downloading" label to a callback, and any other value stores the given
 * label into a state. Every update returns true.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

import uniffi.hewy_core.CopyProgress
import uniffi.hewy_core.FileEntry

/** Redraws the byte count as it climbs, into whichever transfer strip the verb wants. */
internal class FilesScreenCopyProgress(private val onProgress: Any, private val entry: Any, private val `classId`: Byte) : CopyProgress {
    override fun update(done: ULong, total: ULong,
            stage: String): Boolean {
        // For 0, onProgress must be a (Transfer) -> Unit and entry a FileEntry; otherwise entry
        // must be a MutableState<Transfer?> and onProgress the label String, or the cast throws.
        when(classId) {
            0.toByte() -> (onProgress as (Transfer) -> Unit).invoke(Transfer(done.toLong(), total.toLong(), "Downloading " + (entry as FileEntry).name))
            else -> {
                (entry as MutableState<Transfer?>).value = Transfer(done.toLong(), total.toLong(), onProgress as String)
            }
        }
        return true
    }
}
