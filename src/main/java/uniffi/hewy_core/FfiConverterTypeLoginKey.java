/*
 * Serializes a LoginKey record to and from a byte buffer as two consecutive fields: a string
 * public key followed by an optional string private key. read, write and allocationSize each
 * handle those fields in the same order. The RustBuffer-based lift and lower methods only delegate
 * to the FfiConverterRustBuffer defaults.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeLoginKey implements FfiConverterRustBuffer<LoginKey> {
    public static final int $stable = 0;
    public static final FfiConverterTypeLoginKey INSTANCE = new FfiConverterTypeLoginKey();

    private FfiConverterTypeLoginKey() {
    }

    @Override
    public long allocationSize(LoginKey v) {
        // The size is the sum of the two field sizes, so it must grow with any field that write
        // starts emitting.
        return 0L + FfiConverterString.INSTANCE.allocationSize(v.getPublicKey()) + FfiConverterOptionalString.INSTANCE.allocationSize(v.getPrivateOpenssh());
    }

    @Override
    public LoginKey liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public LoginKey read(ByteBuffer buf) {
        return new LoginKey(FfiConverterString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf));
    }

    @Override
    public void write(LoginKey value, ByteBuffer buf) {
        FfiConverterString.INSTANCE.write(value.getPublicKey(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getPrivateOpenssh(), buf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(LoginKey value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public LoginKey lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public RustBuffer.ByValue lower(LoginKey value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
