package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSyncDevice implements FfiConverterRustBuffer<SyncDevice> {
    public static final int $stable = 0;
    public static final FfiConverterTypeSyncDevice INSTANCE = new FfiConverterTypeSyncDevice();

    private FfiConverterTypeSyncDevice() {
    }

    @Override
    public SyncDevice lift(RustBuffer.ByValue buf) {
        return FfiConverterRustBuffer.super.lift(buf);
    }

    @Override
    public RustBuffer.ByValue lower(SyncDevice value) {
        return FfiConverterRustBuffer.super.lower(value);
    }

    @Override
    public SyncDevice liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(SyncDevice value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public SyncDevice read(ByteBuffer buf) {
        // Java evaluates constructor arguments left to right, so the reads consume id, name,
        // platform, current and addedAt in exactly the order write() emits them. The three strings
        // share a type, so swapping two of them on one side would not fail. It would silently put
        // the values in the wrong fields. The trailing null fills the last constructor parameter.
        return new SyncDevice(FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterBoolean.INSTANCE.read(buf), FfiConverterULong.INSTANCE.read_I7RO_PI(buf), null);
    }

    @Override
    public void write(SyncDevice value, ByteBuffer buf) {
        FfiConverterString.INSTANCE.write(value.getId(), buf);
        FfiConverterString.INSTANCE.write(value.getName(), buf);
        FfiConverterString.INSTANCE.write(value.getPlatform(), buf);
        FfiConverterBoolean.INSTANCE.write(value.getCurrent(), buf);
        FfiConverterULong.INSTANCE.write_4PLdz1A(value.getAddedAt_s_VKNKU(), buf);
    }

    @Override
    public long allocationSize_I7RO_PI(SyncDevice value) {
        // One term per field written by write(). If a field is added or dropped, change read(),
        // write() and this sum together.
        return FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getId()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getName()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getPlatform()) + FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getCurrent()) + FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(value.getAddedAt_s_VKNKU());
    }
}
