/*
 * Serializes a CopyResult as three unsigned 64-bit counts in the order files, folders, bytes.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

object FfiConverterTypeCopyResult: FfiConverterRustBuffer<CopyResult> {
    /**
     * All three fields share a type, so if this order changed without write changing too, the
     * values would simply be swapped and nothing would report it.
     */
    override fun read(buf: ByteBuffer): CopyResult {
        return CopyResult(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: CopyResult) = (
            FfiConverterULong.allocationSize(value.`files`) +
            FfiConverterULong.allocationSize(value.`folders`) +
            FfiConverterULong.allocationSize(value.`bytes`)
    )

    override fun write(value: CopyResult, buf: ByteBuffer) {
        FfiConverterULong.write(value.`files`, buf)
        FfiConverterULong.write(value.`folders`, buf)
        FfiConverterULong.write(value.`bytes`, buf)
    }
}
