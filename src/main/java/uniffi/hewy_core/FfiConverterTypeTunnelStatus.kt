/*
 * Encodes a TunnelStatus into a buffer and decodes it back: two flags, the served string list,
 * connection and byte counters, an optional lastError and a version. Read, allocationSize and
 * write visit the nine fields in the same order, and write must stay in step with read, since only
 * the values are written.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

object FfiConverterTypeTunnelStatus: FfiConverterRustBuffer<TunnelStatus> {
    override fun read(buf: ByteBuffer): TunnelStatus {
        // The order is running, routed, served, openConnections, totalConnections, bytesOut,
        // bytesIn, lastError, version. The four ULong counters share a type, so misordering among
        // them goes undetected on read. For example, bytesIn and bytesOut would swap silently.
        return TunnelStatus(
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceString.INSTANCE.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    /**
     * Adds one size term per field, in the order write uses.
     */
    override fun allocationSize(value: TunnelStatus) = (
            FfiConverterBoolean.allocationSize(value.`running`) +
            FfiConverterBoolean.allocationSize(value.`routed`) +
            FfiConverterSequenceString.INSTANCE.allocationSize(value.`served`) +
            FfiConverterUInt.allocationSize(value.`openConnections`) +
            FfiConverterULong.allocationSize(value.`totalConnections`) +
            FfiConverterULong.allocationSize(value.`bytesOut`) +
            FfiConverterULong.allocationSize(value.`bytesIn`) +
            FfiConverterOptionalString.allocationSize(value.`lastError`) +
            FfiConverterULong.allocationSize(value.`version`)
    )

    override fun write(value: TunnelStatus, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`running`, buf)
        FfiConverterBoolean.write(value.`routed`, buf)
        FfiConverterSequenceString.INSTANCE.write(value.`served`, buf)
        // openConnections is a UInt and totalConnections a ULong, so their encoded widths differ;
        // moving one of them shifts every later field rather than just swapping two values.
        FfiConverterUInt.write(value.`openConnections`, buf)
        FfiConverterULong.write(value.`totalConnections`, buf)
        FfiConverterULong.write(value.`bytesOut`, buf)
        FfiConverterULong.write(value.`bytesIn`, buf)
        FfiConverterOptionalString.write(value.`lastError`, buf)
        FfiConverterULong.write(value.`version`, buf)
    }
}
