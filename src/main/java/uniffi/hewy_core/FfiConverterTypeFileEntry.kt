/*
 * Serializes a FileEntry as nine fields in a fixed order: two strings, a kind encoded by
 * FfiConverterTypeFileKind, a boolean, an unsigned 64-bit size, and then four optional numbers
 * that each carry their own presence byte. read, write and allocationSize must list them
 * identically, since nothing in the bytes names a field.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

/** UniFFI converter. */
object FfiConverterTypeFileEntry: FfiConverterRustBuffer<FileEntry> {
    /**
     * The three optional UInts are mode, uid and gid in write's order; because they share a type,
     * a reordering would pass unnoticed.
     */
    override fun read(buf: ByteBuffer): FileEntry {
        return FileEntry(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeFileKind.INSTANCE.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalUInt.read(buf),
            FfiConverterOptionalUInt.read(buf),
            FfiConverterOptionalUInt.read(buf),
        )
    }

    /**
     * For name "a", path "/a" and every optional null, the strings alone reserve 7 + 10 bytes and
     * the optionals 4 more.
     */
    override fun allocationSize(value: FileEntry) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterTypeFileKind.INSTANCE.allocationSize(value.`kind`) +
            FfiConverterBoolean.allocationSize(value.`opensAsFolder`) +
            FfiConverterULong.allocationSize(value.`size`) +
            FfiConverterOptionalULong.allocationSize(value.`modified`) +
            FfiConverterOptionalUInt.allocationSize(value.`mode`) +
            FfiConverterOptionalUInt.allocationSize(value.`uid`) +
            FfiConverterOptionalUInt.allocationSize(value.`gid`)
    )

    override fun write(value: FileEntry, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`path`, buf)
        FfiConverterTypeFileKind.INSTANCE.write(value.`kind`, buf)
        FfiConverterBoolean.write(value.`opensAsFolder`, buf)
        FfiConverterULong.write(value.`size`, buf)
        FfiConverterOptionalULong.write(value.`modified`, buf)
        FfiConverterOptionalUInt.write(value.`mode`, buf)
        FfiConverterOptionalUInt.write(value.`uid`, buf)
        FfiConverterOptionalUInt.write(value.`gid`, buf)
    }
}
