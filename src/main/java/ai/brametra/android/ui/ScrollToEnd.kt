package ai.brametra.android.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

/**
 * Jumps to the newest row when content lands and we're still pinned to the tail.
 * Deliberately a JUMP, not an animation. Waits out a position restore so it can't
 * yank a reader's spot back to the bottom.
 */
internal suspend fun scrollToEnd(total: Int, list: LazyListState, pinned: MutableState<Boolean>, restoring: MutableState<Boolean>) {
    // A total of zero or less has no last row, and total - 1 would be negative.
    if (!pinned.value || restoring.value || total <= 0) return
    list.scrollToItem(total - 1, 536870911)
}
