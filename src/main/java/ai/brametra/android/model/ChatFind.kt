package ai.brametra.android.model

import ai.brametra.android.daemon.TranscriptItem
import ai.brametra.android.findLeaves
import ai.brametra.android.ui.FindHost
import ai.brametra.android.ui.FindMarks
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Find-in-chat state: the query, its matches and the current one. */
class ChatFind(internal val scope: CoroutineScope, internal val source: FindHost) {
    var isOpen by mutableStateOf(false)
    var query by mutableStateOf("")
    var matches by mutableStateOf(emptyList<FindMatch>())
    var current by mutableStateOf<Int?>(null)
    /** True once no older messages remain to search. */
    var complete by mutableStateOf(true)
        private set
    var searchingOlder by mutableStateOf(false)
    /** The match to show: (serial, match). */
    var request: Pair<Int, FindMatch>? by mutableStateOf(null)
        private set
    /** Bumped on every open, to request focus. */
    var focusRequests by mutableIntStateOf(0)
    /** Set once a match is shown. */
    var showedMatch = false
    /** Serial of the last show request. */
    private var requests = 0
    internal var debounce: Job? = null
    private var refreshing: Job? = null
    internal var paging: Job? = null
    internal var pagings = 0

    val blank get() = query.isBlank()

    /** The status line beside the box. */
    val status: String get() = when {
        searchingOlder -> "Searching older messages…"
        blank -> ""
        matches.isEmpty() -> "Not found"
        else -> {
            // A trailing "+" shows more may exist in older messages, as in "3 of 12+".
            val count = matches.size.toString() + if (complete) "" else "+"
            current?.let { "${it + 1} of $count" } ?: count
        }
    }

    /** Open find, or only request focus again when it is already open. */
    fun open() {
        val wasClosed = !isOpen
        if (wasClosed) {
            isOpen = true
            showedMatch = false
        }
        focusRequests += 1
        // Reopening with a kept query searches again, since the rows may have changed while
        // closed.
        if (wasClosed && !blank) search()
    }

    /** The highlights for a row, or null when it holds no match. */
    fun marks(item: String): FindMarks? {
        if (!isOpen || blank || matches.isEmpty() || matches.none { it.item == item }) return null
        val here = current?.let { matches.getOrNull(it) }?.takeIf { it.item == item }
        // A row holding matches but not the current one gets ordinal 0 and no leaf.
        return FindMarks(query, here?.leaf, here?.ordinal ?: 0)
    }

    /** Show the next match; past the last, wrap to the first, loading older messages first if some remain. */
    fun next() {
        if (!isOpen || blank || searchingOlder) return
        if (matches.isEmpty()) {
            if (!complete) page(Goal.Any)
            return
        }
        // With no current match, stepping forward starts at the first one.
        val following = (current ?: -1) + 1
        when {
            following < matches.size -> show(following)
            complete -> show(0)
            else -> page(Goal.Start)
        }
    }

    /** Show the previous match, paging back past the first. */
    fun previous() {
        if (!isOpen || blank || searchingOlder) return
        if (matches.isEmpty()) {
            if (!complete) page(Goal.Any)
            return
        }
        // With no current match, stepping back starts at the last one.
        val previous = (current ?: matches.size) - 1
        when {
            previous >= 0 -> show(previous)
            complete -> show(matches.size - 1)
            else -> page(Goal.Before(matches.first()))
        }
    }

    private fun show(index: Int) {
        current = index
        // A fresh serial makes asking for the same match twice still count as a new request.
        requests += 1
        request = requests to matches[index]
        showedMatch = true
    }

