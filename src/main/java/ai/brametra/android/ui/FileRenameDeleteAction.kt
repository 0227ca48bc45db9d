/*
 * Closes an entry's menu and records a pending rename or delete request in askingDelegate, as a
 * pair of an action word and the entry.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

import uniffi.hewy_core.FileEntry

internal class FileRenameDeleteAction(
    private val entry: FileEntry,
    private val menuDelegate: MutableState<Any?>,
    private val askingDelegate: MutableState<Any?>,
    private val classId: Byte,
) : Function0<Unit> {
    override fun invoke() =
        when (classId) {
            // Only classId 0 asks for a rename; every other value asks for a delete.
            0.toByte() -> {
                setMenuOpen(menuDelegate, false)
                askingDelegate.value = Pair("rename", entry)
                Unit
            }
            else -> {
                setMenuOpen(menuDelegate, false)
                askingDelegate.value = Pair("delete", entry)
                Unit
            }
        }
}
