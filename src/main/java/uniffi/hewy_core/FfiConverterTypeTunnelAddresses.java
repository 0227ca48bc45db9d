package uniffi.hewy_core;

import java.nio.ByteBuffer;

/**
 * Serializes TunnelAddresses as seven strings followed by an unsigned byte and an unsigned short.
 */
public final class FfiConverterTypeTunnelAddresses implements FfiConverterRustBuffer<TunnelAddresses> {
    public static final int $stable = 0;
    public static final FfiConverterTypeTunnelAddresses INSTANCE = new FfiConverterTypeTunnelAddresses();

    private FfiConverterTypeTunnelAddresses() {
    }

    @Override
    public TunnelAddresses lift(RustBuffer.ByValue buf) {
        return FfiConverterRustBuffer.super.lift(buf);
    }

    @Override
    public RustBuffer.ByValue lower(TunnelAddresses value) {
        return FfiConverterRustBuffer.super.lower(value);
    }

    @Override
    public TunnelAddresses liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(TunnelAddresses value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public TunnelAddresses read(ByteBuffer buf) {
        // The field order is address, netmask, dns, domain, servedNetwork, servedNetmask,
        // address6, prefix6, mtu, and must match write(). All seven leading fields are strings. A
        // reordering on one side goes undetected and shifts values into the wrong fields, such as
        // netmask into dns. The trailing null fills the last constructor parameter.
        return new TunnelAddresses(FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterUByte.INSTANCE.read_Wa3L5BU(buf), FfiConverterUShort.INSTANCE.read_BwKQO78(buf), null);
    }

    @Override
    public void write(TunnelAddresses value, ByteBuffer buf) {
        FfiConverterString.INSTANCE.write(value.getAddress(), buf);
        FfiConverterString.INSTANCE.write(value.getNetmask(), buf);
        FfiConverterString.INSTANCE.write(value.getDns(), buf);
        FfiConverterString.INSTANCE.write(value.getDomain(), buf);
        FfiConverterString.INSTANCE.write(value.getServedNetwork(), buf);
        FfiConverterString.INSTANCE.write(value.getServedNetmask(), buf);
        FfiConverterString.INSTANCE.write(value.getAddress6(), buf);
        // prefix6 and mtu come last, and their converters differ in width. Moving either of them
        // before the strings changes every later offset.
        FfiConverterUByte.INSTANCE.write_0ky7B_Q(value.getPrefix6_w2LRezQ(), buf);
        FfiConverterUShort.INSTANCE.write_vckuEUM(value.getMtu_Mh2AYeg(), buf);
    }

    @Override
    public long allocationSize_I7RO_PI(TunnelAddresses value) {
        // Nine terms, one per field written. The seven string sizes vary with content, while the
        // UByte and UShort terms come from their converters.
        return FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getAddress()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getNetmask()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getDns()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getDomain()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getServedNetwork()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getServedNetmask()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getAddress6()) + FfiConverterUByte.INSTANCE.allocationSize_qRK8ubM(value.getPrefix6_w2LRezQ()) + FfiConverterUShort.INSTANCE.allocationSize_AGRhNks(value.getMtu_Mh2AYeg());
    }
}
