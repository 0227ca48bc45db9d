/*
 * Runs as a coroutine body that reloads the file list through loadFiles, passing the shared
 * browser, path, entries and problem states; FileEntryAction launches it with classId 2 after
 * storing a folder's path.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

internal class FilesLoadCoroutine(
    private val browserDelegate: MutableState<Any?>,
    private val pathDelegate: MutableState<Any?>,
    private val entriesDelegate: MutableState<Any?>,
    private val problemDelegate: MutableState<Any?>,
    private val classId: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every classId makes the same call.
        when (classId) {
            0.toByte() -> loadFiles(browserDelegate, pathDelegate, entriesDelegate, problemDelegate)
            1.toByte() -> loadFiles(browserDelegate, pathDelegate, entriesDelegate, problemDelegate)
            else -> loadFiles(browserDelegate, pathDelegate, entriesDelegate, problemDelegate)
        }
    }
}
