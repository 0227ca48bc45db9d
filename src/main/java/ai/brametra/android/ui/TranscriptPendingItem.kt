package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.PendingMessage
import androidx.compose.foundation.lazy.LazyListScope

fun LazyListScope.pendingItems(
    pending: List<PendingMessage>,
    actions: ChatActions,
    goalRunning: Boolean,
) {
    // No key is given, so pending entries are identified only by position; PendingRowContent
    // draws each.
    items(pending.size, itemContent = composableContent(PendingRowContent(pending, actions, goalRunning)))
}
