package uniffi.hewy_core

import java.nio.ByteBuffer

/**
 * Serializes TunnelAddresses as seven strings followed by an unsigned byte and an unsigned short.
 */
object FfiConverterTypeTunnelAddresses: FfiConverterRustBuffer<TunnelAddresses> {
    override fun read(buf: ByteBuffer): TunnelAddresses {
        // The field order is address, netmask, dns, domain, servedNetwork, servedNetmask,
        // address6, prefix6, mtu, and must match write(). All seven leading fields are strings. A
        // reordering on one side goes undetected and shifts values into the wrong fields, such as
        // netmask into dns.
        return TunnelAddresses(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUByte.read(buf),
            FfiConverterUShort.read(buf),
        )
    }

    override fun allocationSize(value: TunnelAddresses) = (
        // Nine terms, one per field written. The seven string sizes vary with content, while the
        // UByte and UShort terms come from their converters.
            FfiConverterString.allocationSize(value.`address`) +
            FfiConverterString.allocationSize(value.`netmask`) +
            FfiConverterString.allocationSize(value.`dns`) +
            FfiConverterString.allocationSize(value.`domain`) +
            FfiConverterString.allocationSize(value.`servedNetwork`) +
            FfiConverterString.allocationSize(value.`servedNetmask`) +
            FfiConverterString.allocationSize(value.`address6`) +
            FfiConverterUByte.allocationSize(value.`prefix6`) +
            FfiConverterUShort.allocationSize(value.`mtu`)
    )

    override fun write(value: TunnelAddresses, buf: ByteBuffer) {
        // prefix6 and mtu come last, and their converters differ in width. Moving either of them
        // before the strings changes every later offset.
        FfiConverterString.write(value.`address`, buf)
        FfiConverterString.write(value.`netmask`, buf)
        FfiConverterString.write(value.`dns`, buf)
        FfiConverterString.write(value.`domain`, buf)
        FfiConverterString.write(value.`servedNetwork`, buf)
        FfiConverterString.write(value.`servedNetmask`, buf)
        FfiConverterString.write(value.`address6`, buf)
        FfiConverterUByte.write(value.`prefix6`, buf)
        FfiConverterUShort.write(value.`mtu`, buf)
    }
}
