package uniffi.hewy_core

import java.nio.ByteBuffer

/**
 * Fields go on the wire as version, file, sha256, then size, and read, write and
 * allocationSize must all keep that order.
 */
object FfiConverterTypeDaemonRelease: FfiConverterRustBuffer<DaemonRelease> {
    override fun read(buf: ByteBuffer): DaemonRelease {
        // The first three fields are all strings, so reordering them would still decode but would
        // swap the version, file and sha256 values. The size is read as an unsigned 64-bit value.
        return DaemonRelease(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: DaemonRelease) = (
            FfiConverterString.allocationSize(value.`version`) +
            FfiConverterString.allocationSize(value.`file`) +
            FfiConverterString.allocationSize(value.`sha256`) +
            FfiConverterULong.allocationSize(value.`size`)
    )

    override fun write(value: DaemonRelease, buf: ByteBuffer) {
        FfiConverterString.write(value.`version`, buf)
        FfiConverterString.write(value.`file`, buf)
        FfiConverterString.write(value.`sha256`, buf)
        FfiConverterULong.write(value.`size`, buf)
    }
}
