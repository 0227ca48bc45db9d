/*
 * Encodes a TunnelForward as listen port, target host and target port, and decodes it in that
 * order; allocationSize sums the three sizes.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

object FfiConverterTypeTunnelForward: FfiConverterRustBuffer<TunnelForward> {
    override fun read(buf: ByteBuffer): TunnelForward {
        // Both ports are UShort, so swapping the first and last reads would exchange them
        // silently.
        return TunnelForward(
            FfiConverterUShort.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUShort.read(buf),
        )
    }

    override fun allocationSize(value: TunnelForward) = (
            FfiConverterUShort.allocationSize(value.`listenPort`) +
            FfiConverterString.allocationSize(value.`targetHost`) +
            FfiConverterUShort.allocationSize(value.`targetPort`)
    )

    override fun write(value: TunnelForward, buf: ByteBuffer) {
        FfiConverterUShort.write(value.`listenPort`, buf)
        FfiConverterString.write(value.`targetHost`, buf)
        FfiConverterUShort.write(value.`targetPort`, buf)
    }
}
