/*
 * Signs data with a keystore private key only after the user passes a biometric or
 * device-credential prompt, suspending the caller until the prompt ends. The Signature is
 * initialized first, handed to BiometricPrompt (as a CryptoObject on API 30+), and the callback
 * resumes the coroutine with the authorized Signature or throws. Cancelling the coroutine
 * dismisses the prompt. The data is hashed and signed only after that, and the provider's output
 * goes through rawSignature.
 */
package ai.brametra.android.keys

import ai.brametra.android.rawSignature
import android.os.Build
import android.security.keystore.UserNotAuthenticatedException
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import java.security.PrivateKey
import java.security.Signature
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** An ECDSA key unlocked with the device lock (or biometrics) at every signing. */
class ApprovalKey(val key: PrivateKey, val deviceId: String, val publicKeyBase64: String) {

    /** Prompt, then sign the data as raw r||s, never the DER the provider emits. */
    suspend fun sign(activity: FragmentActivity, items: String, data: ByteArray): ByteArray {
        // initSign must run before the prompt, since the CryptoObject wraps this
        // already-initialized Signature.
        val signature = Signature.getInstance("SHA256withECDSA").apply { initSign(key) }
        val authorized = suspendCancellableCoroutine { cont ->
            val prompt = BiometricPrompt(
                activity, activity.mainExecutor,
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        // With no crypto object in the result, as on the pre-30 path, the local
                        // Signature is used.
                        cont.resume(result.cryptoObject?.signature ?: signature)
                    }

                    override fun onAuthenticationError(code: Int, message: CharSequence) {
                        // Every prompt error, including the user dismissing it, reaches the caller
                        // as UserNotAuthenticatedException.
                        cont.resumeWithException(UserNotAuthenticatedException(message.toString()))
                    }
                },
            )
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(items)
                .setSubtitle("Signed with this device's key")
                .setAllowedAuthenticators(
                    if (Build.VERSION.SDK_INT >= 30) {
                        BiometricManager.Authenticators.BIOMETRIC_STRONG or
                            BiometricManager.Authenticators.DEVICE_CREDENTIAL
                    } else {
                        BiometricManager.Authenticators.BIOMETRIC_WEAK or
                            BiometricManager.Authenticators.DEVICE_CREDENTIAL
                    },
                )
                .build()
            // Before API 30 a device credential can't unlock a crypto object.
            if (Build.VERSION.SDK_INT >= 30) {
                prompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(signature))
            } else {
                prompt.authenticate(promptInfo)
            }
            // Cancelling the suspended call also closes the prompt on screen.
            cont.invokeOnCancellation { prompt.cancelAuthentication() }
        }
        // The data reaches the Signature only after authentication succeeded.
        authorized.update(data)
        return authorized.sign().rawSignature()
    }
}
