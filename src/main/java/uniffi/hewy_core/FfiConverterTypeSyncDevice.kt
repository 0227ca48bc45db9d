package uniffi.hewy_core

import java.nio.ByteBuffer

object FfiConverterTypeSyncDevice: FfiConverterRustBuffer<SyncDevice> {
    override fun read(buf: ByteBuffer): SyncDevice {
        // Kotlin evaluates constructor arguments left to right, so the reads consume id, name,
        // platform, current and addedAt in exactly the order write() emits them. The three strings
        // share a type, so swapping two of them on one side would not fail. It would silently put
        // the values in the wrong fields.
        return SyncDevice(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: SyncDevice) = (
        // One term per field written by write(). If a field is added or dropped, change read(),
        // write() and this sum together.
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`platform`) +
            FfiConverterBoolean.allocationSize(value.`current`) +
            FfiConverterULong.allocationSize(value.`addedAt`)
    )

    override fun write(value: SyncDevice, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`platform`, buf)
        FfiConverterBoolean.write(value.`current`, buf)
        FfiConverterULong.write(value.`addedAt`, buf)
    }
}
