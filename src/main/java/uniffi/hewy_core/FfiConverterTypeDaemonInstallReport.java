/*
 * Serializes a DaemonInstallReport record to and from a byte buffer by running six field
 * converters in a fixed order: version and service as strings, linger as an optional boolean,
 * changes and notes as string sequences, then sandboxed as a boolean. allocationSize, read and
 * write each walk that same field order. The RustBuffer-level lift and lower methods delegate to
 * the interface defaults, which rest on them.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeDaemonInstallReport implements FfiConverterRustBuffer<DaemonInstallReport> {
    public static final int $stable = 0;
    public static final FfiConverterTypeDaemonInstallReport INSTANCE = new FfiConverterTypeDaemonInstallReport();

    private FfiConverterTypeDaemonInstallReport() {}

    @Override
    public DaemonInstallReport liftFromRustBuffer(RustBuffer.ByValue byValue) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(byValue);
    }

    @Override
    public long allocationSize(DaemonInstallReport value) {
        // Sums each field's size from the same converters that write uses, so the total covers
        // every byte that write emits for this value.
        return FfiConverterString.INSTANCE.allocationSize(value.getVersion()) + FfiConverterString.INSTANCE.allocationSize(value.getService()) + FfiConverterOptionalBoolean.INSTANCE.allocationSize(value.getLinger()) + FfiConverterSequenceString.INSTANCE.allocationSize(value.getChanges()) + FfiConverterSequenceString.INSTANCE.allocationSize(value.getNotes()) + FfiConverterBoolean.INSTANCE.allocationSize(value.getSandboxed());
    }

    @Override
    public DaemonInstallReport read(ByteBuffer buf) {
        // Java evaluates constructor arguments left to right, so the six reads consume the buffer
        // in the order write produced it; reordering them would shift every later field onto the
        // wrong bytes.
        return new DaemonInstallReport(FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterOptionalBoolean.INSTANCE.read(buf), FfiConverterSequenceString.INSTANCE.read(buf), FfiConverterSequenceString.INSTANCE.read(buf), FfiConverterBoolean.INSTANCE.read(buf));
    }

    @Override
    public void write(DaemonInstallReport value, ByteBuffer buf) {
        FfiConverterString.INSTANCE.write(value.getVersion(), buf);
        FfiConverterString.INSTANCE.write(value.getService(), buf);
        FfiConverterOptionalBoolean.INSTANCE.write(value.getLinger(), buf);
        FfiConverterSequenceString.INSTANCE.write(value.getChanges(), buf);
        FfiConverterSequenceString.INSTANCE.write(value.getNotes(), buf);
        FfiConverterBoolean.INSTANCE.write(value.getSandboxed(), buf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(DaemonInstallReport value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public DaemonInstallReport lift(RustBuffer.ByValue byValue) {
        return FfiConverterRustBuffer.super.lift(byValue);
    }

    @Override
    public RustBuffer.ByValue lower(DaemonInstallReport value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
