/*
 * Holds an SSH key as OpenSSH private text, public line, fingerprint, algorithm and comment.
 */
package uniffi.hewy_core

data class SshKey (
    var `privateOpenssh`: kotlin.String, 
    var `publicLine`: kotlin.String, 
    var `fingerprint`: kotlin.String, 
    var `algorithm`: kotlin.String, 
    var `comment`: kotlin.String
) {
    companion object
}
