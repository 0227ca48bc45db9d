/*
 * Click handler that clears job and then, only when a browser is present, launches
 * filesScreenUpload for entry in scope with the shared busy, problem, release, plan and selection
 * states.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

class SetupScreenUploadBinary(
    private val job: MutableState<Job?>,
    private val browser: FileBrowser?,
    private val sessionName: String,
    private val entry: FileEntry,
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val problem: MutableState<String?>,
    private val release: MutableState<*>,
    private val plan: MutableState<*>,
    private val selection: MutableState<*>,
) : () -> Unit {
    override fun invoke() {
        // job is cleared without cancelling, so any job held there keeps running.
        job.value = null
        // With a null browser the click does nothing beyond clearing job.
        browser?.let {
            scope.launch {
                filesScreenUpload(sessionName, it, entry, busy, problem, release, plan, selection)
            }
        }
    }
}
