package ai.brametra.android.daemon;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.SerialDescriptorForNullable;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonDecoder;

/**
 * Wraps a serializer so that a JSON value it can't decode degrades to absent (`null`) with a warning, rather than
 * failing the decoding of the document it's nested inside. A JSON `null` also reads as `null`.
 */
public abstract class LenientSerializer<T> implements KSerializer<T> {

    /** The inner serializer being wrapped, used directly whenever the decoder isn't a JSON decoder. */
    public final KSerializer<T> inner;

    /** The inner serializer's descriptor, made nullable when it isn't already. */
    public final SerialDescriptor descriptor;

    public LenientSerializer(KSerializer<T> kSerializer) {
        this.inner = kSerializer;
        SerialDescriptor serialDescriptor = this.inner.getDescriptor();
        // The descriptor must be nullable because deserialize can return null. An already nullable
        // descriptor is kept so it isn't wrapped twice.
        this.descriptor = serialDescriptor.isNullable()
                ? serialDescriptor
                : new SerialDescriptorForNullable(serialDescriptor);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public void serialize(Encoder encoder, T value) {
        // Null is written as JSON null, so the inner serializer never receives null.
        if (value == null) {
            encoder.encodeNull();
            return;
        }
        this.inner.serialize(encoder, value);
    }

    @Override
    public T deserialize(Decoder decoder) {
        // No fallback here: errors from the inner serializer propagate.
        if (!(decoder instanceof JsonDecoder)) {
            return this.inner.deserialize(decoder);
        }
        JsonDecoder jsonDecoder = (JsonDecoder) decoder;
        // The whole value is read before the inner serializer runs. A failure then leaves the
        // outer decoder past this value, and the document continues.
        JsonElement element = jsonDecoder.decodeJsonElement();
        if (element instanceof JsonNull) {
            return null;
        }
        try {
            return jsonDecoder.getJson().decodeFromJsonElement(this.inner, element);
        } catch (Exception e) {
            DaemonTypesKt.daemonWarning("skipped an unreadable " + this.inner.getDescriptor().getSerialName() + ": " + element, e);
            return null;
        }
    }
}
