/*
 * Describes one daemon release: its version, file, SHA-256 string and unsigned 64-bit size.
 */
package uniffi.hewy_core

data class DaemonRelease (
    var `version`: kotlin.String, 
    var `file`: kotlin.String, 
    var `sha256`: kotlin.String, 
    var `size`: kotlin.ULong
) {
    companion object
}
