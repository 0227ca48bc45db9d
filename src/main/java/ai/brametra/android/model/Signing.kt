package ai.brametra.android.model

import android.util.Base64
import uniffi.hewy_core.verifyLooks

/** Checks of signed files the app takes from its servers, done by the core. */
object Signing {
    /**
     * The ssh-ed25519 key line the published looks are signed with. A setting
     * (`-Dhewy.looksKey=...`) so a run can trust the key of a server on this machine; unset, no
     * key is trusted and no looks file is used.
     */
    val LOOKS_PUBLIC_KEY: String get() = System.getProperty("hewy.looksKey").orEmpty()

    /** Whether [signatureB64], an Ed25519 signature, signs [data] under [keyLine]. */
    fun verify(data: ByteArray, signatureB64: String, keyLine: String): Boolean =
        verifyLooks(Base64.decode(signatureB64, Base64.NO_WRAP) + data, keyLine)
}
