/*
 * Describes one setup step by id, title, detail and command, with a flag for whether it needs
 * admin.
 */
package uniffi.hewy_core

data class SetupStep (
    var `id`: kotlin.String, 
    var `title`: kotlin.String, 
    var `detail`: kotlin.String, 
    var `needsAdmin`: kotlin.Boolean, 
    var `command`: kotlin.String
) {
    companion object
}
