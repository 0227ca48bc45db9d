package uniffi.hewy_core

import java.nio.ByteBuffer

object FfiConverterOptionalUInt : FfiConverterRustBuffer<kotlin.UInt?> {
    override fun read(buf: ByteBuffer): kotlin.UInt? {
        // A leading zero byte marks an absent value
        if (buf.get().toInt() == 0) {
            return null
        }
        // Reached on any nonzero tag. The int holds unsigned bits, so -1 here becomes UInt
        // 4294967295 once wrapped.
        return FfiConverterUInt.read(buf)
    }

    override fun allocationSize(value: kotlin.UInt?): Long {
        if (value == null) {
            return 1L
        }
        // One byte is added for the tag.
        return 1L + FfiConverterUInt.allocationSize(value)
    }

    override fun write(value: kotlin.UInt?, buf: ByteBuffer) {
        // Null is the single tag byte 0 with no payload.
        if (value == null) {
            buf.put(0)
            return
        }
        buf.put(1)
        // The raw bits are passed on, so UInt 4294967295 is handed over as int -1.
        FfiConverterUInt.write(value, buf)
    }
}
