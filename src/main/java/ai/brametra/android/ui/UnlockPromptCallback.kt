/*
 * Bridges biometric prompt callbacks to a suspended unlock by resuming its continuation.
 */
package ai.brametra.android.ui

import androidx.biometric.BiometricPrompt

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

/** Resumes the waiting unlock with whether the biometric prompt succeeded, unless it was already resumed. */
class `KeyActionsKt$unlock$2$prompt$1`(
	@JvmField val `$done`: CancellableContinuation<Boolean>,
) : BiometricPrompt.AuthenticationCallback() {
	override fun onAuthenticationError(errorCode: Int, sequence: CharSequence) {
		val impl = `$done`
		// Checking isActive avoids a second resume, which would throw, and skips a continuation
		// that was cancelled.
		if (impl.isActive) {
			impl.resume(false)
		}
	}

	override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
		val impl = `$done`
		if (impl.isActive) {
			impl.resume(true)
		}
	}
}
