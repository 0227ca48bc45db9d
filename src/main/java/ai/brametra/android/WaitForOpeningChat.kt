/*
 * Polls the app's connections until one knows the pending session, then opens its chat, and clears
 * opening either way.
 */
package ai.brametra.android

import ai.brametra.android.model.ApiKeysLambda
import ai.brametra.android.model.AppModel

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun waitForOpeningChat(
    opening: MutableStateFlow<String?>,
    openDelegate: MutableState<String?>,
    app: AppModel,
    nav: NavHostController,
) {
    // Returns at once when openDelegate is null, leaving opening untouched.
    val sessionId = openDelegate.value ?: return
    // 60 attempts with 500 ms pauses give about 30 seconds before giving up.
    repeat(60) { // ~30s
        // The first connection whose session lookup succeeds supplies the server id.
        val serverId = app.connections.values
            .firstOrNull { it.session(sessionId) != null }?.serverID
        if (serverId != null) {
            // Open the chat.
            nav.navigate("chat/$serverId/$sessionId", ApiKeysLambda(3))
            opening.value = null
            return
        }
        delay(500)
    }
    // Timed out.
    opening.value = null
}
