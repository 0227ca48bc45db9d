/*
 * Folds a handed-back pending message into the composer's text and attachment lists, and starts
 * coroutines for a bring-into-view responder node. The merge writes into caller-owned snapshot
 * state and then clears the session's handed-back field. That step requires actions to be a
 * SessionModel at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.Content
import ai.brametra.android.daemon.PendingMessage
import ai.brametra.android.daemon.SessionModel
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.NodeCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Merge a handed-back pending message (text, images, files) into the composer. */
private suspend fun appendPendingMessage(
    pending: PendingMessage?,
    attachedImages: SnapshotStateList<Content.Image>,
    attachedFiles: SnapshotStateList<Content.File>,
    actions: ChatActions,
    composerText: MutableState<String>,
) {
    // A null pending message means nothing was handed back, so the composer is left as is.
    if (pending != null) {
        // A blank draft is replaced outright. Otherwise trailing whitespace is trimmed and a blank
        // line is inserted: "draft  " plus "retry" gives "draft\n\nretry".
        composerText.value =
            if (composerText.value.isBlank()) pending.text
            else composerText.value.trimEnd() + "\n\n" + pending.text
        // Pending attachments are appended after any already attached, with no duplicate check.
        attachedImages.addAll(pending.images)
        attachedFiles.addAll(pending.files)
        // Clear the handed-back message so it is merged only once.
        (actions as SessionModel)._ui.update { it.copy(handedBack = null) }
    }
}

/**
 * Only the second launched Job is returned for the caller to cancel; the first runs until it
 * completes or the scope is cancelled.
 */
private fun launchNodeUpdates(
    scope: CoroutineScope,
    node: BringIntoViewResponderNode,
    coordinates: NodeCoordinator,
    rect: () -> Rect?,
    parentRect: () -> Rect?,
): Job {
    scope.launch {
        node.updateData(coordinates, rect)
    }
    return scope.launch {
        node.stop(parentRect)
    }
}
