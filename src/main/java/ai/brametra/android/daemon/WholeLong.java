package ai.brametra.android.daemon;

import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt__StringNumberConversionsJVMKt;
import kotlin.text.StringsKt__StringsJVMKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind$INT;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveSerialDescriptor;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.internal.PolymorphicJsonDecoder;

public final class WholeLong implements KSerializer {
    public static final WholeLong INSTANCE = new WholeLong();
    public static final PrimitiveSerialDescriptor descriptor = RangesKt.PrimitiveSerialDescriptor("WholeLong", PrimitiveKind$INT.INSTANCE$6);

    /** Accepts integers, numeric strings and finite decimals (truncated); anything else reads as 0. */
    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        // Non-JSON decoders get a strict long read with no leniency.
        if (!(decoder instanceof PolymorphicJsonDecoder)) {
            return Long.valueOf(decoder.decodeLong());
        }
        PolymorphicJsonDecoder polymorphicJsonDecoder = (PolymorphicJsonDecoder) decoder;
        JsonElement jsonElementDecodeJsonElement = polymorphicJsonDecoder.decodeJsonElement();
        JsonPrimitive jsonPrimitive = jsonElementDecodeJsonElement instanceof JsonPrimitive ? (JsonPrimitive) jsonElementDecodeJsonElement : null;
        if (jsonPrimitive != null) {
            String content = jsonPrimitive.getContent();
            if (content != null) {
                // Base-10 parse first: "42" gives 42. "9223372036854775808" overflows long, fails
                // here and goes on to the double path.
                Long longOrNull = StringsKt__StringsJVMKt.toLongOrNull(content);
                if (longOrNull != null) {
                    return longOrNull;
                }
                // Decimals are truncated toward zero: "2.9" gives 2, "-2.9" gives -2, "1.5e3"
                // gives 1500. JSON null, booleans and other text give 0.
                Double doubleOrNull = StringsKt__StringNumberConversionsJVMKt.toDoubleOrNull(content);
                if (doubleOrNull == null) {
                    return 0L;
                }
                // NaN and infinities fail this check and give 0. Finite values outside the long
                // range saturate on the cast: 1.0E19 gives Long.MAX_VALUE.
                Double d = Math.abs(doubleOrNull.doubleValue()) <= Double.MAX_VALUE ? doubleOrNull : null;
                return Long.valueOf(d != null ? (long) d.doubleValue() : 0L);
            }
        }
        // Objects and arrays read as 0.
        return 0L;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        // Always written as a plain JSON number, whatever form was read.
        encoder.encodeLong(((Number) obj).longValue());
    }
}
