/*
 * Long serializer that tolerates loose JSON number forms when reading. Writing, and reading in
 * other formats, use the plain Long encoding.
 */
package ai.brametra.android.daemon

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

object WholeLong : KSerializer<Long> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("WholeLong", PrimitiveKind.LONG)

    /** Accepts integers, numeric strings and finite decimals (truncated); anything else reads as 0. */
    override fun deserialize(decoder: Decoder): Long {
        if (decoder !is JsonDecoder) {
            return decoder.decodeLong()
        }
        val jsonPrimitive = decoder.decodeJsonElement() as? JsonPrimitive
        if (jsonPrimitive != null) {
            val content = jsonPrimitive.content
            // The content is the primitive's text whether it was quoted or not, so 42 and "42"
            // both parse here.
            val longOrNull = content.toLongOrNull()
            if (longOrNull != null) {
                return longOrNull
            }
            // "7.9" gives 7 and "-7.9" gives -7. Text that is not a number, such as true, null or
            // "abc", returns 0.
            val doubleOrNull = content.toDoubleOrNull() ?: return 0L
            // NaN and the infinities fail this check and read as 0. A finite value out of Long
            // range is clamped by toLong, so 1e20 gives Long.MAX_VALUE.
            val d = if (Math.abs(doubleOrNull) <= Double.MAX_VALUE) doubleOrNull else null
            return if (d != null) d.toLong() else 0L
        }
        // Objects and arrays read as 0.
        return 0L
    }

    override fun serialize(encoder: Encoder, value: Long) {
        encoder.encodeLong(value)
    }
}
