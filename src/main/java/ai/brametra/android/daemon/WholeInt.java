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

public final class WholeInt implements KSerializer {
    public static final WholeInt INSTANCE = new WholeInt();
    public static final PrimitiveSerialDescriptor descriptor = RangesKt.PrimitiveSerialDescriptor("WholeInt", PrimitiveKind$INT.INSTANCE);

    /** Accepts integers, numeric strings and finite decimals (truncated); anything else reads as 0. */
    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        // Non-JSON decoders get a strict int read with no leniency.
        if (!(decoder instanceof PolymorphicJsonDecoder)) {
            return Integer.valueOf(decoder.decodeInt());
        }
        PolymorphicJsonDecoder polymorphicJsonDecoder = (PolymorphicJsonDecoder) decoder;
        JsonElement jsonElementDecodeJsonElement = polymorphicJsonDecoder.decodeJsonElement();
        JsonPrimitive jsonPrimitive = jsonElementDecodeJsonElement instanceof JsonPrimitive ? (JsonPrimitive) jsonElementDecodeJsonElement : null;
        if (jsonPrimitive != null) {
            String content = jsonPrimitive.getContent();
            if (content != null) {
                // Base-10 parse first: "42" gives 42. "3000000000" overflows int, fails here and
                // goes on to the double path.
                Integer intOrNull = StringsKt__StringsJVMKt.toIntOrNull(10, content);
                if (intOrNull != null) {
                    return intOrNull;
                }
                // Decimals are truncated toward zero: "2.9" gives 2, "-2.9" gives -2, "1e3" gives
                // 1000. JSON null, booleans and other text give 0.
                Double doubleOrNull = StringsKt__StringNumberConversionsJVMKt.toDoubleOrNull(content);
                if (doubleOrNull == null) {
                    return 0;
                }
                // NaN and infinities fail this check and give 0. Finite values outside the int
                // range saturate on the cast: 3.0E9 gives Integer.MAX_VALUE.
                Double d = Math.abs(doubleOrNull.doubleValue()) <= Double.MAX_VALUE ? doubleOrNull : null;
                return Integer.valueOf(d != null ? (int) d.doubleValue() : 0);
            }
        }
        // Objects and arrays read as 0.
        return 0;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        // Always written as a plain JSON number, whatever form was read.
        encoder.encodeInt(((Number) obj).intValue());
    }
}
