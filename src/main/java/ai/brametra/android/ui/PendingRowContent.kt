/*
 * Serves as a lazy list's item-content function, drawing the pending message at each index with
 * the shared actions and goal-running flag.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.PendingMessage
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function4

/**
 * Row body for the queued-messages list.
 */
class PendingRowContent(
    private val list: List<PendingMessage>,
    private val actions: ChatActions,
    private val goalRunning: Boolean,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * Index i must be within list, or list[i] throws.
     */
    override fun invoke(s: LazyItemScope, i: Int, c: Composer, ch: Int) =
        callComposable(c, 0) { Pending(actions, list[i], goalRunning) }
}
