package uniffi.hewy_core;

import java.nio.ByteBuffer;

/**
 * Fields go on the wire as version, file, sha256, then size, and read, write and
 * allocationSize_I7RO_PI must all keep that order.
 */
public final class FfiConverterTypeDaemonRelease implements FfiConverterRustBuffer<DaemonRelease> {
    public static final int $stable = 0;
    public static final FfiConverterTypeDaemonRelease INSTANCE = new FfiConverterTypeDaemonRelease();

    private FfiConverterTypeDaemonRelease() {}

    @Override
    public DaemonRelease liftFromRustBuffer(RustBuffer.ByValue byValue) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(byValue);
    }

    @Override
    public long allocationSize_I7RO_PI(DaemonRelease value) {
        return FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getVersion()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getFile()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getSha256()) + FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(value.getSize_s_VKNKU());
    }

    @Override
    public DaemonRelease read(ByteBuffer buf) {
        // The first three fields are all strings, so reordering them would still decode but would
        // swap the version, file and sha256 values. The size is read as an unsigned 64-bit value.
        return new DaemonRelease(FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterULong.INSTANCE.read_I7RO_PI(buf), null);
    }

    @Override
    public void write(DaemonRelease value, ByteBuffer buf) {
        FfiConverterString.INSTANCE.write(value.getVersion(), buf);
        FfiConverterString.INSTANCE.write(value.getFile(), buf);
        FfiConverterString.INSTANCE.write(value.getSha256(), buf);
        FfiConverterULong.INSTANCE.write_4PLdz1A(value.getSize_s_VKNKU(), buf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(DaemonRelease value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public DaemonRelease lift(RustBuffer.ByValue byValue) {
        return FfiConverterRustBuffer.super.lift(byValue);
    }

    @Override
    public RustBuffer.ByValue lower(DaemonRelease value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
