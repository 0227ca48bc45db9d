/*
 * Defines the sealed error type for failures that a Rust call reports. Each failure kind is a
 * nested subclass with its own fields, and each subclass overrides message to print those fields
 * as name=value pairs. Because the class is sealed, a when over CoreException can cover every
 * variant without an else branch. The ErrorHandler companion turns the error buffer from a failed
 * call into one of these variants.
 */
package uniffi.hewy_core

sealed class CoreException: Exception() {
    // Each variant is a nested class
    class Disconnected(
        
    ) : CoreException() {
        /**
         * Variants without fields return an empty string, not null, so callers reading message
         * always get a value.
         */
        override val message
            get() = ""
    }
    
    
    class AuthFailed(
        
    ) : CoreException() {
        override val message
            get() = ""
    }
    
    
    class HostKeyMismatch(
        val `expected`: kotlin.String, 
        val `actual`: kotlin.String
    ) : CoreException() {
        override val message
            get() = "expected=${ `expected` }, actual=${ `actual` }"
    }
    
    
    class PortInUse(
        val `port`: kotlin.UShort, 
        val `detail`: kotlin.String
    ) : CoreException() {
        override val message
            get() = "port=${ `port` }, detail=${ `detail` }"
    }
    
    
    class Lockout(
        val `detail`: kotlin.String
    ) : CoreException() {
        override val message
            get() = "detail=${ `detail` }"
    }
    
    
    class Unreachable(
        val `kind`: UnreachableKind, 
        val `detail`: kotlin.String
    ) : CoreException() {
        override val message
            get() = "kind=${ `kind` }, detail=${ `detail` }"
    }
    
    
    class SignedOut(
        val `detail`: kotlin.String
    ) : CoreException() {
        override val message
            get() = "detail=${ `detail` }"
    }
    
    
    class Locked(
        val `detail`: kotlin.String
    ) : CoreException() {
        override val message
            get() = "detail=${ `detail` }"
    }
    
    
    class Daemon(
        val `code`: kotlin.Long, 
        val `detail`: kotlin.String
    ) : CoreException() {
        /**
         * The code is a signed 64-bit number and is printed next to detail.
         */
        override val message
            get() = "code=${ `code` }, detail=${ `detail` }"
    }
    
    
    class Other(
        val `detail`: kotlin.String
    ) : CoreException() {
        override val message
            get() = "detail=${ `detail` }"
    }
    
    
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CoreException> {
        /**
         * FfiConverterTypeCoreError does the decoding of the buffer; this handler only fixes the
         * result to CoreException.
         */
        override fun lift(error_buf: RustBuffer.ByValue): CoreException = FfiConverterTypeCoreError.lift(error_buf)
    }
    
}
