/*
 * Serializes a KeyRequest as four length-prefixed UTF-8 strings followed by two unsigned 64-bit
 * values, in the order requestId, fingerprint, deviceId, deviceName, createdAt, expiresAt.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

object FfiConverterTypeKeyRequest: FfiConverterRustBuffer<KeyRequest> {
    override fun read(buf: ByteBuffer): KeyRequest {
        // Reads consume the buffer in sequence, so the arguments must follow write's order. Kotlin
        // evaluates arguments left to right, which keeps this inline form in that order.
        return KeyRequest(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    /**
     * Each string reserves 4 bytes plus 3 per UTF-16 unit, so a 36-character requestId alone
     * reserves 112 bytes, and the buffer may end up larger than what write uses.
     */
    override fun allocationSize(value: KeyRequest) = (
            FfiConverterString.allocationSize(value.`requestId`) +
            FfiConverterString.allocationSize(value.`fingerprint`) +
            FfiConverterString.allocationSize(value.`deviceId`) +
            FfiConverterString.allocationSize(value.`deviceName`) +
            FfiConverterULong.allocationSize(value.`createdAt`) +
            FfiConverterULong.allocationSize(value.`expiresAt`)
    )

    /**
     * The four strings in a row share a type, so only this order, matched by read, keeps each
     * value in its own field.
     */
    override fun write(value: KeyRequest, buf: ByteBuffer) {
        FfiConverterString.write(value.`requestId`, buf)
        FfiConverterString.write(value.`fingerprint`, buf)
        FfiConverterString.write(value.`deviceId`, buf)
        FfiConverterString.write(value.`deviceName`, buf)
        FfiConverterULong.write(value.`createdAt`, buf)
        FfiConverterULong.write(value.`expiresAt`, buf)
    }
}
