/*
 * Serializes a DeviceSeen as its id string followed by an optional unsigned 64-bit value, which
 * carries its own presence byte.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

object FfiConverterTypeDeviceSeen: FfiConverterRustBuffer<DeviceSeen> {
    /**
     * The id's length prefix tells read where the optional field's tag byte begins.
     */
    override fun read(buf: ByteBuffer): DeviceSeen {
        return DeviceSeen(
            FfiConverterString.read(buf),
            FfiConverterOptionalULong.read(buf),
        )
    }

    override fun allocationSize(value: DeviceSeen) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterOptionalULong.allocationSize(value.`lastSeen`)
    )

    override fun write(value: DeviceSeen, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterOptionalULong.write(value.`lastSeen`, buf)
    }
}
