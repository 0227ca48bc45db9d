/*
 * Turns JSON message-content blocks into typed Content values, picking the case from the object's
 * "type" field and filling some missing fields with defaults. list sends each element of a JSON
 * array through parse, so a non-array gives an empty list and a non-object element becomes Other.
 */
package ai.brametra.android.daemon

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * One block of message content: a discriminated union keyed by `"type"`.
 * Unknown types parse to [Other].
 */
sealed interface Content {

    data class Text(val text: String) : Content

    data class Image(val mimeType: String, val data: String, val omitted: Long?) : Content

    /**
     * Attachment metadata; [data], [size] and [path] may be absent.
     */
    data class File(val name: String,
                    val mimeType: String,
                    val data: String?,
                    val size: Long?,
                    val path: String?) : Content

    /**
     * Other carries no fields, so an unrecognised block keeps none of its content.
     */
    data object Other : Content

    companion object {

        fun parse(element: JsonElement): Content {
            // A non-object element is not an error; it parses to Other, the same as an unknown
            // type.
            val obj = element as? JsonObject ?: return Other
            // Image falls back to image/png and empty data, while File falls back to "file" and
            // application/octet-stream but leaves data, size and path null.
            return when (obj["type"].text) {
                "text" -> Text(obj["text"].text ?: "")
                "image" -> Image(obj["mime_type"].text ?: "image/png",
                                 obj["data"].text ?: "",
                                 obj["omitted"].text?.toLongOrNull())
                "file" -> File(obj["name"].text ?: "file",
                               obj["mime_type"].text ?: "application/octet-stream",
                               obj["data"].text,
                               obj["size"].text?.toLongOrNull(),
                               obj["path"].text)
                else -> Other
            }
        }

        fun list(element: JsonElement?): List<Content> =
            (element as? JsonArray)?.map(Content::parse) ?: emptyList()
    }
}
