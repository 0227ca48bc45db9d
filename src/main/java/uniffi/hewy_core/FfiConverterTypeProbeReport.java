package uniffi.hewy_core;

import java.nio.ByteBuffer;

/**
 * Encodes the host key, its fingerprint, an unsigned 32-bit exit status and the output, in that
 * order.
 */
public final class FfiConverterTypeProbeReport implements FfiConverterRustBuffer<ProbeReport> {
    public static final int $stable = 0;
    public static final FfiConverterTypeProbeReport INSTANCE = new FfiConverterTypeProbeReport();

    private FfiConverterTypeProbeReport() {
    }

    @Override
    public long allocationSize_I7RO_PI(ProbeReport v) {
        // Must match write byte for byte. The exit status has a fixed width, while each string
        // grows with its length.
        return 0L + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(v.getHostKey()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(v.getHostKeyFingerprint()) + FfiConverterUInt.INSTANCE.allocationSize_j8A87jM(v.getExitStatus_pVg5ArA()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(v.getOutput());
    }

    @Override
    public ProbeReport liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public ProbeReport read(ByteBuffer buf) {
        // Swapping the first two string reads would still parse and would silently mislabel the
        // key and fingerprint. Moving the int read would misparse the buffer, so keep this order
        // matched to write.
        return new ProbeReport(FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterUInt.INSTANCE.read_OGnWXxg(buf), FfiConverterString.INSTANCE.read(buf), null);
    }

    @Override
    public void write(ProbeReport value, ByteBuffer buf) {
        FfiConverterString.INSTANCE.write(value.getHostKey(), buf);
        FfiConverterString.INSTANCE.write(value.getHostKeyFingerprint(), buf);
        FfiConverterUInt.INSTANCE.write_qim9Vi0(value.getExitStatus_pVg5ArA(), buf);
        FfiConverterString.INSTANCE.write(value.getOutput(), buf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(ProbeReport value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public ProbeReport lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public RustBuffer.ByValue lower(ProbeReport value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
