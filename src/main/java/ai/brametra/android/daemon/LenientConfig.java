package ai.brametra.android.daemon;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.io.CloseableKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListClassDesc;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.internal.PolymorphicJsonDecoder;

/**
 * Serializer for a list of ConfigOption. When decoding JSON it drops entries that fail to decode
 * instead of failing the whole list; encoding uses the plain list serializer.
 */
public final class LenientConfig implements KSerializer {
    public static final LenientConfig INSTANCE = new LenientConfig();
    public static final SerialDescriptor descriptor;
    public static final ArrayListSerializer list;

    static {
        ArrayListSerializer arrayListSerializer = CloseableKt.ListSerializer(ConfigOption.Companion.serializer());
        list = arrayListSerializer;
        // The standard list descriptor, so the schema matches an ordinary list of ConfigOption.
        descriptor = (ArrayListClassDesc) arrayListSerializer.descriptor;
    }

    /** Reads the options one by one, skipping those that cannot be decoded. */
    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        // Other decoders get the strict list serializer, where a single bad entry fails the whole
        // list.
        if (!(decoder instanceof PolymorphicJsonDecoder)) {
            return (List) list.deserialize(decoder);
        }
        PolymorphicJsonDecoder polymorphicJsonDecoder = (PolymorphicJsonDecoder) decoder;
        JsonElement jsonElementDecodeJsonElement = polymorphicJsonDecoder.decodeJsonElement();
        JsonArray jsonArray = jsonElementDecodeJsonElement instanceof JsonArray ? (JsonArray) jsonElementDecodeJsonElement : null;
        // A value that is not an array (object, string, null) gives an empty list, not an error.
        if (jsonArray == null) {
            return EmptyList.INSTANCE;
        }
        ArrayList result = new ArrayList();
        for (JsonElement next : (List<JsonElement>) jsonArray.content) {
            ConfigOption configOption;
            try {
                // Each element is decoded on its own with the same Json settings; for [good, bad,
                // good] the result holds the two good options.
                configOption = (ConfigOption) polymorphicJsonDecoder.getJson().decodeFromJsonElement((KSerializer) ConfigOption.Companion.serializer(), next);
            } catch (Exception e) {
                // Any Exception skips just this element; the raw element text is logged with the
                // cause.
                LenientKt.daemonWarning("skipped an unreadable option: " + next, e);
                configOption = null;
            }
            if (configOption != null) {
                result.add(configOption);
            }
        }
        return result;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        ((List) obj).getClass();
        list.serialize(encoder, (List) obj);
    }
}
