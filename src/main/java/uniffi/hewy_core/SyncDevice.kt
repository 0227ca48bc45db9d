/*
 * Mutable device record; equality, hashing and copy() cover all five fields.
 */
package uniffi.hewy_core

/**
 * A registered device.
 *
 * `name` is the device's display name and `platform` a short platform label.
 * `addedAt` is the time the device was added.
 */
data class SyncDevice(
    var `id`: kotlin.String,
    var `name`: kotlin.String,
    var `platform`: kotlin.String,
    var `current`: kotlin.Boolean,
    var `addedAt`: kotlin.ULong
) {
    /**
     * Empty companion gives extension functions a SyncDevice receiver.
     */
    companion object
}
