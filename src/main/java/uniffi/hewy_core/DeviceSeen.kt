/*
 * Data class pairing a string id with a nullable unsigned 64-bit lastSeen value.
 */
package uniffi.hewy_core

data class DeviceSeen (
    var `id`: kotlin.String, 
    var `lastSeen`: kotlin.ULong?
) {
    companion object
}
