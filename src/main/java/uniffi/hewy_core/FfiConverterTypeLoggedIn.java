package uniffi.hewy_core;

import java.nio.ByteBuffer;

/**
 * Encodes a LoggedIn as its nested session record followed by one unsigned 32-bit value.
 */
public final class FfiConverterTypeLoggedIn implements FfiConverterRustBuffer<LoggedIn> {
    public static final int $stable = 0;
    public static final FfiConverterTypeLoggedIn INSTANCE = new FfiConverterTypeLoggedIn();

    private FfiConverterTypeLoggedIn() {
    }

    @Override
    public long allocationSize_I7RO_PI(LoggedIn v) {
        // The total is the session's own encoded size plus the fixed-width unsigned int, matching
        // write.
        return 0L + FfiConverterTypeSshSession.INSTANCE.allocationSize_I7RO_PI(v.getSession()) + FfiConverterUInt.INSTANCE.allocationSize_j8A87jM(v.getUsed_pVg5ArA());
    }

    @Override
    public LoggedIn liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public LoggedIn read(ByteBuffer buf) {
        // The session is read first so the buffer ends up positioned at the trailing int. Swapping
        // the two reads would misparse both.
        return new LoggedIn(FfiConverterTypeSshSession.INSTANCE.read(buf), FfiConverterUInt.INSTANCE.read_OGnWXxg(buf), null);
    }

    @Override
    public void write(LoggedIn value, ByteBuffer buf) {
        FfiConverterTypeSshSession.INSTANCE.write(value.getSession(), buf);
        FfiConverterUInt.INSTANCE.write_qim9Vi0(value.getUsed_pVg5ArA(), buf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(LoggedIn value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public LoggedIn lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public RustBuffer.ByValue lower(LoggedIn value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
