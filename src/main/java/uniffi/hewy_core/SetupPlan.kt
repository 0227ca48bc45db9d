/*
 * Groups a list of setup steps and a list of issues with admin and distro strings.
 */
package uniffi.hewy_core

data class SetupPlan (
    var `steps`: List<SetupStep>, 
    var `issues`: List<SetupIssue>, 
    var `admin`: kotlin.String, 
    var `distro`: kotlin.String
) {
    companion object
}
