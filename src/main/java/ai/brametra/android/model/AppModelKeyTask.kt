/*
 * Loads the device and approval signing keys from AndroidKeyStore, creating each on first use. The
 * device key is made once and then reused; its public point becomes a 65-byte SEC1 array that
 * sshPublicKeyForP256 turns into an SSH line under a namespace built from the device name and the
 * current month. The approval key is remade whenever its alias or the stored device id is missing,
 * so the key and id always appear together.
 */
package ai.brametra.android.model

import ai.brametra.android.daemon.generate
import ai.brametra.android.daemon.unsigned32
import ai.brametra.android.keys.ApprovalKey
import ai.brametra.android.keys.DeviceKey
import ai.brametra.android.keys.KeystoreSigner
import android.os.Build
import java.security.KeyStore
import java.util.UUID
import uniffi.hewy_core.sshPublicKeyForP256
import uniffi.hewy_core.sshPublicKeyWithName

/// Device key: uncompressed P-256 SEC1 point with 32-byte zero-padded coordinates → Rust
/// builds the SSH public key line under `namespace`.
fun AppModel.loadDeviceKey(): DeviceKey {
    val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    // Only a missing alias triggers generation, so later calls return the same key.
    if (!ks.containsAlias("device-key")) {
        val strongBox =
            context.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_STRONGBOX_KEYSTORE)
        try {
            generate(strongBox) // StrongBox when the device measures up…
        } catch (e: android.security.keystore.StrongBoxUnavailableException) {
            // If StrongBox was requested but refused, the key is made again without it.
            generate(false) // …the TEE honestly when it doesn't
        }
    }
    val entry = ks.getEntry("device-key", null) as KeyStore.PrivateKeyEntry
    val pub = entry.certificate.publicKey as java.security.interfaces.ECPublicKey
    // The point is 1 + 32 + 32 = 65 bytes.
    val sec1 = byteArrayOf(0x04) + unsigned32(pub.w.affineX) + unsigned32(pub.w.affineY)
    // A null or blank device name falls back to the model name.
    val deviceName = android.provider.Settings.Global.getString(
        context.contentResolver,
        android.provider.Settings.Global.DEVICE_NAME,
    )?.takeIf { it.isNotBlank() } ?: android.os.Build.MODEL
    val ym = java.time.YearMonth.now() // YYYY-MM namespace suffix
    // Runs of non-alphanumerics collapse into one dash, and leading or trailing dashes are
    // dropped. For example, "Ann's  Phone" becomes "ann-s--phone" and then "ann-s-phone".
    val slug = deviceName.lowercase()
        .map { if (it.isLetterOrDigit()) it else '-' }
        .joinToString("")
        .split('-')
        .filter { it.isNotEmpty() }
        .joinToString("-")
    // A name with no letters or digits gives "device". The namespace changes each month even
    // though the key does not.
    val namespace = "hewy-${slug.ifEmpty { "device" }}-$ym"
    val sshPub = sshPublicKeyForP256(sec1, namespace)
    val signer = KeystoreSigner(entry.privateKey)
    val sshPubWithName = sshPublicKeyWithName(sshPub, deviceName)

    // The tier is "StrongBox" only on API S or later with a StrongBox security level; any other
    // level, or any exception, gives "TEE".
    val tier = try {
        val keyInfo = java.security.KeyFactory
            .getInstance(entry.privateKey.algorithm, "AndroidKeyStore")
            .getKeySpec(entry.privateKey, android.security.keystore.KeyInfo::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && keyInfo.securityLevel == android.security.keystore.KeyProperties.SECURITY_LEVEL_STRONGBOX
        ) "StrongBox" else "TEE"
    } catch (e: Exception) {
        "TEE"
    }

    return DeviceKey(signer, sshPub, sshPubWithName, tier)
}

// Approval key — P-256 in AndroidKeyStore, public key exported as raw SEC1
fun AppModel.loadApprovalKey(): ApprovalKey {
    val prefs = context.getSharedPreferences("approval-key", android.content.Context.MODE_PRIVATE)
    val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    var deviceId = prefs.getString("device_id", null)
    if (!ks.containsAlias("approval-key") || deviceId == null) {
        val builder = android.security.keystore.KeyGenParameterSpec.Builder(
            "approval-key", android.security.keystore.KeyProperties.PURPOSE_SIGN
        ).setAlgorithmParameterSpec(java.security.spec.ECGenParameterSpec("secp256r1"))
            .setDigests(android.security.keystore.KeyProperties.DIGEST_SHA256)
        // Below API R, the key is usable without user authentication.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder.setUserAuthenticationRequired(true)
            // A timeout of 0 means every signing operation needs a fresh strong biometric or
            // device credential.
            builder.setUserAuthenticationParameters(
                0,
                android.security.keystore.KeyProperties.AUTH_BIOMETRIC_STRONG or
                    android.security.keystore.KeyProperties.AUTH_DEVICE_CREDENTIAL,
            )
        }
        val gen = java.security.KeyPairGenerator
            .getInstance(android.security.keystore.KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore")
        gen.initialize(builder.build())
        gen.generateKeyPair()
        deviceId = UUID.randomUUID().toString().lowercase()
        prefs.edit().putString("device_id", deviceId).apply()
    }
    val entry = ks.getEntry("approval-key", null) as java.security.KeyStore.PrivateKeyEntry
    val pub = entry.certificate.publicKey as java.security.interfaces.ECPublicKey
    val sec1 = byteArrayOf(0x04) + unsigned32(pub.w.affineX) +
        unsigned32(pub.w.affineY)
    return ApprovalKey(
        entry.privateKey, deviceId,
        android.util.Base64.encodeToString(sec1, android.util.Base64.NO_WRAP),
    )
}
