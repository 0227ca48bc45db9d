/*
 * A pairing offer: a suspending check that yields a SyncAccount or null, and two string getters.
 */
package uniffi.hewy_core

public interface PairingOfferInterface {
    suspend fun check(`c1`: kotlin.String, `c2`: kotlin.String, `c3`: kotlin.String, `primary`: kotlin.ByteArray, `signer`: HardwareSigner): SyncAccount?
    fun `checkCode`(): kotlin.String
    fun `qrText`(): kotlin.String

    companion object
}
