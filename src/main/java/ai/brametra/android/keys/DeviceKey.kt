package ai.brametra.android.keys

import java.security.MessageDigest
import java.util.Base64

/** This device's SSH key: kept in the Android keystore, signed with through [signer]. */
class DeviceKey(
    val signer: KeystoreSigner,
    /** The OpenSSH public key line, without a name. */
    val publicKeyLine: String,
    /** The same line with this device's name as its comment. */
    val namedLine: String,
    /** Where the private key lives: "StrongBox" or "TEE". */
    val securityLevel: String,
) {
    /** OpenSSH's SHA-256 fingerprint of the key: unpadded base64 of the digest of its blob. */
    val fingerprint: String
        get() {
            val blob = Base64.getDecoder().decode(publicKeyLine.trim().split(' ')[1])
            val digest = MessageDigest.getInstance("SHA-256").digest(blob)
            return "SHA256:" + Base64.getEncoder().withoutPadding().encodeToString(digest)
        }
}
