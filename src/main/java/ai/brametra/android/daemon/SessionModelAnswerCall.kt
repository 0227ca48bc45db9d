/*
 * Answers one pending question with a `question.answer` call on the daemon connection, either
 * accepting or declining it for this session.
 */
package ai.brametra.android.daemon

import java.util.LinkedHashMap

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

import uniffi.hewy_core.CoreException

class SessionModelAnswerCall(
    private val model: SessionModel,
    private val question: TranscriptItem.Question,
    private val accept: Boolean,
) {
    suspend operator fun invoke() {
        try {
            model.connection.call(
                "question.answer",
                buildJsonObject {
                    put("session_id", model.id)
                    put("question_id", question.questionId)
                    put("action", if (accept) "accept" else "decline")
                    if (accept) {
                        // Only an accept carries content, and it is always an empty object.
                        put("content", JsonObject(LinkedHashMap()))
                    }
                },
            )
        } catch (e: CoreException.Daemon) {
            // Daemon errors with code -32002 are ignored; all other codes are rethrown.
            if (e.code != -32002L) throw e
        }
    }
}
