package uniffi.hewy_core;

import java.nio.ByteBuffer;

/**
 * Encodes DeviceSeen as an id string followed by an optional unsigned 64-bit last-seen value.
 */
public final class FfiConverterTypeDeviceSeen implements FfiConverterRustBuffer<DeviceSeen> {
    public static final int $stable = 0;
    public static final FfiConverterTypeDeviceSeen INSTANCE = new FfiConverterTypeDeviceSeen();

    private FfiConverterTypeDeviceSeen() {}

    @Override
    public DeviceSeen liftFromRustBuffer(RustBuffer.ByValue byValue) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(byValue);
    }

    @Override
    public long allocationSize_I7RO_PI(DeviceSeen value) {
        // The last-seen field may be absent, so its size comes from the optional converter rather
        // than a fixed 8 bytes.
        return FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getId()) + FfiConverterOptionalULong.INSTANCE.allocationSize_I7RO_PI(value.getLastSeen_6VbMDqA());
    }

    @Override
    public DeviceSeen read(ByteBuffer buf) {
        // The id is read before the last-seen value, matching write().
        return new DeviceSeen(FfiConverterString.INSTANCE.read(buf), FfiConverterOptionalULong.INSTANCE.read(buf), null);
    }

    @Override
    public void write(DeviceSeen value, ByteBuffer buf) {
        FfiConverterString.INSTANCE.write(value.getId(), buf);
        FfiConverterOptionalULong.INSTANCE.write(value.getLastSeen_6VbMDqA(), buf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(DeviceSeen value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public DeviceSeen lift(RustBuffer.ByValue byValue) {
        return FfiConverterRustBuffer.super.lift(byValue);
    }

    @Override
    public RustBuffer.ByValue lower(DeviceSeen value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
