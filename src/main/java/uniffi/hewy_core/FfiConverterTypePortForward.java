/*
 * Converts PortForward objects to and from 64-bit handles. lower returns the handle produced by
 * uniffiCloneHandle, and lift wraps every handle in a fresh PortForward using the UniffiWithHandle
 * marker. In a ByteBuffer the handle travels as one long, so read and write are getLong and
 * putLong around lift and lower.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypePortForward implements FfiConverter<PortForward, Long> {
    public static final int $stable = 0;
    public static final FfiConverterTypePortForward INSTANCE = new FfiConverterTypePortForward();

    private FfiConverterTypePortForward() {
    }

    @Override
    public Long lower(PortForward value) {
        return value.uniffiCloneHandle();
    }

    @Override
    public PortForward lift(Long value) {
        return lift(value.longValue());
    }

    public PortForward lift(long value) {
        return new PortForward(UniffiWithHandle.INSTANCE, value);
    }

    @Override
    public PortForward liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverter.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(PortForward value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    @Override
    public PortForward read(ByteBuffer buf) {
        return lift(buf.getLong());
    }

    @Override
    public long allocationSize(PortForward value) {
        // This matches the single 8-byte long written by write.
        return 8L;
    }

    @Override
    public void write(PortForward value, ByteBuffer buf) {
        buf.putLong(lower(value).longValue());
    }
}
