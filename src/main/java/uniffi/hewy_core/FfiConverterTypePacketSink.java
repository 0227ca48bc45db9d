/*
 * Passes PacketSink objects across the boundary as 64-bit handles. lower sends the handle from
 * uniffiCloneHandle for PacketSinkImpl instances and otherwise stores the object in the shared
 * static handleMap. lift wraps even handles in a new PacketSinkImpl and takes odd ones back out of
 * handleMap. read and write carry the same handle as one long.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypePacketSink implements FfiConverter<PacketSink, Long> {
    public static final int $stable = 0;
    public static final FfiConverterTypePacketSink INSTANCE = new FfiConverterTypePacketSink();

    private static final UniffiHandleMap<PacketSink> handleMap = new UniffiHandleMap<PacketSink>();

    private FfiConverterTypePacketSink() {
    }

    public final UniffiHandleMap<PacketSink> getHandleMap() {
        return handleMap;
    }

    @Override
    public Long lower(PacketSink value) {
        if (value instanceof PacketSinkImpl) {
            return ((PacketSinkImpl) value).uniffiCloneHandle();
        }
        // Any other implementation is stored in handleMap, which holds a reference to it while
        // only its handle is passed along.
        return handleMap.insert(value);
    }

    @Override
    public PacketSink lift(Long value) {
        return lift(value.longValue());
    }

    public PacketSink lift(long value) {
        // Handles with the low bit clear belong to Rust objects; others are local implementations kept in handleMap.
        if ((value & 1L) == 0L) {
            return new PacketSinkImpl(UniffiWithHandle.INSTANCE, value);
        }
        // The entry is removed as it is lifted, so a handle from one insert yields its object
        // once.
        return handleMap.remove(value);
    }

    @Override
    public PacketSink liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverter.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(PacketSink value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    @Override
    public PacketSink read(ByteBuffer buf) {
        return lift(buf.getLong());
    }

    @Override
    public long allocationSize(PacketSink value) {
        return 8L;
    }

    @Override
    public void write(PacketSink value, ByteBuffer buf) {
        buf.putLong(lower(value).longValue());
    }
}
