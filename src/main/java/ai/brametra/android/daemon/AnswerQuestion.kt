package ai.brametra.android.daemon

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

import uniffi.hewy_core.CoreException

/** Accepts (with empty content) or declines a question. A daemon error with
 *  code -32002 is ignored.*/
internal suspend fun SessionModel.answerQuestion(q: TranscriptItem.Question, accept: Boolean) {
    try {
        connection.call("question.answer", buildJsonObject {
            put("session_id", id)
            put("question_id", q.questionId)
            put("action", if (accept) "accept" else "decline")
            // Only an accept carries content, and it is an empty object; a decline sends no
            // content key at all.
            if (accept) put("content", buildJsonObject {})
        })
    } catch (e: CoreException.Daemon) {
        if (e.code != -32002L) throw e
    }
}
