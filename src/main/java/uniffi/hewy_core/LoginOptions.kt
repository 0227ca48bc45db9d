/*
 * Lists method names and accepted keys, plus a flag recording whether a password is taken.
 */
package uniffi.hewy_core

data class LoginOptions (
    var `methods`: List<kotlin.String>, 
    var `takesPassword`: kotlin.Boolean, 
    var `acceptedKeys`: List<kotlin.String>
) {
    companion object
}
