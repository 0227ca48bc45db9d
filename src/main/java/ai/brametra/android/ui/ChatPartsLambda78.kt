/*
 * Answers a question through the session model, giving true for id 1 and false for every other id.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.daemon.TranscriptItem

/**
 * Answers a question through the session model; [r8ClassId] selects the answer given.
 */
internal class ChatPartsLambda78(
    private val actions: ChatActions,
    private val it: TranscriptItem.Question,
    private val r8ClassId: Byte,
) : Function0<Unit> {
    override fun invoke() {
        when (r8ClassId.toInt()) {
            // The cast throws ClassCastException if actions is a ChatActions that is not a
            // SessionModel.
            0 -> (actions as SessionModel).answer(it, false)
            1 -> (actions as SessionModel).answer(it, true)
            else -> (actions as SessionModel).answer(it, false)
        }
    }
}
