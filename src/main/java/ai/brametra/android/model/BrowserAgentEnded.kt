package ai.brametra.android.model

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Six seconds later, drops the page's driving activity. It won't touch a newer activity on the
 * page (the token guards that).
 */
internal suspend fun BrowserAgent.endDriving(pageId: String, token: Long) {
    delay(6000)
    _driving.update { all ->
        val current = all[pageId]
        // Removes the entry only while its token still matches, so a newer activity survives.
        if (current != null && current.token == token) all - pageId else all
    }
}
