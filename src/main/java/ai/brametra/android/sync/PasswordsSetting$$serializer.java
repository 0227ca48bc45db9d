/*
 * Serializer for PasswordsSetting, which has one boolean element, "enabled", registered as
 * optional. INSTANCE and the shared descriptor are built once in the static initializer.
 * deserialize reads elements until the decoder signals the end and passes a presence mask and the
 * value to PasswordsSetting's two-argument constructor. serialize writes "enabled" only when it is
 * false or when the format asks for defaults to be encoded.
 */
package ai.brametra.android.sync;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class PasswordsSetting$$serializer implements GeneratedSerializer {
    public static final PasswordsSetting$$serializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        PasswordsSetting$$serializer passwordsSettingSerializer = new PasswordsSetting$$serializer();
        INSTANCE = passwordsSettingSerializer;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("ai.brametra.android.sync.PasswordsSetting", passwordsSettingSerializer, 1);
        // The second argument marks "enabled" as optional, so input without it still decodes.
        pluginGeneratedSerialDescriptor.addElement("enabled", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The serializers are listed in element-index order, so index 0 is the boolean.
        return new KSerializer[]{BooleanSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
        // z stays false and i stays 0 when "enabled" never appears; i is the only sign of whether
        // the field was present.
        boolean z = false;
        int i = 0;
        boolean z2 = true;
        while (z2) {
            int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
            // -1 is the decoder's end-of-structure signal, which stops the loop.
            if (decodeElementIndex == -1) {
                z2 = false;
            } else {
                // Any index other than 0 is outside the descriptor, and decoding fails without
                // building a value.
                if (decodeElementIndex != 0) {
                    throw new UnknownFieldException(decodeElementIndex);
                }
                z = beginStructure.decodeBooleanElement(serialDescriptor, 0);
                i = 1;
            }
        }
        // endStructure runs only after every element has been consumed, closing the structure that
        // beginStructure opened.
        beginStructure.endStructure(serialDescriptor);
        return new PasswordsSetting(i, z);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        PasswordsSetting passwordsSetting = (PasswordsSetting) obj;
        passwordsSetting.getClass();
        boolean z = passwordsSetting.enabled;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
        // "enabled" defaults to true, so it is written only when false unless defaults are encoded.
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 0) || !z) {
            beginStructure.encodeBooleanElement(serialDescriptor, 0, z);
        }
        beginStructure.endStructure(serialDescriptor);
    }
}
