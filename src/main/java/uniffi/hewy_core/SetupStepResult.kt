/*
 * Records one step's outcome by id, with a success flag, status, message and optional hint.
 */
package uniffi.hewy_core

data class SetupStepResult (
    var `id`: kotlin.String, 
    var `ok`: kotlin.Boolean, 
    var `status`: kotlin.String, 
    var `message`: kotlin.String, 
    var `hint`: kotlin.String?
) {
    companion object
}
