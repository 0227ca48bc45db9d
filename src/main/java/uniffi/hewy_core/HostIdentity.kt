/*
 * Holds three mutable text fields of one identity, with equality and copying generated from them.
 */
package uniffi.hewy_core

data class HostIdentity (
    var `line`: kotlin.String, 
    var `fingerprint`: kotlin.String, 
    var `algorithm`: kotlin.String
) {
    companion object
}
