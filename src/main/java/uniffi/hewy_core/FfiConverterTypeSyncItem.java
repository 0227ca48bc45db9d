/*
 * Serializes SyncItem records field by field for a RustBuffer byte stream. The lift, lower and
 * RustBuffer methods only delegate to the FfiConverterRustBuffer defaults. The real work is done
 * by read, write and allocationSize, which handle both fields as strings through
 * FfiConverterString.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSyncItem implements FfiConverterRustBuffer<SyncItem> {
    public static final int $stable = 0;
    public static final FfiConverterTypeSyncItem INSTANCE = new FfiConverterTypeSyncItem();

    private FfiConverterTypeSyncItem() {
    }

    @Override
    public SyncItem lift(RustBuffer.ByValue buf) {
        return FfiConverterRustBuffer.super.lift(buf);
    }

    @Override
    public RustBuffer.ByValue lower(SyncItem value) {
        return FfiConverterRustBuffer.super.lower(value);
    }

    @Override
    public SyncItem liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(SyncItem value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public SyncItem read(ByteBuffer buf) {
        // Java evaluates constructor arguments left to right, so the first string read becomes the
        // id and the second the dataJson, matching the order write uses.
        return new SyncItem(FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf));
    }

    @Override
    public void write(SyncItem value, ByteBuffer buf) {
        FfiConverterString.INSTANCE.write(value.getId(), buf);
        FfiConverterString.INSTANCE.write(value.getDataJson(), buf);
    }

    @Override
    public long allocationSize(SyncItem value) {
        // This is the sum of the two strings' encoded sizes, with no extra bytes reserved between
        // fields.
        return FfiConverterString.INSTANCE.allocationSize(value.getId()) + FfiConverterString.INSTANCE.allocationSize(value.getDataJson());
    }
}
