/*
 * Launches one change on the FileBrowser, turns any failure into a message, reloads the listing
 * whatever the outcome, and writes the message after loadFiles, which also receives problemState.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

// Creates a folder, renames or removes an entry, then reloads the listing.
fun CoroutineScope.changeFile(
    what: String,
    browser: FileBrowser,
    entry: FileEntry?,
    pathState: MutableState<String>,
    nameState: MutableState<String>,
    browserState: MutableState<FileBrowser?>,
    entriesState: MutableState<List<FileEntry>>,
    problemState: MutableState<String?>,
) = launch {
    val problem = try {
    // Example: path "/docs/" with name " a " makes "/docs/a"; renaming "/docs/x.txt" to "y.txt"
    // keeps the parent, giving "/docs/y.txt"; any other what removes the entry.
    when (what) {
        "folder" -> browser.makeFolder(pathState.value.trimEnd('/') + "/" + nameState.value.trim())
        "rename" -> browser.rename(entry!!.path, entry.path.substringBeforeLast("/") + "/" + nameState.value.trim())
        else -> browser.remove(entry!!.path)
    }
        null
    } catch (e: CancellationException) {
        // Rethrown so cancellation stops the coroutine instead of becoming a problem message.
        throw e
    } catch (e: Exception) {
        // Falls back to toString when the exception has no message.
        e.message ?: e.toString()
    }
    loadFiles(browserState, pathState, entriesState, problemState)
    if (problem != null) problemState.value = problem
}
