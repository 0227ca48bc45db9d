/*
 * Encodes a nullable string as a one-byte tag, followed by the string's length-prefixed UTF-8
 * bytes when it is present.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

object FfiConverterOptionalString : FfiConverterRustBuffer<kotlin.String?> {
    /**
     * Any nonzero tag counts as present, though write only ever emits 1.
     */
    override fun read(buf: ByteBuffer): kotlin.String? {
        // A leading zero byte marks an absent value
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterString.read(buf)
    }

    override fun allocationSize(value: kotlin.String?): Long {
        if (value == null) {
            return 1L
        }
        // For "abc" this reserves 1 + 4 + 9 = 14 bytes.
        return 1L + FfiConverterString.allocationSize(value)
    }

    override fun write(value: kotlin.String?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
            return
        }
        buf.put(1)
        FfiConverterString.write(value, buf)
    }
}
