/*
 * Serializes a ForwardSpec as a kind, then a listen host and port, then a target host and port;
 * each host is a length-prefixed UTF-8 string and each port an unsigned 16-bit value.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

object FfiConverterTypeForwardSpec: FfiConverterRustBuffer<ForwardSpec> {
    override fun read(buf: ByteBuffer): ForwardSpec {
        // Left-to-right argument evaluation makes the first UShort read the listen port and the
        // second the target port.
        return ForwardSpec(
            FfiConverterTypeForwardKind.INSTANCE.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUShort.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUShort.read(buf),
        )
    }

    /**
     * The kind's size comes from FfiConverterTypeForwardKind, and the two host strings reserve up
     * to three bytes per UTF-16 unit, so the total is an upper bound.
     */
    override fun allocationSize(value: ForwardSpec) = (
            FfiConverterTypeForwardKind.INSTANCE.allocationSize(value.`kind`) +
            FfiConverterString.allocationSize(value.`listenHost`) +
            FfiConverterUShort.allocationSize(value.`listenPort`) +
            FfiConverterString.allocationSize(value.`targetHost`) +
            FfiConverterUShort.allocationSize(value.`targetPort`)
    )

    override fun write(value: ForwardSpec, buf: ByteBuffer) {
        FfiConverterTypeForwardKind.INSTANCE.write(value.`kind`, buf)
        FfiConverterString.write(value.`listenHost`, buf)
        FfiConverterUShort.write(value.`listenPort`, buf)
        FfiConverterString.write(value.`targetHost`, buf)
        FfiConverterUShort.write(value.`targetPort`, buf)
    }
}
