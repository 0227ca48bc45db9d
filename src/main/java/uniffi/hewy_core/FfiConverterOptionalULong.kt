/*
 * Encodes a nullable unsigned 64-bit value as a one-byte tag, followed by the value only when it
 * is present.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

object FfiConverterOptionalULong : FfiConverterRustBuffer<kotlin.ULong?> {
    /**
     * Any nonzero tag byte is read as present, while write only ever emits 0 or 1.
     */
    override fun read(buf: ByteBuffer): kotlin.ULong? {
        // A leading zero byte marks an absent value
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterULong.read(buf)
    }

    override fun allocationSize(value: kotlin.ULong?): Long {
        if (value == null) {
            return 1L
        }
        // The extra byte is the tag.
        return 1L + FfiConverterULong.allocationSize(value)
    }

    override fun write(value: kotlin.ULong?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
            return
        }
        buf.put(1)
        FfiConverterULong.write(value, buf)
    }
}
