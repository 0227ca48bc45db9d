package uniffi.hewy_core;

import java.nio.ByteBuffer;

/**
 * Serializes TunnelForward as a port, a host string, then a second port.
 */
public final class FfiConverterTypeTunnelForward implements FfiConverterRustBuffer<TunnelForward> {
    public static final int $stable = 0;
    public static final FfiConverterTypeTunnelForward INSTANCE = new FfiConverterTypeTunnelForward();

    private FfiConverterTypeTunnelForward() {
    }

    @Override
    public TunnelForward lift(RustBuffer.ByValue buf) {
        return FfiConverterRustBuffer.super.lift(buf);
    }

    @Override
    public RustBuffer.ByValue lower(TunnelForward value) {
        return FfiConverterRustBuffer.super.lower(value);
    }

    @Override
    public TunnelForward liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(TunnelForward value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public TunnelForward read(ByteBuffer buf) {
        // Two UShort reads surround the host string. Both ports have the same type, so swapping
        // listenPort and targetPort in only read() or write() raises no error. The two ports would
        // just be silently exchanged.
        return new TunnelForward(FfiConverterUShort.INSTANCE.read_BwKQO78(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterUShort.INSTANCE.read_BwKQO78(buf), null);
    }

    @Override
    public void write(TunnelForward value, ByteBuffer buf) {
        FfiConverterUShort.INSTANCE.write_vckuEUM(value.getListenPort_Mh2AYeg(), buf);
        FfiConverterString.INSTANCE.write(value.getTargetHost(), buf);
        FfiConverterUShort.INSTANCE.write_vckuEUM(value.getTargetPort_Mh2AYeg(), buf);
    }

    @Override
    public long allocationSize_I7RO_PI(TunnelForward value) {
        // The two port sizes plus the host string's size must stay in step with the three writes.
        return FfiConverterUShort.INSTANCE.allocationSize_AGRhNks(value.getListenPort_Mh2AYeg()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getTargetHost()) + FfiConverterUShort.INSTANCE.allocationSize_AGRhNks(value.getTargetPort_Mh2AYeg());
    }
}
