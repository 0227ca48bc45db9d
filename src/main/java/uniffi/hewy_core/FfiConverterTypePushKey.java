/*
 * Serializes a PushKey record as two byte arrays, the private key followed by the public key.
 * read, write and allocationSize all follow that order. The RustBuffer-based methods delegate to
 * the FfiConverterRustBuffer defaults.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypePushKey implements FfiConverterRustBuffer<PushKey> {
    public static final int $stable = 0;
    public static final FfiConverterTypePushKey INSTANCE = new FfiConverterTypePushKey();

    private FfiConverterTypePushKey() {
    }

    @Override
    public long allocationSize(PushKey v) {
        return 0L + FfiConverterByteArray.INSTANCE.allocationSize(v.getPrivateKey()) + FfiConverterByteArray.INSTANCE.allocationSize(v.getPublicKey());
    }

    @Override
    public PushKey liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public PushKey read(ByteBuffer buf) {
        // Arguments are evaluated left to right, so the first array read becomes the private key
        // and the second the public key, matching write. Both have the same type, so the compiler
        // would not catch a swapped order.
        return new PushKey(FfiConverterByteArray.INSTANCE.read(buf), FfiConverterByteArray.INSTANCE.read(buf));
    }

    @Override
    public void write(PushKey value, ByteBuffer buf) {
        FfiConverterByteArray.INSTANCE.write(value.getPrivateKey(), buf);
        FfiConverterByteArray.INSTANCE.write(value.getPublicKey(), buf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(PushKey value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public PushKey lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public RustBuffer.ByValue lower(PushKey value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
