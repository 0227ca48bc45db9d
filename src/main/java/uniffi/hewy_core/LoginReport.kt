/*
 * Holds an optional LoggedIn value, three lists of unsigned ids, a flag and an optional message,
 * and releases them together through Disposable.
 */
package uniffi.hewy_core

data class LoginReport (
    var `loggedIn`: LoggedIn?, 
    var `refused`: List<UInt>, 
    var `unusable`: List<UInt>, 
    var `untried`: List<UInt>, 
    var `passwordRefused`: kotlin.Boolean, 
    var `stopped`: kotlin.String?
) : Disposable {
    /**
     * Passes all six fields, plain values included, to Disposable.destroy in declaration order.
     */
    override fun destroy() {
        Disposable.destroy(
            this.`loggedIn`,
            this.`refused`,
            this.`unusable`,
            this.`untried`,
            this.`passwordRefused`,
            this.`stopped`
        )
    }
    companion object
}
