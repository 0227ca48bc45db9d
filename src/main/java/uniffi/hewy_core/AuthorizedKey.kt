/*
 * Holds one authorized-key entry: its raw line, key type, and optional fingerprint, comment and
 * options.
 */
package uniffi.hewy_core

data class AuthorizedKey (
    var `line`: kotlin.String, 
    var `keyType`: kotlin.String, 
    var `fingerprint`: kotlin.String?, 
    var `comment`: kotlin.String?, 
    var `options`: kotlin.String?
) {
    companion object
}
