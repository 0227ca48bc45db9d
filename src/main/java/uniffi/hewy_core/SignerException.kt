/*
 * Signer error whose single variant, Failed, exposes its detail string through message.
 */
package uniffi.hewy_core

sealed class SignerException: Exception() {
    // Each variant is a nested class
    class Failed(
        val `detail`: kotlin.String
        ) : SignerException() {
        override val message
            get() = "detail=${ `detail` }"
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<SignerException> {
        /**
         * Converts an error buffer returned by a Rust call into this exception type.
         */
        override fun lift(error_buf: RustBuffer.ByValue): SignerException = FfiConverterTypeSignerError.INSTANCE.lift(error_buf)
    }

    
}
