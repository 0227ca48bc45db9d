package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.TranscriptRow
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

/** One row of the transcript: a single item with its turn's copy row, or a group of work items. */
@Composable
fun ChatTranscriptItem(row: TranscriptRow, prefix: Set<String>, actions: ChatActions, copies: Map<Int, List<String>>, index: Int) {
    // Work rows never get a copy row, even when copies has an entry for their index.
    when (row) {
        is TranscriptRow.Single -> {
            Column {

                Item(actions, row.item)

                // The copy row appears only when replies are recorded for this row's index.
                copies[index]?.let { TurnCopyRow(it) }
            }
        }
        is TranscriptRow.Work -> Work(row.items, prefix, actions::loadWhole)
    }
}
