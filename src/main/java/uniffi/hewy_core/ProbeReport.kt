/*
 * Holds a host key, its fingerprint, an exit status and output text.
 */
package uniffi.hewy_core

data class ProbeReport (
    var `hostKey`: kotlin.String, 
    var `hostKeyFingerprint`: kotlin.String, 
    var `exitStatus`: kotlin.UInt, 
    var `output`: kotlin.String, 
) {
    companion object
}
