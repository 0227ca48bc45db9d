package ai.brametra.android.model

import ai.brametra.android.keys.KeystoreSigner
import uniffi.hewy_core.LoginKey
import uniffi.hewy_core.SshSession

// Everything needed to open one ssh login: where to connect, whom as,
// and which keys, signer or password to offer.
data class SshLogin(
    val host: String,
    val port: Int,
    val hostKey: String?,
    val user: String,
    val keys: List<LoginKey>,
    val signer: KeystoreSigner,
    val password: String?,
    // The session to connect through, null when connecting direct.
    val via: SshSession?,
)
