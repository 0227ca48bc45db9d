/*
 * Handles chat find-bar callbacks, chosen by classId: 0 moves to the next match on a keyboard
 * action, and any other value takes new query text, cancels pending search work, then clears the
 * results, searches at once or searches after a delay.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.ChatFind
import androidx.compose.foundation.text.KeyboardActionRunner
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ChatFindBarLambda(private val find: ChatFind, private val classId: Byte) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (classId.toInt()) {
            0 -> {
                p1 as KeyboardActionRunner
                find.next()
            }
            else -> {
                val q = p1 as String
                // Identical text returns early, so an unchanged query never restarts the search.
                if (q != find.query) {
                    find.query = q
                    // Supersede any pending debounce or an in-flight older-page extension from the previous query.
                    find.debounce?.cancel()
                    find.paging?.cancel()
                    find.pagings++
                    find.searchingOlder = false
                    if (find.isOpen) {
                        // A blank query clears matches and the current match without running a
                        // search.
                        if (find.blank) {
                            find.matches = emptyList()
                            find.current = null
                        } else if (find.source.rowsNow.size <= 200) {
                            find.search()
                        } else {
                            find.debounce = find.scope.launch { delay(CHAT_FIND_DEBOUNCE_MS);find.search() }
                        }
                    }
                }
            }
        }
    }
}
