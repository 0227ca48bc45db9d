package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import androidx.compose.runtime.MutableState

/** Closes the menu and marks [info] as the archived chat to delete. */
internal class ArchivedChatsDeleteAction(
    private val menu: MutableState<Boolean>,
    private val info: SessionInfo,
    private val deleting: MutableState<SessionInfo?>,
) : () -> Unit {
    override fun invoke() {
        menu.value = false
        // Nothing is deleted here; this only records the target in deleting for another part of
        // the UI to act on.
        deleting.value = info
    }
}
