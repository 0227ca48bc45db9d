package uniffi.hewy_core;

import java.nio.ByteBuffer;

/**
 * Encodes ExecResult as an unsigned 32-bit exit status, then stdout, then stderr.
 */
public final class FfiConverterTypeExecResult implements FfiConverterRustBuffer<ExecResult> {
    public static final int $stable = 0;
    public static final FfiConverterTypeExecResult INSTANCE = new FfiConverterTypeExecResult();

    private FfiConverterTypeExecResult() {}

    @Override
    public ExecResult liftFromRustBuffer(RustBuffer.ByValue byValue) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(byValue);
    }

    @Override
    public long allocationSize_I7RO_PI(ExecResult value) {
        // The total is the exit status size plus the sizes of both strings.
        return FfiConverterUInt.INSTANCE.allocationSize_j8A87jM(value.getExitStatus_pVg5ArA()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getStdout()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getStderr());
    }

    @Override
    public ExecResult read(ByteBuffer buf) {
        // stdout and stderr are both strings, so a swapped read order would decode silently with
        // the streams exchanged. Left-to-right argument evaluation keeps stdout first.
        return new ExecResult(FfiConverterUInt.INSTANCE.read_OGnWXxg(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), null);
    }

    @Override
    public void write(ExecResult value, ByteBuffer buf) {
        FfiConverterUInt.INSTANCE.write_qim9Vi0(value.getExitStatus_pVg5ArA(), buf);
        FfiConverterString.INSTANCE.write(value.getStdout(), buf);
        FfiConverterString.INSTANCE.write(value.getStderr(), buf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(ExecResult value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public ExecResult lift(RustBuffer.ByValue byValue) {
        return FfiConverterRustBuffer.super.lift(byValue);
    }

    @Override
    public RustBuffer.ByValue lower(ExecResult value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
