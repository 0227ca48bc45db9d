package ai.brametra.android.daemon

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

import uniffi.hewy_core.CoreException

/** Accepts a form question, sending every non-empty field converted by its
 *  declared type (integer→Long, number→Double, boolean from "true"; anything
 *  else as text). Numbers that don't parse are left out. A daemon error with
 *  code -32002 is ignored.*/
internal suspend fun SessionModel.submitAnswerForm(
    q: TranscriptItem.Question,
    fields: Map<String, String>,
) {
    try {
        connection.call("question.answer", buildJsonObject {
            put("session_id", id)
            put("question_id", q.questionId)
            put("action", "accept")
            put("content", buildJsonObject {
                // Iterates the question's declared fields, not the map, so map entries without a
                // matching field are never sent.
                q.fields.forEach { f ->
                    val raw = fields[f.name]?.takeIf { it.isNotEmpty() } ?: return@forEach
                    // A boolean is true only for exactly "true", so "True" or "1" send false. An
                    // integer field given "3.0" is dropped because it doesn't parse as Long.
                    when (f.type) {
                        "boolean" -> put(f.name, raw == "true")
                        "integer" -> raw.toLongOrNull()?.let { put(f.name, it) }
                        "number" -> raw.toDoubleOrNull()?.let { put(f.name, it) }
                        else -> put(f.name, raw)
                    }
                }
            })
        })
    } catch (e: CoreException.Daemon) {
        if (e.code != -32002L) throw e
    }
}
