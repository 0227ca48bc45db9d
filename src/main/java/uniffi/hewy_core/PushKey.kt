package uniffi.hewy_core

/**
 * Holds private and public key bytes; data-class equality compares these arrays by reference.
 */
data class PushKey (
    var `privateKey`: kotlin.ByteArray, 
    var `publicKey`: kotlin.ByteArray, 
) {
    companion object
}
