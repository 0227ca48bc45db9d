package ai.brametra.android.sync

import ai.brametra.android.keys.KeystoreSigner
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.hewy_core.CoreException
import uniffi.hewy_core.HardwareSigner
import uniffi.hewy_core.PairingOffer
import uniffi.hewy_core.SyncAccount

/**
 * The sync seam: signing in, creating an account, pairing a new device,
 * recovering and restoring an account through the core's SyncAccount, with
 * the signing key kept in the Android Keystore.
 */
object CoreAccounts : Accounts {
    /** The key the core is handed — the same shape on every path. */
    private suspend fun key(): SyncKey = withContext(Dispatchers.Default) {
        // One affine coordinate as a fixed-width, unsigned big-endian field element.
        fun coordinate(value: BigInteger): ByteArray {
            // toByteArray is signed two's complement, so its length varies. A coordinate with its
            // top bit set comes back as 33 bytes with a leading 0x00 sign byte. One below 2^248
            // comes back as 31 bytes or fewer.
            val bytes = value.toByteArray()
            return when {
                bytes.size == 32 -> bytes
                // Keeps the low 32 bytes, which drops only the sign byte for a P-256 coordinate.
                bytes.size > 32 -> bytes.copyOfRange(bytes.size - 32, bytes.size)
                else -> ByteArray(32 - bytes.size) + bytes
            }
        }

        // The Keystore must be loaded before containsAlias or getEntry; the Android Keystore takes
        // null as its load parameter.
        val keystore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        val alias = "sync-signing-key"
        // The key is generated only once under this alias. Every later call reuses it, so all
        // paths hand the core the same public key.
        if (keystore.containsAlias(alias).not()) {
            val generator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore"
            )
            generator.initialize(
                KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                    .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .build(),
            )
            generator.generateKeyPair()
        }
        // The cast throws if the alias holds anything other than a private key entry.
        val entry = keystore.getEntry(alias, null) as KeyStore.PrivateKeyEntry
        // The public point is read from the certificate; the private key is used only through the
        // signer.
        val point = (entry.certificate.publicKey as ECPublicKey).w
        // Uncompressed SEC1 point: 0x04 || X || Y.
        SyncKey(
            signer = KeystoreSigner(entry.privateKey),
            publicKey = byteArrayOf(0x04) +
                coordinate(point.affineX) + coordinate(point.affineY),
        )
    }

    /**
     * Sign-in passes the password as the credential.
     */
    override suspend fun signIn(
        apiUrl: String,
        email: String,
        password: String,
        dataDir: String,
        deviceName: String,
        platform: String,
    ) = key().let { syncKey ->
        SyncAccount.signIn(apiUrl, email, password, dataDir, deviceName, platform, syncKey.publicKey, syncKey.signer)
    }

    override suspend fun create(
        apiUrl: String,
        email: String,
        password: String,
        dataDir: String,
        deviceName: String,
        platform: String,
    ) = key().let { syncKey ->
        SyncAccount.create(apiUrl, email, password, dataDir, deviceName, platform, syncKey.publicKey, syncKey.signer)
    }

    /**
     * Recovery passes the new password as the credential and sends the recovery code separately.
     */
    override suspend fun recover(
        apiUrl: String,
        email: String,
        recoveryCode: String,
        newPassword: String,
        dataDir: String,
        deviceName: String,
        platform: String,
    ) = key().let { syncKey ->
        SyncAccount.recover(
            apiUrl, email, newPassword, recoveryCode, dataDir, deviceName, platform,
            syncKey.publicKey, syncKey.signer,
        )
    }

    override suspend fun restore(
        stored: String,
        dataDir: String,
        deviceName: String,
        platform: String,
    ) = key().let { syncKey ->
        SyncAccount.restore(stored, dataDir, deviceName, platform, syncKey.publicKey, syncKey.signer)
    }

    /** Joins this device to the account that showed [offer]; null while the offer is unanswered. */
    suspend fun paired(
        offer: PairingOffer,
        dataDir: String,
        deviceName: String,
        platform: String,
    ) = key().let { syncKey ->
        offer.check(dataDir, deviceName, platform, syncKey.publicKey, syncKey.signer)
    }
}

/** The key the core is handed: the public point, and the signer for its private half. */
class SyncKey(val signer: HardwareSigner, val publicKey: ByteArray)

/**
 * Opens the saved account through [opener]: a refused sign-in is [AccountOpenResult.Rejected],
 * any other failure [AccountOpenResult.Indeterminate], so that the sign-in is kept for a retry.
 */
suspend fun openAccountWithFallbackResult(opener: FfiCoreAuthOpener): AccountOpenResult =
    try {
        AccountOpenResult.Opened(opener.open())
    } catch (e: CancellationException) {
        throw e
    } catch (e: CoreException.SignedOut) {
        AccountOpenResult.Rejected(e.message ?: "signed out")
    } catch (e: CoreException.AuthFailed) {
        AccountOpenResult.Rejected(e.message ?: "sign-in refused")
    } catch (e: Exception) {
        AccountOpenResult.Indeterminate(e.message ?: e.javaClass.simpleName)
    }
