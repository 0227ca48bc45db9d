/*
 * Totals from a copy: counts of files, folders and bytes, each an unsigned 64-bit value.
 */
package uniffi.hewy_core

data class CopyResult (
    var `files`: kotlin.ULong, 
    var `folders`: kotlin.ULong, 
    var `bytes`: kotlin.ULong
) {
    companion object
}
