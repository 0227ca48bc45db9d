/*
 * Mutable record that pairs an issue id and message with an optional hint.
 */
package uniffi.hewy_core

data class SetupIssue (
    var `id`: kotlin.String, 
    var `message`: kotlin.String, 
    var `hint`: kotlin.String?
) {
    companion object
}