    /** Search the loaded messages; with none found and older remaining, page back. */
    fun search() {
        matches = ai.brametra.android.matches(query, source.rowsNow, source.openTools())
        complete = !source.earlierNow
        current = null
        // Defaults to the last match when the top visible row is unknown or lies below every
        // match.
        var target = matches.lastIndex.takeIf { it >= 0 }
        val top = if (target != null) source.topRow() else null
        if (target != null && top != null) {
            // Prefer the first match at or below the top visible row.
            val order = source.rowsNow.withIndex().associate { (i, r) -> r.key to i }
            val topOrder = order[top]
            if (topOrder != null) {
                // With rows in order 0..9 and the top visible row at 5, this picks the first match
                // in row 5 or later.
                target = matches.indexOfFirst { (order[it.row] ?: -1) >= topOrder }
                    .let { if (it >= 0) it else target }
            }
        }
        when {
            target != null -> show(target)
            !complete && !blank -> page(Goal.Any)
        }
    }

    /** Re-run the search, keeping the current match where it can. */
    fun refresh() {
        if (blank) return
        val held = current?.let { matches.getOrNull(it) }
        matches = ai.brametra.android.matches(query, source.rowsNow, source.openTools())
        complete = !source.earlierNow
        // Keeps the same match if it survives, else clamps the old index; with no matches, -1 is
        // dropped to null.
        current = held?.let { h -> matches.indexOfFirst { it.isSame(h) }.takeIf { it >= 0 } }
            ?: current?.coerceAtMost(matches.size - 1)?.takeIf { it >= 0 }
    }

    /** Typing searches after a pause. */
    fun type(text: String) {
        query = text
        debounce?.cancel()
        // A pending refresh would redo the work of the coming search.
        refreshing?.cancel()
        val blanked = text.isBlank()
        if (blanked) {
            paging?.cancel()
            // Bumping the counter marks any running page job stale even if it has not seen its
            // cancellation yet.
            pagings += 1
            searchingOlder = false
            matches = emptyList()
            current = null
            return
        }
        debounce = scope.launch {
            delay(100)
            search()
        }
    }

    /** Re-run the search after a short pause. */
    fun scheduleRefresh() {
        if (!blank) {
            refreshing?.cancel()
            refreshing = scope.launch {
                delay(250)
                refresh()
            }
        }
    }

    /** Load older messages until the goal is reached or none remain, then show the match it asks for. */
    fun page(goal: Goal) {
        paging?.cancel()
        val stamp = ++pagings
        val asked = query
        searchingOlder = true
        paging = scope.launch {
            // A newer page call, a changed query or closing find makes this job stale, so it stops
            // before touching the state again.
            fun current() = isOpen && query == asked && stamp == pagings
            try {
                if (source.earlierNow) {
                    if (!current()) return@launch
                    var loaded = source.loadEarlier()
                    while (true) {
                        if (!current()) return@launch
                        refresh()
                        val guarded = when (goal) {
                            Goal.Any -> matches.isNotEmpty()
                            Goal.Start -> !source.earlierNow
                            is Goal.Before -> matches.indexOfFirst { it.isSame(goal.first) } > 0
                        }
                        // Loading stops when a load brings nothing, the goal is met, or no older
                        // messages remain.
                        if (loaded && !guarded && source.earlierNow) {
                            if (!current()) return@launch
                            loaded = source.loadEarlier()
                        } else break
                    }
                }
                complete = !source.earlierNow
                when (goal) {
                    Goal.Any -> if (matches.isNotEmpty()) show(matches.lastIndex)
                    Goal.Start -> if (matches.isNotEmpty()) show(0)
                    is Goal.Before -> {
                        val reached = matches.indexOfFirst { it.isSame(goal.first) }
                        when {
                            reached > 0 -> show(reached - 1)
                            matches.isNotEmpty() -> show(matches.lastIndex)
                        }
                    }
                }
            } finally {
                // Only the latest paging job clears the flag, so a cancelled older job cannot hide
                // the spinner of its replacement.
                if (stamp == pagings) searchingOlder = false
            }
        }
    }

    /** What paging older messages should reach. */
    sealed interface Goal {
        data object Any : Goal
        data object Start : Goal
        data class Before(val first: FindMatch) : Goal
    }

    companion object {
        /** An item's searchable text: its leaves as find searches them, one a line. */
        fun text(item: TranscriptItem): String = findLeaves(item, true).joinToString("\n") { it.second }
    }
}
