/*
 * Encodes a ServerKind constant as a four-byte int equal to its ordinal plus one, and decodes it
 * by subtracting one and indexing ServerKind.values().
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeServerKind implements FfiConverterRustBuffer<ServerKind> {
    public static final int $stable = 0;
    public static final FfiConverterTypeServerKind INSTANCE = new FfiConverterTypeServerKind();

    private FfiConverterTypeServerKind() {
    }

    @Override
    public ServerKind read(ByteBuffer buf) {
        try {
            // The first constant is written as 1 and read back at index 0. A stored 0, a negative
            // number or a value above the constant count gives an index outside the array, which
            // becomes a RuntimeException.
            return ServerKind.values()[buf.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    @Override
    public long allocationSize(ServerKind value) {
        return 4L;
    }

    @Override
    public void write(ServerKind value, ByteBuffer buf) {
        buf.putInt(value.ordinal() + 1);
    }
}
