/*
 * Data class holding two reassignable string lists, changes and notes, with generated equality and
 * copy.
 */
package uniffi.hewy_core

data class DaemonUninstallReport (
    var `changes`: List<String>, 
    var `notes`: List<String>
) {
    companion object
}
