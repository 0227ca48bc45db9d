/*
 * Reports a daemon install: version, service, lists of changes and notes, a sandboxed flag, and an
 * optional linger flag.
 */
package uniffi.hewy_core

data class DaemonInstallReport (
    var `version`: kotlin.String, 
    var `service`: kotlin.String, 
    var `linger`: kotlin.Boolean?, 
    var `changes`: List<kotlin.String>, 
    var `notes`: List<kotlin.String>, 
    var `sandboxed`: kotlin.Boolean
) {
    companion object
}
