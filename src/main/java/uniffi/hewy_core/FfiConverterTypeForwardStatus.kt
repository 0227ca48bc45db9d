/*
 * Serializes a ForwardStatus as eight fields in a fixed order: a boolean, an unsigned 16-bit port,
 * an unsigned 32-bit count, three unsigned 64-bit values, an optional string and a final unsigned
 * 64-bit value.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

object FfiConverterTypeForwardStatus: FfiConverterRustBuffer<ForwardStatus> {
    /**
     * The three ULongs in a row are totalConnections, bytesOut and bytesIn in write's order, and
     * the lone ULong after the optional string is version, so lastError's presence byte sits
     * between them.
     */
    override fun read(buf: ByteBuffer): ForwardStatus {
        return ForwardStatus(
            FfiConverterBoolean.read(buf),
            FfiConverterUShort.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    /**
     * A null lastError adds one byte, while a present one adds one byte plus its string's reserve.
     */
    override fun allocationSize(value: ForwardStatus) = (
            FfiConverterBoolean.allocationSize(value.`running`) +
            FfiConverterUShort.allocationSize(value.`port`) +
            FfiConverterUInt.allocationSize(value.`openConnections`) +
            FfiConverterULong.allocationSize(value.`totalConnections`) +
            FfiConverterULong.allocationSize(value.`bytesOut`) +
            FfiConverterULong.allocationSize(value.`bytesIn`) +
            FfiConverterOptionalString.allocationSize(value.`lastError`) +
            FfiConverterULong.allocationSize(value.`version`)
    )

    override fun write(value: ForwardStatus, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`running`, buf)
        FfiConverterUShort.write(value.`port`, buf)
        FfiConverterUInt.write(value.`openConnections`, buf)
        FfiConverterULong.write(value.`totalConnections`, buf)
        FfiConverterULong.write(value.`bytesOut`, buf)
        FfiConverterULong.write(value.`bytesIn`, buf)
        FfiConverterOptionalString.write(value.`lastError`, buf)
        FfiConverterULong.write(value.`version`, buf)
    }
}
