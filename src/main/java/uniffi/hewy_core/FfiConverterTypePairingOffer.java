/*
 * Moves PairingOffer objects across the boundary as a single long handle. lower hands over the
 * handle from uniffiCloneHandle. lift builds a new PairingOffer around any incoming handle, with
 * no check of its bits and no local map. read and write pass the handle through a ByteBuffer with
 * getLong and putLong.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypePairingOffer implements FfiConverter<PairingOffer, Long> {
    public static final int $stable = 0;
    public static final FfiConverterTypePairingOffer INSTANCE = new FfiConverterTypePairingOffer();

    private FfiConverterTypePairingOffer() {
    }

    @Override
    public Long lower(PairingOffer value) {
        return value.uniffiCloneHandle();
    }

    @Override
    public PairingOffer lift(Long value) {
        return lift(value.longValue());
    }

    public PairingOffer lift(long value) {
        return new PairingOffer(UniffiWithHandle.INSTANCE, value);
    }

    @Override
    public PairingOffer liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverter.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(PairingOffer value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    @Override
    public PairingOffer read(ByteBuffer buf) {
        return lift(buf.getLong());
    }

    @Override
    public long allocationSize(PairingOffer value) {
        // The size is fixed at the 8 bytes of one long handle, whatever the object.
        return 8L;
    }

    @Override
    public void write(PairingOffer value, ByteBuffer buf) {
        buf.putLong(lower(value).longValue());
    }
}
