/*
 * Runs one file upload through attemptFiles, stores the message it returns in status, then resets
 * the shared agent list to null.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatUi

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import uniffi.hewy_core.FileBrowser

private class ChatScreenUpload(
    private val context: Context,
    private val uri: Uri,
    private val browser: FileBrowser,
    private val destination: String,
    private val agents: MutableState<List<AgentInfo>?>,
    private val ui: State<ChatUi?>,
    private val others: MutableState<List<AgentModels>>,
    private val uploadState: MutableState<String?>,
    private val status: MutableState<String?>,
) {
    suspend fun upload() {
        // Every shared state is handed on to FilesUpload. The value attemptFiles returns then
        // overwrites status.
        status.value = attemptFiles(FilesUpload(context, uri, browser, destination, agents, ui, others, uploadState, status))
        // Reached only after attemptFiles returns, so a thrown failure leaves agents unchanged.
        agents.value = null
    }
}
