package uniffi.hewy_core;

import java.nio.ByteBuffer;

/**
 * Serializes TunnelStatus field by field inside a RustBuffer. Its size varies with served and
 * lastError.
 */
public final class FfiConverterTypeTunnelStatus implements FfiConverterRustBuffer<TunnelStatus> {
    public static final int $stable = 0;
    public static final FfiConverterTypeTunnelStatus INSTANCE = new FfiConverterTypeTunnelStatus();

    private FfiConverterTypeTunnelStatus() {
    }

    @Override
    public TunnelStatus lift(RustBuffer.ByValue buf) {
        return FfiConverterRustBuffer.super.lift(buf);
    }

    @Override
    public RustBuffer.ByValue lower(TunnelStatus value) {
        return FfiConverterRustBuffer.super.lower(value);
    }

    @Override
    public TunnelStatus liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(TunnelStatus value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public TunnelStatus read(ByteBuffer buf) {
        // The order is running, routed, served, openConnections, totalConnections, bytesOut,
        // bytesIn, lastError, version. The four ULong counters share a type, so misordering among
        // them goes undetected on read. For example, bytesIn and bytesOut would swap silently. The
        // trailing null fills the last constructor parameter.
        return new TunnelStatus(FfiConverterBoolean.INSTANCE.read(buf), FfiConverterBoolean.INSTANCE.read(buf), FfiConverterSequenceString.INSTANCE.read(buf), FfiConverterUInt.INSTANCE.read_OGnWXxg(buf), FfiConverterULong.INSTANCE.read_I7RO_PI(buf), FfiConverterULong.INSTANCE.read_I7RO_PI(buf), FfiConverterULong.INSTANCE.read_I7RO_PI(buf), FfiConverterOptionalString.INSTANCE.read(buf), FfiConverterULong.INSTANCE.read_I7RO_PI(buf), null);
    }

    @Override
    public void write(TunnelStatus value, ByteBuffer buf) {
        FfiConverterBoolean.INSTANCE.write(value.getRunning(), buf);
        FfiConverterBoolean.INSTANCE.write(value.getRouted(), buf);
        // served is a whole string sequence, so every field after it sits at an offset that
        // depends on its contents.
        FfiConverterSequenceString.INSTANCE.write(value.getServed(), buf);
        FfiConverterUInt.INSTANCE.write_qim9Vi0(value.getOpenConnections_pVg5ArA(), buf);
        FfiConverterULong.INSTANCE.write_4PLdz1A(value.getTotalConnections_s_VKNKU(), buf);
        FfiConverterULong.INSTANCE.write_4PLdz1A(value.getBytesOut_s_VKNKU(), buf);
        FfiConverterULong.INSTANCE.write_4PLdz1A(value.getBytesIn_s_VKNKU(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getLastError(), buf);
        FfiConverterULong.INSTANCE.write_4PLdz1A(value.getVersion_s_VKNKU(), buf);
    }

    @Override
    public long allocationSize_I7RO_PI(TunnelStatus value) {
        // Sums all nine fields in write() order. served and lastError supply the variable part,
        // and the rest come from their fixed-width converters.
        return FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getRunning()) + FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getRouted()) + FfiConverterSequenceString.INSTANCE.allocationSize_I7RO_PI(value.getServed()) + FfiConverterUInt.INSTANCE.allocationSize_j8A87jM(value.getOpenConnections_pVg5ArA()) + FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(value.getTotalConnections_s_VKNKU()) + FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(value.getBytesOut_s_VKNKU()) + FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(value.getBytesIn_s_VKNKU()) + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getLastError()) + FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(value.getVersion_s_VKNKU());
    }
}
