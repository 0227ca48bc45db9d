/*
 * Wraps one upload so that a single run call passes the shared screen states into it, stores its
 * outcome as the error text, and resets the agent list only after that suspended work returns.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatUi
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import uniffi.hewy_core.FileBrowser

/** Run the files screen's upload through attemptFiles, keep what it reports, then clear the agents state. */
class ChatUploadAttempt(private val context: Context, private val uri: Uri, private val browser: FileBrowser, private val optString: String, private val agents: MutableState<List<AgentInfo>?>, private val ui: MutableState<ChatUi>, private val others: MutableState<List<AgentModels>?>, private val busy: MutableState<Any?>, private val error: MutableState<String?>) {
    suspend fun run() {
        // The returned value replaces error outright, so a null result clears an earlier message,
        // and anything the upload itself wrote to error is overwritten.
        error.value = attemptFiles(filesScreenUpload(context, uri, browser, optString, agents, ui, others, busy, error))
        agents.value = null
    }
}
