/*
 * Converts a LoginOptions record to and from its byte layout: a string sequence of methods, a
 * boolean password flag, then a second string sequence of accepted keys. read, write and
 * allocationSize walk those three fields in the same order. The RustBuffer overrides just defer to
 * the FfiConverterRustBuffer default methods.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeLoginOptions implements FfiConverterRustBuffer<LoginOptions> {
    public static final int $stable = 0;
    public static final FfiConverterTypeLoginOptions INSTANCE = new FfiConverterTypeLoginOptions();

    private FfiConverterTypeLoginOptions() {
    }

    @Override
    public long allocationSize(LoginOptions v) {
        return 0L + FfiConverterSequenceString.INSTANCE.allocationSize(v.getMethods()) + FfiConverterBoolean.INSTANCE.allocationSize(v.getTakesPassword()) + FfiConverterSequenceString.INSTANCE.allocationSize(v.getAcceptedKeys());
    }

    @Override
    public LoginOptions liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public LoginOptions read(ByteBuffer buf) {
        // Java evaluates constructor arguments left to right, so the three reads consume the
        // buffer in the order write emitted them. Swapping the two sequence reads would mix up
        // methods and accepted keys without any compile error.
        return new LoginOptions(FfiConverterSequenceString.INSTANCE.read(buf), FfiConverterBoolean.INSTANCE.read(buf), FfiConverterSequenceString.INSTANCE.read(buf));
    }

    @Override
    public void write(LoginOptions value, ByteBuffer buf) {
        FfiConverterSequenceString.INSTANCE.write(value.getMethods(), buf);
        FfiConverterBoolean.INSTANCE.write(value.getTakesPassword(), buf);
        FfiConverterSequenceString.INSTANCE.write(value.getAcceptedKeys(), buf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(LoginOptions value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public LoginOptions lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public RustBuffer.ByValue lower(LoginOptions value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
