/*
 * Applies the change a dialog asked for through `FileBrowser`, then reloads the current folder's
 * listing with `loadFiles`.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

/** Make the change the dialog asked for, then refresh; a new folder has no [entry]. */
internal suspend fun filesEntryOperation(
    what: String,
    browser: FileBrowser,
    entry: FileEntry?,
    path: MutableState<String>,
    name: MutableState<String>,
    browserState: MutableState<FileBrowser?>,
    entries: MutableState<List<FileEntry>>,
    problem: MutableState<String?>,
) {
    // Any value other than "folder" or "rename", such as "delete", removes the entry.
    when (what) {
        "folder" -> {
            // For example, path "/docs/" and name " a " give "/docs/a".
            val target = path.value.trimEnd('/') + "/" + name.value.trim()
            browser.makeFolder(target)
        }
        "rename" -> {
            // The entry keeps its parent folder, so "/docs/old.txt" renamed to "new.txt" becomes
            // "/docs/new.txt".
            val to = entry!!.path.substringBeforeLast("/") + "/" + name.value.trim()
            browser.rename(entry.path, to)
        }
        else -> browser.remove(entry!!.path)
    }
    // If a browser call above throws, this reload is skipped.
    loadFiles(browserState, path, entries, problem)
}
