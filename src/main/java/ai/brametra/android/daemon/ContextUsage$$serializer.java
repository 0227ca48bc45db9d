/*
 * Reads and writes ContextUsage as a two-element structure, "used" then "size", both handled by
 * the WholeLong serializer. Decoding accepts the elements in any order until the decoder reports
 * the end, and records which ones arrived in a bit mask passed to the ContextUsage constructor.
 * Encoding skips a zero element unless the encoder is configured to write defaults. The singleton
 * INSTANCE and its descriptor are built once in the static block.
 */
package ai.brametra.android.daemon;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class ContextUsage$$serializer implements GeneratedSerializer {
    public static final ContextUsage$$serializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        ContextUsage$$serializer contextUsage$$serializer = new ContextUsage$$serializer();
        INSTANCE = contextUsage$$serializer;
        // The final argument 2 is the element count, and true in addElement marks an element
        // optional, so input lacking "used" or "size" still decodes.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("ai.brametra.android.daemon.ContextUsage", contextUsage$$serializer, 2);
        pluginGeneratedSerialDescriptor.addElement("used", true);
        pluginGeneratedSerialDescriptor.addElement("size", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] childSerializers() {
        // The array positions must match the element indices 0 and 1 registered in the descriptor.
        WholeLong wholeLong = WholeLong.INSTANCE;
        return new KSerializer[]{wholeLong, wholeLong};
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder compositeDecoderBeginStructure = decoder.beginStructure(serialDescriptor);
        // bit 0: "used" was read, bit 1: "size" was read
        int seenMask = 0;
        boolean reading = true;
        long used = 0;
        long size = 0;
        while (reading) {
            int iDecodeElementIndex = compositeDecoderBeginStructure.decodeElementIndex(serialDescriptor);
            // -1 is CompositeDecoder.DECODE_DONE, meaning no elements remain.
            if (iDecodeElementIndex == -1) {
                reading = false;
            } else if (iDecodeElementIndex == 0) {
                // The current value is passed as the previous value, so a repeated key simply
                // overwrites the earlier one.
                used = ((Number) compositeDecoderBeginStructure.decodeSerializableElement(serialDescriptor, 0, WholeLong.INSTANCE, Long.valueOf(used))).longValue();
                seenMask |= 1;
            } else {
                // Any index other than 0 or 1 is rejected; for example, index 2 throws
                // UnknownFieldException.
                if (iDecodeElementIndex != 1) {
                    throw new UnknownFieldException(iDecodeElementIndex);
                }
                size = ((Number) compositeDecoderBeginStructure.decodeSerializableElement(serialDescriptor, 1, WholeLong.INSTANCE, Long.valueOf(size))).longValue();
                seenMask |= 2;
            }
        }
        compositeDecoderBeginStructure.endStructure(serialDescriptor);
        // For input holding only "size": 5, this builds ContextUsage(2, 0, 5), with bit 1 set and
        // used left at 0.
        return new ContextUsage(seenMask, used, size);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        ContextUsage contextUsage = (ContextUsage) obj;
        // Throws NullPointerException when handed a null object.
        contextUsage.getClass();
        long size = contextUsage.size;
        long used = contextUsage.used;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder compositeEncoderBeginStructure = encoder.beginStructure(serialDescriptor);
        // With defaults off, used=0 and size=4096 writes only the size element.
        if (compositeEncoderBeginStructure.shouldEncodeElementDefault(serialDescriptor, 0) || used != 0) {
            compositeEncoderBeginStructure.encodeSerializableElement(serialDescriptor, 0, WholeLong.INSTANCE, Long.valueOf(used));
        }
        if (compositeEncoderBeginStructure.shouldEncodeElementDefault(serialDescriptor, 1) || size != 0) {
            compositeEncoderBeginStructure.encodeSerializableElement(serialDescriptor, 1, WholeLong.INSTANCE, Long.valueOf(size));
        }
        compositeEncoderBeginStructure.endStructure(serialDescriptor);
    }
}
