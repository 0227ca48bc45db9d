/*
 * Builds the submit handler for a server sheet. It clears the error, looks up the connection by
 * server id, then launches in the given scope either the delete work or the normal work, and only
 * the normal work also receives the status list.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server

fun ServerSheetSubmit(model: AppModel, server: Server, error: MutableState<String?>, result: MutableState<String?>, status: MutableState<List<String>>, attempt: MutableIntState, text: String, scope: CoroutineScope, deleteSession: Boolean): () -> Unit =
    {
        error.value = null
        val id = server.id
        val connection = model.connection(id)
        if (deleteSession) {
            scope.launch { ServerSheetPerformDelete(connection, text, server, result, attempt) }
        } else {
            scope.launch { ServerSheetPerform(connection, text, server, result, status, attempt) }
        }
    }
