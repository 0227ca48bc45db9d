/*
 * Sends the answers to a form question to the daemon as an accepted question.answer call for this
 * session, with each filled field converted to JSON by its type.
 */
package ai.brametra.android.daemon

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import uniffi.hewy_core.CoreException

internal class AnswerFormAction(
    private val model: SessionModel,
    private val question: TranscriptItem.Question,
    private val values: Map<String, String?>,
) {
    suspend operator fun invoke() {
        // A daemon error with code -32002 is ignored; any other propagates.
        try {
            model.connection.call("question.answer", buildJsonObject {
                put("session_id", model.id)
                put("question_id", question.questionId)
                put("action", "accept")
                put("content", buildJsonObject {
                    // Fields follow the question's own order; number or integer text that fails to
                    // parse is dropped, and any boolean text other than "true" becomes false.
                    for (field in question.fields) {
                        // A field missing from values, mapped to null, or mapped to an empty
                        // string is left out of content, so only filled fields are sent.
                        val value = values[field.name]?.takeIf { it.isNotEmpty() } ?: continue
                        // Values arrive as strings; convert them by the field's schema type.
                        when (field.type) {
                            "number" -> value.toDoubleOrNull()?.let { put(field.name, it) }
                            "integer" -> value.toLongOrNull()?.let { put(field.name, it) }
                            "boolean" -> put(field.name, value == "true")
                            else -> put(field.name, value)
                        }
                    }
                })
            })
        } catch (e: CoreException.Daemon) {
            if (e.code != -32002L) throw e
        }
    }
}
