/*
 * Encodes TunnelMode values as a 4-byte int in a RustBuffer stream. The lift, lower and RustBuffer
 * methods only delegate to the FfiConverterRustBuffer defaults. The encoding itself is carried out
 * by read, write and allocationSize.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeTunnelMode implements FfiConverterRustBuffer<TunnelMode> {
    public static final int $stable = 0;
    public static final FfiConverterTypeTunnelMode INSTANCE = new FfiConverterTypeTunnelMode();

    private FfiConverterTypeTunnelMode() {
    }

    @Override
    public TunnelMode lift(RustBuffer.ByValue buf) {
        return FfiConverterRustBuffer.super.lift(buf);
    }

    @Override
    public RustBuffer.ByValue lower(TunnelMode value) {
        return FfiConverterRustBuffer.super.lower(value);
    }

    @Override
    public TunnelMode liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(TunnelMode value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    // Enum variants are encoded as 1-based ordinals.
    @Override
    public TunnelMode read(ByteBuffer buf) {
        try {
            // For example, an int of 1 maps to values()[0], the first declared constant. Zero,
            // negative or too-large values fall outside the array and are rethrown as a
            // RuntimeException.
            return TunnelMode.values()[buf.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    @Override
    public void write(TunnelMode value, ByteBuffer buf) {
        // The encoding depends on declaration order, so reordering the enum constants changes what
        // is written.
        buf.putInt(value.ordinal() + 1);
    }

    @Override
    public long allocationSize(TunnelMode value) {
        return 4L;
    }
}
