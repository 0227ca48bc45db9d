/*
 * Serializes a DaemonUninstallReport record as two string sequences, changes followed by notes.
 * allocationSize, read and write walk the fields in that same order. The RustBuffer-level lift and
 * lower methods delegate to the interface defaults built on them.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeDaemonUninstallReport implements FfiConverterRustBuffer<DaemonUninstallReport> {
    public static final int $stable = 0;
    public static final FfiConverterTypeDaemonUninstallReport INSTANCE = new FfiConverterTypeDaemonUninstallReport();

    private FfiConverterTypeDaemonUninstallReport() {}

    @Override
    public DaemonUninstallReport liftFromRustBuffer(RustBuffer.ByValue byValue) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(byValue);
    }

    @Override
    public long allocationSize(DaemonUninstallReport value) {
        // Adds the sizes of both sequences exactly as write will emit them.
        return FfiConverterSequenceString.INSTANCE.allocationSize(value.getChanges()) + FfiConverterSequenceString.INSTANCE.allocationSize(value.getNotes());
    }

    @Override
    public DaemonUninstallReport read(ByteBuffer buf) {
        // Arguments are evaluated left to right, so the first sequence read becomes changes and
        // the second becomes notes, matching the order write uses.
        return new DaemonUninstallReport(FfiConverterSequenceString.INSTANCE.read(buf), FfiConverterSequenceString.INSTANCE.read(buf));
    }

    @Override
    public void write(DaemonUninstallReport value, ByteBuffer buf) {
        FfiConverterSequenceString.INSTANCE.write(value.getChanges(), buf);
        FfiConverterSequenceString.INSTANCE.write(value.getNotes(), buf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(DaemonUninstallReport value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public DaemonUninstallReport lift(RustBuffer.ByValue byValue) {
        return FfiConverterRustBuffer.super.lift(byValue);
    }

    @Override
    public RustBuffer.ByValue lower(DaemonUninstallReport value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
