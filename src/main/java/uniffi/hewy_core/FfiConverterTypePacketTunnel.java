/*
 * Passes PacketTunnel objects as 64-bit handles: lower takes the handle from uniffiCloneHandle,
 * and lift wraps any handle in a new PacketTunnel through the UniffiWithHandle marker. read and
 * write carry that handle as a single long in a ByteBuffer, which is why allocationSize is fixed.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypePacketTunnel implements FfiConverter<PacketTunnel, Long> {
    public static final int $stable = 0;
    public static final FfiConverterTypePacketTunnel INSTANCE = new FfiConverterTypePacketTunnel();

    private FfiConverterTypePacketTunnel() {
    }

    @Override
    public Long lower(PacketTunnel value) {
        return value.uniffiCloneHandle();
    }

    @Override
    public PacketTunnel lift(Long value) {
        return lift(value.longValue());
    }

    public PacketTunnel lift(long value) {
        return new PacketTunnel(UniffiWithHandle.INSTANCE, value);
    }

    @Override
    public PacketTunnel liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverter.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(PacketTunnel value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    @Override
    public PacketTunnel read(ByteBuffer buf) {
        return lift(buf.getLong());
    }

    @Override
    public long allocationSize(PacketTunnel value) {
        // Eight bytes is the size of the one long that write puts and read gets.
        return 8L;
    }

    @Override
    public void write(PacketTunnel value, ByteBuffer buf) {
        buf.putLong(lower(value).longValue());
    }
}
