package ai.brametra.android.ui

import ai.brametra.android.daemon.TranscriptItem
import ai.brametra.android.daemon.TranscriptRow

import kotlinx.coroutines.delay

/** How long typing in the find bar pauses before a long transcript is searched. */
const val CHAT_FIND_DEBOUNCE_MS = 100L

/**
 * What the open chat hands to the find bar: its current rows, its loading state, the open work
 * sections and the action that loads earlier rows.
 */
class FindHost {
    var earlierNow: Boolean = false

    /**
     * The lateinit members must be set before use, or reading them throws.
     */
    lateinit var loadEarlierAction: () -> Unit

    var loadingNow: Boolean = false

    lateinit var openWork: Set<String>

    lateinit var rowsNow: List<TranscriptRow>

    lateinit var topRow: () -> String?

    /** Starts loading earlier rows, waits up to ten seconds for it to settle, and says whether the rows grew. */
    suspend fun loadEarlier(): Boolean {
        val before = rowsNow.size
        loadEarlierAction()
        var waited = 0
        // Polls every 20 ms, at most 500 times.
        while (waited < 10000) {
            delay(20L)
            waited += 20
            // Stops once loading is over and either the rows changed or nothing earlier remains.
            if (!loadingNow && (rowsNow.size != before || !earlierNow)) break
        }
        return rowsNow.size != before
    }

    /** The ids of the tool items inside work sections that are already open. */
    fun openTools(): Set<String> = (rowsNow).filterIsInstance<TranscriptRow.Work>().filter({ it.key in (openWork) }).flatMap({ it.items }).filterIsInstance<TranscriptItem.Tool>().map({ it.id }).toSet()
}
