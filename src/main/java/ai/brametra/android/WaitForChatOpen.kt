/*
 * Opens the chat for a pending session once some connection reports it, then clears opening
 * whether or not a match came.
 */
package ai.brametra.android

import ai.brametra.android.model.ApiKeysExternalSyntheticLambda0
import ai.brametra.android.model.AppModel
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

// Polls up to 60 times, 500 ms apart, for a connection that knows the session, then opens its chat.
suspend fun waitForChatOpen(opening: MutableStateFlow<String?>, open: State<String?>, app: AppModel, nav: NavHostController) {
    // With no session id, returns early and leaves opening untouched; want is read once, so later
    // changes are ignored.
    val want = open.value ?: return
    repeat(60) {
        val found = app.connections.values.firstOrNull { it.session(want) != null }
        val sid = found?.serverID
        // A matching connection with a null serverID counts as a miss.
        if (sid != null) {
            nav.navigate("chat/$sid/$want", ApiKeysExternalSyntheticLambda0(1) as NavOptionsBuilder.() -> Unit)
            opening.value = null
            return
        }
        delay(500)
    }
    // Reached after about 30 s (60 × 500 ms) without a match.
    opening.value = null
}
