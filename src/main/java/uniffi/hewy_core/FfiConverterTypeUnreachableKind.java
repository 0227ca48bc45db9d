/*
 * Encodes UnreachableKind variants as a single 4-byte int in a RustBuffer stream. Lift, lower and
 * the RustBuffer methods just delegate to the FfiConverterRustBuffer defaults. The overrides that
 * do real work are read, write and allocationSize.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeUnreachableKind implements FfiConverterRustBuffer<UnreachableKind> {
    public static final int $stable = 0;
    public static final FfiConverterTypeUnreachableKind INSTANCE = new FfiConverterTypeUnreachableKind();

    private FfiConverterTypeUnreachableKind() {
    }

    @Override
    public UnreachableKind lift(RustBuffer.ByValue buf) {
        return FfiConverterRustBuffer.super.lift(buf);
    }

    @Override
    public RustBuffer.ByValue lower(UnreachableKind value) {
        return FfiConverterRustBuffer.super.lower(value);
    }

    @Override
    public UnreachableKind liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(UnreachableKind value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    // Enum variants are encoded as 1-based ordinals.
    @Override
    public UnreachableKind read(ByteBuffer buf) {
        try {
            // Reading 3, say, selects values()[2], the third declared constant. A value of 0, or
            // one beyond the constant count, indexes outside the array and becomes a
            // RuntimeException.
            return UnreachableKind.values()[buf.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    @Override
    public void write(UnreachableKind value, ByteBuffer buf) {
        // This ties the encoding to declaration order; allocationSize reports 4 to match this
        // putInt.
        buf.putInt(value.ordinal() + 1);
    }

    @Override
    public long allocationSize(UnreachableKind value) {
        return 4L;
    }
}
