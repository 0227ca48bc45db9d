/*
 * Pairs a public key string with a nullable `privateOpenssh` string, which may be absent.
 */
package uniffi.hewy_core

data class LoginKey (
    var `publicKey`: kotlin.String, 
    var `privateOpenssh`: kotlin.String?
) {
    companion object
}
