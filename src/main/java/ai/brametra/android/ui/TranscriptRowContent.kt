/*
 * Serves as the transcript list's item-content function, choosing for each index between a single
 * item and a grouped work block. Single rows get find marks through a composition local and may be
 * followed by a copy row. Work rows get remembered callbacks.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.TranscriptRow
import ai.brametra.android.model.ChatFind
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import kotlin.jvm.functions.Function4

/**
 * Row body for the transcript LazyColumn.
 */
class TranscriptRowContent(
    private val items: List<TranscriptRow>,
    private val trimmed: Set<String>,
    private val actions: ChatActions,
    private val openWork: Set<String>,
    private val find: ChatFind?,
    // Row index → replies of the turn that ends at that row, shown as a copy row.
    private val turnReplies: Map<Int, List<String>>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(s: LazyItemScope, i: Int, c: Composer, ch: Int) {
        // Index i must lie within items, and the same i is the key into turnReplies.
        when (val row = items[i]) {
            is TranscriptRow.Single ->
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Find marks for this row's item.
                    CompositionLocalProvider(
                        LocalFindMarks provides find?.marks(row.item.id),
                    ) { SingleRowContent(actions, row) }
                    // Only indices present in turnReplies get a copy row, which holds that turn's
                    // reply ids.
                    turnReplies[i]?.let { ids ->
                        TurnCopyRow(ids)
                    }
                }
            is TranscriptRow.Work -> {
                // Remembered against actions, so Work keeps the same callback between
                // recompositions until actions changes.
                val onLoadWhole = remember(actions) { actions::loadWhole }
                val workExpanded = row.key in openWork
                // Keyed on both openWork and row, so the toggle is rebuilt whenever the open set
                // or this row changes.
                val onToggleWork = remember(openWork, row) {
                    WorkOpenToggle(openWork, row)
                }
                val onFindSelect = remember(find) { FindSelectHandler(find) }
                Work(row.items, trimmed, onLoadWhole, workExpanded, onToggleWork, onFindSelect)
            }
        }
    }
}
