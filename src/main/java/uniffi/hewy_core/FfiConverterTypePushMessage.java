/*
 * Converts a PushMessage to and from the byte layout it has in a buffer: two required strings
 * followed by five optional strings. A caller sizes the buffer with allocationSize, fills it with
 * write, and the other side rebuilds the record with read. All three hand each field to the shared
 * string and optional-string converters, so the field order in write and read must stay identical.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypePushMessage implements FfiConverterRustBuffer<PushMessage> {
    public static final int $stable = 0;
    /**
     * Single shared instance; the private constructor keeps callers from creating others.
     */
    public static final FfiConverterTypePushMessage INSTANCE = new FfiConverterTypePushMessage();

    private FfiConverterTypePushMessage() {
    }

    @Override
    public PushMessage read(ByteBuffer buf) {
        // Java evaluates arguments left to right, so each converter reads the next field from the
        // buffer's current position, in write's order: title, body, sessionId, server, at, kind,
        // requestId.
        return new PushMessage(FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf));
    }

    @Override
    public long allocationSize(PushMessage value) {
        long sizeForSerializedSize = FfiConverterString.INSTANCE.allocationSize(value.getTitle());
        // The total is the sum of each field's encoded size; the terms are listed in a different
        // order from write, which does not change the sum.
        return FfiConverterOptionalString.INSTANCE.allocationSize(value.getAt()) + FfiConverterOptionalString.INSTANCE.allocationSize(value.getKind()) + FfiConverterOptionalString.INSTANCE.allocationSize(value.getRequestId()) + FfiConverterOptionalString.INSTANCE.allocationSize(value.getServer()) + FfiConverterString.INSTANCE.allocationSize(value.getBody()) + sizeForSerializedSize + FfiConverterOptionalString.INSTANCE.allocationSize(value.getSessionId());
    }

    @Override
    public void write(PushMessage value, ByteBuffer buf) {
        FfiConverterString.INSTANCE.write(value.getTitle(), buf);
        FfiConverterString.INSTANCE.write(value.getBody(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getSessionId(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getServer(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getAt(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getKind(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getRequestId(), buf);
    }
}
