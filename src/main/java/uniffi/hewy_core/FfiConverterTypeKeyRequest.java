package uniffi.hewy_core;

import java.nio.ByteBuffer;

/**
 * Serializes a KeyRequest as four strings followed by two unsigned 64-bit timestamps, all in field
 * order.
 */
public final class FfiConverterTypeKeyRequest implements FfiConverterRustBuffer<KeyRequest> {
    public static final int $stable = 0;
    public static final FfiConverterTypeKeyRequest INSTANCE = new FfiConverterTypeKeyRequest();

    private FfiConverterTypeKeyRequest() {
    }

    @Override
    public long allocationSize_I7RO_PI(KeyRequest v) {
        // This has to add up every field that write emits, so a field added to write must also be
        // added here.
        return 0L + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(v.getRequestId()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(v.getFingerprint()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(v.getDeviceId()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(v.getDeviceName()) + FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(v.getCreatedAt_s_VKNKU()) + FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(v.getExpiresAt_s_VKNKU());
    }

    @Override
    public KeyRequest liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public KeyRequest read(ByteBuffer buf) {
        // Reads consume the buffer in sequence, so the arguments must follow write's order. Java
        // evaluates arguments left to right, which keeps this inline form in that order.
        return new KeyRequest(FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterULong.INSTANCE.read_I7RO_PI(buf), FfiConverterULong.INSTANCE.read_I7RO_PI(buf), null);
    }

    @Override
    public void write(KeyRequest value, ByteBuffer buf) {
        FfiConverterString.INSTANCE.write(value.getRequestId(), buf);
        FfiConverterString.INSTANCE.write(value.getFingerprint(), buf);
        FfiConverterString.INSTANCE.write(value.getDeviceId(), buf);
        FfiConverterString.INSTANCE.write(value.getDeviceName(), buf);
        // The timestamps come after all four strings. Reordering them here without changing read
        // would swap createdAt and expiresAt.
        FfiConverterULong.INSTANCE.write_4PLdz1A(value.getCreatedAt_s_VKNKU(), buf);
        FfiConverterULong.INSTANCE.write_4PLdz1A(value.getExpiresAt_s_VKNKU(), buf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(KeyRequest value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public KeyRequest lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public RustBuffer.ByValue lower(KeyRequest value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
