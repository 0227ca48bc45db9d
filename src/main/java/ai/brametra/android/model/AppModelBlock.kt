/*
 * Loads or creates the app's two Android Keystore key pairs, and can also restart every
 * connection, depending on the byte given at construction. The device key is generated once under
 * its alias, then read back and exported as an OpenSSH public key line with a device-derived
 * comment, plus the hardware level that holds it. The approval key is a P-256 signing key tied to
 * a random device id kept in private shared preferences, and it is exported as Base64 of its raw
 * public point. Both key paths read the public point from the stored certificate and build the
 * same uncompressed encoding.
 */
package ai.brametra.android.model

import ai.brametra.android.daemon.generate
import ai.brametra.android.daemon.unsigned32
import ai.brametra.android.keys.ApprovalKey
import ai.brametra.android.keys.DeviceKey
import ai.brametra.android.keys.KeystoreSigner
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import android.security.keystore.StrongBoxUnavailableException
import android.util.Base64
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.time.YearMonth
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import uniffi.hewy_core.sshPublicKeyForP256
import uniffi.hewy_core.sshPublicKeyWithName

private const val DEVICE_KEY_ALIAS = "device-key"
private const val APPROVAL_KEY_ALIAS = "approval-key"
private const val APPROVAL_PREFS = "approval-key"

// The suspend blocks AppModel runs; classId picks loading the device key, loading the
// approval key, or starting every connection over.
internal class AppModelBlock(
    private val model: AppModel,
    private val classId: Byte,
) : suspend (CoroutineScope) -> Any? {
    /**
     * Ids 0 and 1 return a key object; any other id restarts every connection and returns Unit.
     */
    override suspend operator fun invoke(scope: CoroutineScope): Any? = when (classId) {
        0.toByte() -> deviceKey()
        1.toByte() -> approvalKey()
        else -> {
            for (connection in model.connections.values) connection.startOver()
            Unit
        }
    }

    private fun deviceKey(): DeviceKey {
        val context = model.context
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        if (!keyStore.containsAlias(DEVICE_KEY_ALIAS)) {
            // Prefer StrongBox where the device advertises it; fall back to the TEE if it refuses.
            val strongBox = context.packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)
            try {
                generate(strongBox = strongBox)
            } catch (e: StrongBoxUnavailableException) {
                // The retry is reached only when StrongBox was requested and the keystore threw
                // StrongBoxUnavailableException; other generation failures propagate.
                generate(strongBox = false)
            }
        }
        val entry = keyStore.getEntry(DEVICE_KEY_ALIAS, null) as KeyStore.PrivateKeyEntry
        val androidPublic = entry.certificate.publicKey as ECPublicKey
        // uncompressed SEC1 = 0x04 || X || Y
        val sec1 = byteArrayOf(0x04) + unsigned32(androidPublic.w.affineX) + unsigned32(androidPublic.w.affineY)
        // The key comment is "hewy-<device slug>-<year-month>".
        val deviceName = Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)?.ifBlank { null } ?: Build.MODEL
        val stamp = YearMonth.now()
        // Non-alphanumerics become dashes and runs of dashes collapse, with no leading or trailing
        // dash; for example "My Phone!!" becomes "my-phone--", which splits to my, phone and two
        // empties and rejoins as "my-phone".
        val slug = deviceName.lowercase().map { if (it.isLetterOrDigit()) it else '-' }.joinToString("").split('-').filter { it.isNotEmpty() }.joinToString("-")
        // A name with no letters or digits yields an empty slug, so "device" is used instead; the
        // stamp prints as a four-digit year, a dash and a two-digit month.
        val bareOpenssh = sshPublicKeyForP256(sec1, "hewy-${slug.ifEmpty { "device" }}-$stamp")
        return DeviceKey(
            signer = KeystoreSigner(entry.privateKey),
            publicKeyLine = bareOpenssh,
            namedLine = sshPublicKeyWithName(bareOpenssh, deviceName),
            // Where the private key actually lives; anything not confirmed as StrongBox counts as TEE.
            securityLevel = run {
                try {
                    val keyInfo = KeyFactory.getInstance(entry.privateKey.algorithm, "AndroidKeyStore")
                        .getKeySpec(entry.privateKey, KeyInfo::class.java)
                    // KeyInfo.securityLevel exists only from API 31, so older devices report TEE
                    // without checking.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && keyInfo.securityLevel == KeyProperties.SECURITY_LEVEL_STRONGBOX) "StrongBox"
                    else "TEE"
                } catch (e: Exception) {
                    "TEE"
                }
            },
        )
    }

    private fun approvalKey(): ApprovalKey {
        val context = model.context
        val prefs = context.getSharedPreferences(APPROVAL_PREFS, Context.MODE_PRIVATE)
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // A new key and a new device id are made whenever either one is missing.
        var deviceId = prefs.getString("device_id", null)
        // Both the key and the id are regenerated together, so a new key always comes with a fresh
        // device id.
        if (!keyStore.containsAlias(APPROVAL_KEY_ALIAS) || deviceId == null) {
            val spec = KeyGenParameterSpec.Builder(APPROVAL_KEY_ALIAS, KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .apply {
                    // From API 30, each signing operation needs a strong biometric or the device
                    // credential, since a timeout of 0 means authentication per use; on older
                    // versions no authentication is required.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        setUserAuthenticationRequired(true)
                        setUserAuthenticationParameters(0, KeyProperties.AUTH_BIOMETRIC_STRONG or KeyProperties.AUTH_DEVICE_CREDENTIAL)
                    }
                }
                .build()
            val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore")
            generator.initialize(spec)
            generator.generateKeyPair()
            // The id is a random lowercase UUID; apply() writes the preference asynchronously.
            deviceId = UUID.randomUUID().toString().lowercase()
            prefs.edit().putString("device_id", deviceId).apply()
        }
        val entry = keyStore.getEntry(APPROVAL_KEY_ALIAS, null) as KeyStore.PrivateKeyEntry
        val androidPublic = entry.certificate.publicKey as ECPublicKey
        // uncompressed SEC1 = 0x04 || X || Y
        val sec1 = byteArrayOf(0x04) + unsigned32(androidPublic.w.affineX) + unsigned32(androidPublic.w.affineY)
        // The public key is sent as Base64 of the raw SEC1 point, without line breaks.
        return ApprovalKey(
            entry.privateKey,
            deviceId = deviceId,
            publicKeyBase64 = Base64.encodeToString(sec1, Base64.NO_WRAP),
        )
    }
}
