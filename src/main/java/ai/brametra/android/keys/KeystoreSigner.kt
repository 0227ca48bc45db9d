package ai.brametra.android.keys

import ai.brametra.android.rawSignature
import java.security.PrivateKey
import java.security.Signature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.hewy_core.HardwareSigner
import uniffi.hewy_core.SignerException

/** The UniFFI hardware-signer callback: signs with the key directly, without
 *  a prompt, in the same raw signature shape as ApprovalKey. */
class KeystoreSigner(val key: PrivateKey) : HardwareSigner {
    /**
     * Signing with the keystore key can block, so it runs on the IO dispatcher.
     */
    override suspend fun sign(data: ByteArray): ByteArray = withContext(Dispatchers.IO) {
        try {
            val signature = Signature.getInstance("SHA256withECDSA")
            signature.initSign(key)
            signature.update(data)
            signature.sign().rawSignature()
        } catch (error: Exception) {
            // Every failure becomes SignerException.Failed, the error the core expects from this
            // callback. With no message, the exception's class name is used.
            throw SignerException.Failed(
                "This device's key couldn't sign: " + (error.message ?: error.javaClass.simpleName),
            )
        }
    }
}
