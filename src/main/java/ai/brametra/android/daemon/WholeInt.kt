/*
 * Int serializer that tolerates loose JSON number forms when reading. Writing, and reading in
 * other formats, use the plain Int encoding.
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

object WholeInt : KSerializer<Int> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("WholeInt", PrimitiveKind.INT)

    /** Accepts integers, numeric strings and finite decimals (truncated); anything else reads as 0. */
    override fun deserialize(decoder: Decoder): Int {
        if (decoder !is JsonDecoder) {
            return decoder.decodeInt()
        }
        val jsonPrimitive = decoder.decodeJsonElement() as? JsonPrimitive
        if (jsonPrimitive != null) {
            // The content is the primitive's text whether it was quoted or not, so 42 and "42"
            // both return 42 here.
            val content = jsonPrimitive.content
            val intOrNull = content.toIntOrNull(10)
            if (intOrNull != null) {
                return intOrNull
            }
            // "7.9" gives 7 and "-7.9" gives -7. Text that is not a number, such as true, null or
            // "abc", returns 0.
            val doubleOrNull = content.toDoubleOrNull() ?: return 0
            // NaN and the infinities fail this check and read as 0. A finite value out of Int
            // range is clamped by toInt, so "3000000000" gives 2147483647.
            val d = if (Math.abs(doubleOrNull) <= Double.MAX_VALUE) doubleOrNull else null
            return if (d != null) d.toInt() else 0
        }
        // Objects and arrays read as 0.
        return 0
    }

    override fun serialize(encoder: Encoder, value: Int) {
        encoder.encodeInt(value)
    }
}
