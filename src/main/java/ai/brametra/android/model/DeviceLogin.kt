package ai.brametra.android.model

import ai.brametra.android.keys.KeystoreSigner

/** This device's own SSH login: its keystore signer and its public key, bare and named. */
data class DeviceLogin(
    val signer: KeystoreSigner,
    val fingerprint: String,
    val publicLine: String,
    val namedLine: String,
)
