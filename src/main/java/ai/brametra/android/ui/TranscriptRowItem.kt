/*
 * Adds one lazy-list entry per transcript row, drawing TranscriptRowBody inside FoundRow so the
 * optional find state can mark each row by its key.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.TranscriptRow
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed

fun LazyListScope.rowItems(
    rows: List<TranscriptRow>,
    trimmed: Set<String>,
    actions: ChatActions,
    turnReplies: Map<String, List<TranscriptItem>>,
    find: ChatFindState? = null,
) {
    // Row keys must be unique or the lazy list throws; the label groups rows for reuse.
    itemsIndexed(
        items = rows,
        key = { _, row -> row.key },
        contentType = { _, row -> row.label() },
    ) { index, row ->
        FoundRow(find, row.key) {
            TranscriptRowBody(row, trimmed, actions, turnReplies, index)
        }
    }
}
