/*
 * Describes one change to an authorized-key file: the change, its path, an optional backup and the
 * line.
 */
package uniffi.hewy_core

data class AuthorizedKeyChange (
    var `change`: kotlin.String, 
    var `path`: kotlin.String, 
    var `backup`: kotlin.String?, 
    var `line`: kotlin.String
) {
    companion object
}
