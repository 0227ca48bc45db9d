/*
 * Holds one request's text identifiers together with two unsigned 64-bit values, `createdAt` and
 * `expiresAt`.
 */
package uniffi.hewy_core

data class KeyRequest (
    var `requestId`: kotlin.String, 
    var `fingerprint`: kotlin.String, 
    var `deviceId`: kotlin.String, 
    var `deviceName`: kotlin.String, 
    var `createdAt`: kotlin.ULong, 
    var `expiresAt`: kotlin.ULong
) {
    companion object
}
