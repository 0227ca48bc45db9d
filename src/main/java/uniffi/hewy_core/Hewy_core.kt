/*
 * Exposes a native Rust library's functions to Kotlin. Each public wrapper lowers its arguments
 * with FfiConverter objects, calls the matching UniffiLib symbol with a fresh
 * UniffiRustCallStatus, checks that status, and lifts the result. Synchronous calls go through
 * uniffiRustCall or uniffiRustCallWithError, which throw the handler's error type or
 * InternalException on a panic. Suspend calls go through uniffiRustCallAsync, which polls a Rust
 * future and parks each continuation in uniffiContinuationHandleMap until it is resumed. Calls in
 * the other direction, into Kotlin implementations, report their outcome through a status instead
 * of throwing; their async forms run as GlobalScope jobs registered in
 * uniffiForeignFutureHandleMap.
 */
package uniffi.hewy_core

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

// Status codes of a Rust call
internal const val UNIFFI_CALL_SUCCESS = 0.toByte()
/**
 * ERROR marks a declared, typed failure whose details travel in error_buf. UNEXPECTED_ERROR is the
 * code the trait-interface helpers below write for any other exception thrown by a Kotlin
 * implementation.
 */
internal const val UNIFFI_CALL_ERROR = 1.toByte()
internal const val UNIFFI_CALL_UNEXPECTED_ERROR = 2.toByte()

// Return codes of a callback interface call
const val UNIFFI_CALLBACK_SUCCESS = 0
/**
 * These are the same three values as plain Ints for callback interface return codes. The helpers
 * in this file write the Byte constants above, not these.
 */
const val UNIFFI_CALLBACK_ERROR = 1
const val UNIFFI_CALLBACK_UNEXPECTED_ERROR = 2

internal const val IDX_CALLBACK_FREE = 0

// Picks the JDK cleaner when it is available, otherwise falls back to the JNA one
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // Class.forName only checks whether the JDK Cleaner class can be loaded. If it can, the
        // JDK-backed JavaLangRefCleaner is built. A ClassNotFoundException, as on a Java 8
        // runtime, selects UniffiJnaCleaner instead. Other exceptions from either constructor are
        // not caught here.
        Class.forName("java.lang.ref.Cleaner")
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        UniffiJnaCleaner()
    }

// The library name can be overridden through a system property
@Synchronized
internal fun findLibraryName(componentName: String): String {
    // The property key is built from componentName: for componentName hewy_core this reads
    // uniffi.component.hewy_core.libraryOverride. @Synchronized makes concurrent callers run this
    // one at a time.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    // Without an override, the same fixed name is returned for every componentName.
    return "hewy_core"
}

/**
 * Turns a finished status into either a normal return or an exception. The branches are tried in
 * the order success, error, panic, and a code that matches none of them ends in the last branch
 * with InternalException.
 */
internal fun <E : kotlin.Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        // The caller-chosen handler rebuilds declared errors from error_buf, so the thrown type is
        // E. For example, functions that pass CoreException.ErrorHandler throw CoreException.
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // A panic message may be carried in the error buffer
        if (status.error_buf.len > 0) {
            // A non-empty buffer is decoded as a string and becomes the exception message. A len
            // of 0 means no message was sent, so the fixed text on the next branch is used.
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: $status.code")
    }
}

/**
 * Allocates a fresh status for each call, lets the callback pass it to the native function, and
 * then checks it. The callback's return value is handed back only when the status is success; on
 * any other code the check throws and that value is dropped. Because the function is inline, the
 * lambda body is inlined at each call site and no function object is allocated per call.
 */
internal inline fun <U, E : kotlin.Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    val status = UniffiRustCallStatus()
    // The native function writes its outcome into status during this call, so status is only
    // meaningful after the callback returns.
    val returnValue = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    // Used by wrappers that declare no error type. The null handler fills the required handler
    // slot.
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

/**
 * Runs a call made from the native side into a Kotlin implementation and reports the outcome
 * through callStatus instead of throwing back across the boundary. On success, writeReturn stores
 * the value and callStatus is left as it was. Any kotlin.Exception becomes UNEXPECTED_ERROR with
 * the stack trace as its message. Throwables that are not Exceptions, such as Errors, are not
 * caught here.
 */
internal inline fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        // writeReturn runs inside the try, so an exception thrown while storing the result is
        // reported the same way as one thrown by makeCall.
        writeReturn(makeCall())
    } catch(e: kotlin.Exception) {
        // stackTraceToString is guarded too. If it throws, an empty message is sent rather than
        // letting a second exception escape.
        val err = try { e.stackTraceToString() } catch(_: Throwable) { "" }
        // The code and error_buf are both set on the same status object, which is what the native
        // side inspects after the call.
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(err)
    }
}

/**
 * Like uniffiTraitInterfaceCall, but for implementations with a declared error type. The reified E
 * makes the runtime is E test possible. A matching exception is reported as ERROR with a buffer
 * built by lowerError; anything else is reported as UNEXPECTED_ERROR.
 */
internal inline fun <T, reified E: Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue
) {
    try {
        writeReturn(makeCall())
    } catch(e: kotlin.Exception) {
        // For example, with E = CoreException, a thrown CoreException yields code 1 and its
        // lowered form, while an IllegalStateException yields code 2 and its text.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            // Only e.toString() is sent here, meaning the class name and message, not the full
            // stack trace that uniffiTraitInterfaceCall sends.
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(e.toString())
        }
    }
}

// Runs `block` and destroys the object afterwards, ignoring errors from the destroy
inline fun <T : Disposable?, R> T.use(block: (T) -> R) =
    try {
        // block receives the receiver itself. Its result or exception is what use returns or
        // throws, because finally runs destroy afterwards in either case.
        block(this)
    } finally {
        try {
            // The safe call skips destroy when the receiver is null. The empty catch discards any
            // Throwable from destroy, so it cannot replace block's result or exception.
            this?.destroy()
        } catch (e: Throwable) {
        }
    }

/**
 * Lowers the key into a native string buffer, calls the library with a fresh status, and lifts the
 * returned buffer back into a String. It uses uniffiRustCall, so no declared error type applies,
 * and a panic status reaches the caller as InternalException.
 */
fun `apiKeyFingerprint`(`apiKey`: kotlin.String): kotlin.String {
    return FfiConverterString.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_api_key_fingerprint(
        FfiConverterString.lower(`apiKey`),
        _status
)
})
}


    
/**
 * All six arguments are lowered in declaration order, which must match the native parameter order.
 * expiresAt is passed as a Long, and the result is lifted as raw bytes rather than as a String.
 */
fun `approvalSigningMessage`(`hostFingerprint`: kotlin.String, `method`: kotlin.String, `target`: kotlin.String, `payloadDigest`: kotlin.String, `nonce`: kotlin.String, `expiresAt`: kotlin.Long): kotlin.ByteArray {
    return FfiConverterByteArray.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_approval_signing_message(
        FfiConverterString.lower(`hostFingerprint`),
        FfiConverterString.lower(`method`),
        FfiConverterString.lower(`target`),
        FfiConverterString.lower(`payloadDigest`),
        FfiConverterString.lower(`nonce`),
        FfiConverterLong.lower(`expiresAt`),
        _status
)
})
}


    

@Throws(CoreException::class)
    
suspend fun `copyFiles`(`src`: FilePlace, `srcPath`: kotlin.String, `dst`: FilePlace, `dstPath`: kotlin.String, `dstDeletes`: kotlin.Boolean, `progress`: CopyProgress): CopyResult =
    uniffiRustCallAsync(
        UniffiLib.uniffi_hewy_core_fn_func_copy_files(
            FfiConverterTypeFilePlace.INSTANCE.lower(`src`),
        FfiConverterString.lower(`srcPath`),
        FfiConverterTypeFilePlace.INSTANCE.lower(`dst`),
        FfiConverterString.lower(`dstPath`),
        FfiConverterBoolean.lower(`dstDeletes`),
        FfiConverterTypeCopyProgress.INSTANCE.lower(`progress`),
    ),
        { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeCopyResult.lift(it) },
        // Error FFI converter
        CoreException.ErrorHandler,
    )



    

/**
 * A synchronous call with a declared error. uniffiRustCallWithError checks the status with
 * CoreException.ErrorHandler, so a native error is thrown as CoreException before any lifting
 * happens. secret is nullable and goes through the optional converter, so null is encoded as an
 * absent value.
 */
@Throws(CoreException::class)
    
fun `exportSshPrivateKey`(`stored`: kotlin.String, `secret`: kotlin.String?): kotlin.String {
    return FfiConverterString.lift(
        uniffiRustCallWithError(CoreException.ErrorHandler) { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_export_ssh_private_key(
        FfiConverterString.lower(`stored`),
        FfiConverterOptionalString.lower(`secret`),
        _status
)
})
}


    

/**
 * tunnel is optional, and null is lowered as an absent session. The buffer is lifted into
 * HostIdentity only after uniffiRustCallAsync sees POLL_READY and the completion status passes its
 * check.
 */
@Throws(CoreException::class)
    
suspend fun `fetchHostKey`(`host`: kotlin.String, `port`: kotlin.UShort, `tunnel`: SshSession?): HostIdentity =
    uniffiRustCallAsync(
        UniffiLib.uniffi_hewy_core_fn_func_fetch_host_key(
            FfiConverterString.lower(`host`),
        FfiConverterUShort.lower(`port`),
        FfiConverterOptionalTypeSshSession.INSTANCE.lower(`tunnel`),
    ),
        { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeHostIdentity.INSTANCE.lift(it) },
        // Error FFI converter
        CoreException.ErrorHandler,
    )



    

/**
 * An async call whose result is a plain String. It uses the same buffer-based poll, complete and
 * free trio as the calls that return records, with FfiConverterString as the lift.
 */
@Throws(CoreException::class)
    
suspend fun `freeFileName`(`place`: FilePlace, `dir`: kotlin.String, `prefix`: kotlin.String): kotlin.String =
    uniffiRustCallAsync(
        UniffiLib.uniffi_hewy_core_fn_func_free_file_name(
            FfiConverterTypeFilePlace.INSTANCE.lower(`place`),
        FfiConverterString.lower(`dir`),
        FfiConverterString.lower(`prefix`),
    ),
        { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        // Error FFI converter
        CoreException.ErrorHandler,
    )



    

/**
 * Both arguments are plain strings. An error the native side reports for them is thrown as
 * CoreException instead of producing an SshKey.
 */
@Throws(CoreException::class)
    
fun `generateSshKey`(`name`: kotlin.String, `keyType`: kotlin.String): SshKey {
    return FfiConverterTypeSshKey.INSTANCE.lift(
        uniffiRustCallWithError(CoreException.ErrorHandler) { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_generate_ssh_key(
        FfiConverterString.lower(`name`),
        FfiConverterString.lower(`keyType`),
        _status
)
})
}


    

/**
 * passphrase may be null, which the optional converter sends as absent. The result goes through
 * FfiConverterTypeSshKey, the same converter that generateSshKey uses.
 */
@Throws(CoreException::class)
    
fun `importSshKey`(`privateKey`: kotlin.String, `passphrase`: kotlin.String?): SshKey {
    return FfiConverterTypeSshKey.INSTANCE.lift(
        uniffiRustCallWithError(CoreException.ErrorHandler) { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_import_ssh_key(
        FfiConverterString.lower(`privateKey`),
        FfiConverterOptionalString.lower(`passphrase`),
        _status
)
})
}


    
/**
 * A Boolean query with no declared error type. The native boolean is lifted by
 * FfiConverterBoolean, and nothing here catches exceptions, so a panic status reaches the caller
 * as InternalException.
 */
fun `isConsequentialLabel`(`label`: kotlin.String): kotlin.Boolean {
    return FfiConverterBoolean.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_is_consequential_label(
        FfiConverterString.lower(`label`),
        _status
)
})
}


    
/**
 * The two String arguments are lowered left to right and passed in that order. Swapping fieldType
 * and name still compiles but sends each value to the wrong native parameter.
 */
fun `isPasswordField`(`fieldType`: kotlin.String, `name`: kotlin.String): kotlin.Boolean {
    return FfiConverterBoolean.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_is_password_field(
        FfiConverterString.lower(`fieldType`),
        FfiConverterString.lower(`name`),
        _status
)
})
}


    
/**
 * Has the same shape as isConsequentialLabel: one lowered label goes in and one lifted Boolean
 * comes out, through a separate native symbol.
 */
fun `isPaymentAction`(`label`: kotlin.String): kotlin.Boolean {
    return FfiConverterBoolean.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_is_payment_action(
        FfiConverterString.lower(`label`),
        _status
)
})
}


    
/**
 * The three String parameters are lowered in the order site, fieldType, name. As with
 * isPasswordField, the types give no protection against passing them in the wrong order.
 */
fun `isPaymentField`(`site`: kotlin.String, `fieldType`: kotlin.String, `name`: kotlin.String): kotlin.Boolean {
    return FfiConverterBoolean.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_is_payment_field(
        FfiConverterString.lower(`site`),
        FfiConverterString.lower(`fieldType`),
        FfiConverterString.lower(`name`),
        _status
)
})
}


    
/**
 * Lowers fieldType and then name, and lifts the native boolean. It has no declared error type.
 */
fun `isRefusedField`(`fieldType`: kotlin.String, `name`: kotlin.String): kotlin.Boolean {
    return FfiConverterBoolean.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_is_refused_field(
        FfiConverterString.lower(`fieldType`),
        FfiConverterString.lower(`name`),
        _status
)
})
}


    
/**
 * One lowered string goes in and one lifted Boolean comes out, checked through uniffiRustCall.
 */
fun `isSensitiveSite`(`site`: kotlin.String): kotlin.Boolean {
    return FfiConverterBoolean.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_is_sensitive_site(
        FfiConverterString.lower(`site`),
        _status
)
})
}


    

/**
 * Takes six arguments, including extraKeys lowered as one sequence by FfiConverterSequenceString
 * and an optional tunnel session. The completed buffer is lifted into LoginOptions, and errors
 * surface as CoreException.
 */
@Throws(CoreException::class)
    
suspend fun `loginOptions`(`user`: kotlin.String, `port`: kotlin.UShort, `host`: kotlin.String, `daemonUrl`: kotlin.String, `extraKeys`: List<kotlin.String>, `tunnel`: SshSession?): LoginOptions =
    uniffiRustCallAsync(
        UniffiLib.uniffi_hewy_core_fn_func_login_options(
            FfiConverterString.lower(`user`),
        FfiConverterUShort.lower(`port`),
        FfiConverterString.lower(`host`),
        FfiConverterString.lower(`daemonUrl`),
        FfiConverterSequenceString.INSTANCE.lower(`extraKeys`),
        FfiConverterOptionalTypeSshSession.INSTANCE.lower(`tunnel`),
    ),
        { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeLoginOptions.INSTANCE.lift(it) },
        // Error FFI converter
        CoreException.ErrorHandler,
    )



    
/**
 * Takes no arguments, so only the status is passed. The native unsigned result is lifted by
 * FfiConverterUInt into kotlin.UInt.
 */
fun `looksSchema`(): kotlin.UInt {
    return FfiConverterUInt.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_looks_schema(
        
        _status
)
})
}


    
/**
 * Returns null when the native side sends an absent optional string; otherwise it returns the
 * string that was sent.
 */
fun `masterPasswordProblem`(`password`: kotlin.String): kotlin.String? {
    return FfiConverterOptionalString.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_master_password_problem(
        FfiConverterString.lower(`password`),
        _status
)
})
}


    
/**
 * Takes no arguments. Each call goes to the native side again, and this wrapper keeps no state
 * between calls.
 */
fun `newApprovalNonce`(): kotlin.String {
    return FfiConverterString.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_new_approval_nonce(
        
        _status
)
})
}


    

/**
 * A declared-error call that lifts a PairingCheck record from a single string input. A native
 * error is thrown as CoreException.
 */
@Throws(CoreException::class)
    
fun `pairingCheck`(`pairingKem`: kotlin.String): PairingCheck {
    return FfiConverterTypePairingCheck.INSTANCE.lift(
        uniffiRustCallWithError(CoreException.ErrorHandler) { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_pairing_check(
        FfiConverterString.lower(`pairingKem`),
        _status
)
})
}


    
/**
 * stdout is lowered as raw bytes by FfiConverterByteArray, so no text decoding happens on the
 * Kotlin side before the native code receives it. The returned buffer is lifted as a list of
 * FileEntry.
 */
fun `parseAdminListing`(`site`: kotlin.String, `stdout`: kotlin.ByteArray): List<FileEntry> {
    return FfiConverterSequenceTypeFileEntry.INSTANCE.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_parse_admin_listing(
        FfiConverterString.lower(`site`),
        FfiConverterByteArray.lower(`stdout`),
        _status
)
})!!
}


    

/**
 * The seven arguments are passed in native order. user is optional, and signer is lowered through
 * FfiConverterTypeHardwareSigner. Errors are thrown as CoreException once polling has finished and
 * the completion status is checked.
 */
@Throws(CoreException::class)
    
suspend fun `probeWithHardwareKey`(`host`: kotlin.String, `port`: kotlin.UShort, `user`: kotlin.String?, `daemonUrl`: kotlin.String, `knownFingerprint`: kotlin.String, `signer`: HardwareSigner, `displayName`: kotlin.String): ProbeReport =
    uniffiRustCallAsync(
        UniffiLib.uniffi_hewy_core_fn_func_probe_with_hardware_key(
            FfiConverterString.lower(`host`),
        FfiConverterUShort.lower(`port`),
        FfiConverterOptionalString.lower(`user`),
        FfiConverterString.lower(`daemonUrl`),
        FfiConverterString.lower(`knownFingerprint`),
        FfiConverterTypeHardwareSigner.INSTANCE.lower(`signer`),
        FfiConverterString.lower(`displayName`),
    ),
        { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeProbeReport.lift(it) },
        // Error FFI converter
        CoreException.ErrorHandler,
    )



    

/**
 * Uses the same flow and result type as probeWithHardwareKey, with a password string in place of
 * the signer and display name arguments.
 */
@Throws(CoreException::class)
    
suspend fun `probeWithPassword`(`host`: kotlin.String, `port`: kotlin.UShort, `user`: kotlin.String?, `daemonUrl`: kotlin.String, `knownFingerprint`: kotlin.String, `password`: kotlin.String): ProbeReport =
    uniffiRustCallAsync(
        UniffiLib.uniffi_hewy_core_fn_func_probe_with_password(
            FfiConverterString.lower(`host`),
        FfiConverterUShort.lower(`port`),
        FfiConverterOptionalString.lower(`user`),
        FfiConverterString.lower(`daemonUrl`),
        FfiConverterString.lower(`knownFingerprint`),
        FfiConverterString.lower(`password`),
    ),
        { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeProbeReport.lift(it) },
        // Error FFI converter
        CoreException.ErrorHandler,
    )



    
/**
 * Takes no arguments. The value the native side returns is lifted into PushKey, with no declared
 * error type.
 */
fun `pushKeyGenerate`(): PushKey {
    return FfiConverterTypePushKey.INSTANCE.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_push_key_generate(
        
        _status
)
})
}


    

/**
 * sealed is sent as bytes and counter as a Long, followed by two strings. A native error is thrown
 * as CoreException before PushMessage is lifted.
 */
@Throws(CoreException::class)
    
fun `pushOpen`(`sealed`: kotlin.ByteArray, `counter`: kotlin.Long, `key`: kotlin.String, `aad`: kotlin.String): PushMessage {
    return FfiConverterTypePushMessage.INSTANCE.lift(
        uniffiRustCallWithError(CoreException.ErrorHandler) { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_push_open(
        FfiConverterByteArray.lower(`sealed`),
        FfiConverterLong.lower(`counter`),
        FfiConverterString.lower(`key`),
        FfiConverterString.lower(`aad`),
        _status
)
})
}


    

/**
 * Takes the same eight arguments in the same order as sshLogIn, but calls a different native
 * function and lifts a LoggedIn result. keys is lowered as a sequence of LoginKey, and signer,
 * entryName and tunnel may each be null.
 */
@Throws(CoreException::class)
    
suspend fun `sshConnectWithKeys`(`host`: kotlin.String, `port`: kotlin.UShort, `user`: kotlin.String?, `daemonUrl`: kotlin.String, `keys`: List<LoginKey>, `signer`: HardwareSigner?, `entryName`: kotlin.String?, `tunnel`: SshSession?): LoggedIn =
    uniffiRustCallAsync(
        UniffiLib.uniffi_hewy_core_fn_func_ssh_connect_with_keys(
            FfiConverterString.lower(`host`),
        FfiConverterUShort.lower(`port`),
        FfiConverterOptionalString.lower(`user`),
        FfiConverterString.lower(`daemonUrl`),
        FfiConverterSequenceTypeLoginKey.INSTANCE.lower(`keys`),
        FfiConverterOptionalTypeHardwareSigner.INSTANCE.lower(`signer`),
        FfiConverterOptionalString.lower(`entryName`),
        FfiConverterOptionalTypeSshSession.INSTANCE.lower(`tunnel`),
    ),
        { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeLoggedIn.lift(it) },
        // Error FFI converter
        CoreException.ErrorHandler,
    )



    
/**
 * Returns a nullable String, which is null when the native side sends none. It has no declared
 * error type.
 */
fun `sshKeyFingerprint`(`privateKey`: kotlin.String): kotlin.String? {
    return FfiConverterOptionalString.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_ssh_key_fingerprint(
        FfiConverterString.lower(`privateKey`),
        _status
)
})
}


    

/**
 * Has the same argument list and lowering as sshConnectWithKeys. The completed buffer is lifted as
 * a LoginReport.
 */
@Throws(CoreException::class)
    
suspend fun `sshLogIn`(`host`: kotlin.String, `port`: kotlin.UShort, `user`: kotlin.String?, `daemonUrl`: kotlin.String, `keys`: List<LoginKey>, `signer`: HardwareSigner?, `entryName`: kotlin.String?, `tunnel`: SshSession?): LoginReport =
    uniffiRustCallAsync(
        UniffiLib.uniffi_hewy_core_fn_func_ssh_log_in(
            FfiConverterString.lower(`host`),
        FfiConverterUShort.lower(`port`),
        FfiConverterOptionalString.lower(`user`),
        FfiConverterString.lower(`daemonUrl`),
        FfiConverterSequenceTypeLoginKey.INSTANCE.lower(`keys`),
        FfiConverterOptionalTypeHardwareSigner.INSTANCE.lower(`signer`),
        FfiConverterOptionalString.lower(`entryName`),
        FfiConverterOptionalTypeSshSession.INSTANCE.lower(`tunnel`),
    ),
        { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeLoginReport.lift(it) },
        // Error FFI converter
        CoreException.ErrorHandler,
    )



    

/**
 * scalar is passed as raw bytes along with a comment string. A rejection from the native side is
 * thrown as CoreException.
 */
@Throws(CoreException::class)
    
fun `sshPublicKeyForP256`(`scalar`: kotlin.ByteArray, `comment`: kotlin.String): kotlin.String {
    return FfiConverterString.lift(
        uniffiRustCallWithError(CoreException.ErrorHandler) { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_ssh_public_key_for_p256(
        FfiConverterByteArray.lower(`scalar`),
        FfiConverterString.lower(`comment`),
        _status
)
})
}


    

/**
 * Lowers both strings in order and lifts a String result. A native error is thrown as
 * CoreException.
 */
@Throws(CoreException::class)
    
fun `sshPublicKeyWithName`(`openssh`: kotlin.String, `name`: kotlin.String): kotlin.String {
    return FfiConverterString.lift(
        uniffiRustCallWithError(CoreException.ErrorHandler) { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_ssh_public_key_with_name(
        FfiConverterString.lower(`openssh`),
        FfiConverterString.lower(`name`),
        _status
)
})
}


    
/**
 * Takes no arguments. The returned buffer is lifted into TunnelAddresses.
 */
fun `tunnelAddresses`(): TunnelAddresses {
    return FfiConverterTypeTunnelAddresses.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_tunnel_addresses(
        
        _status
)
})
}


    
/**
 * Lowers one string and lifts a String result, with no declared error type.
 */
fun `tunnelLabel`(`publicKey`: kotlin.String): kotlin.String {
    return FfiConverterString.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_tunnel_label(
        FfiConverterString.lower(`publicKey`),
        _status
)
})
}


    
/**
 * Takes no arguments and lifts a String result on each call.
 */
fun `typingRefusedMessage`(): kotlin.String {
    return FfiConverterString.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_typing_refused_message(
        
        _status
)
})
}


    

/**
 * binary is lowered as bytes, followed by the two strings and the staging flag in that order. On
 * success a DaemonRelease is lifted; otherwise CoreException is thrown.
 */
@Throws(CoreException::class)
    
fun `verifyDaemonRelease`(`binary`: kotlin.ByteArray, `signatureB64`: kotlin.String, `quorumJson`: kotlin.String, `staging`: kotlin.Boolean): DaemonRelease {
    return FfiConverterTypeDaemonRelease.lift(
        uniffiRustCallWithError(CoreException.ErrorHandler) { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_verify_daemon_release(
        FfiConverterByteArray.lower(`binary`),
        FfiConverterString.lower(`signatureB64`),
        FfiConverterString.lower(`quorumJson`),
        FfiConverterBoolean.lower(`staging`),
        _status
)
})
}


    
/**
 * The result is Boolean with no declared error type, so the caller gets true or false rather than
 * a CoreException.
 */
fun `verifyLooks`(`assertion`: kotlin.ByteArray, `daemonKeyLine`: kotlin.String): kotlin.Boolean {
    return FfiConverterBoolean.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_func_verify_looks(
        FfiConverterByteArray.lower(`assertion`),
        FfiConverterString.lower(`daemonKeyLine`),
        _status
)
})
}


    
/**
 * Reads the contract version from the loaded library and compares it with the constant here. Any
 * difference throws RuntimeException, so no further use of that library proceeds through this
 * check.
 */
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Contract version these bindings were generated for
    val bindingsContractVersion = 30
    // Contract version of the loaded library
    val scaffoldingContractVersion = lib.ffi_hewy_core_uniffi_contract_version()
    // Exact equality is required, so a library reporting either a lower or a higher version is
    // refused in the same way.
    if (bindingsContractVersion != scaffoldingContractVersion) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Asks the loaded library for one checksum per listed function, method and constructor and
 * compares each one with the expected constant. The checks run in sequence, and the first
 * difference throws RuntimeException, so later entries are not examined. An exported item with no
 * line here is not checked at all.
 */
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // Checks for top-level functions, including the wrappers above, come first.
    if (lib.uniffi_hewy_core_checksum_func_api_key_fingerprint() != 63933.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_approval_signing_message() != 58855.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_looks_schema() != 19895.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_new_approval_nonce() != 62193.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_probe_with_hardware_key() != 10929.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_probe_with_password() != 60207.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_ssh_public_key_for_p256() != 34596.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_verify_daemon_release() != 33663.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_verify_looks() != 59731.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_is_consequential_label() != 59422.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_is_password_field() != 10393.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_is_payment_action() != 14489.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_is_payment_field() != 17131.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_is_refused_field() != 61249.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_is_sensitive_site() != 60939.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_typing_refused_message() != 22561.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_copy_files() != 38246.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_free_file_name() != 17843.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_parse_admin_listing() != 7301.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_export_ssh_private_key() != 50490.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_generate_ssh_key() != 24961.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_import_ssh_key() != 32475.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_ssh_key_fingerprint() != 16489.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_ssh_public_key_with_name() != 22247.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_push_key_generate() != 7538.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_push_open() != 24531.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_fetch_host_key() != 29658.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_login_options() != 21454.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_ssh_connect_with_keys() != 40040.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_ssh_log_in() != 33312.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_master_password_problem() != 34415.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_pairing_check() != 56199.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_tunnel_addresses() != 51591.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_func_tunnel_label() != 16529.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // From here, the checks cover methods, grouped by the type named in each symbol:
    // hardwaresigner, copyprogress, filebrowser, portforward, daemonlistener, daemonsession,
    // sshsession, sshterminal, pairingoffer, syncaccount, packetsink and packettunnel.
    if (lib.uniffi_hewy_core_checksum_method_hardwaresigner_sign() != 56497.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_copyprogress_update() != 17726.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_filebrowser_check_readable() != 20001.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_filebrowser_download_as_admin() != 16414.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_filebrowser_exists() != 59663.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_filebrowser_home() != 60496.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_filebrowser_list() != 7778.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_filebrowser_make_folder() != 48745.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_filebrowser_remove() != 29254.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_filebrowser_rename() != 43850.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_filebrowser_set_group() != 7560.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_filebrowser_set_mode() != 11860.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_filebrowser_stat() != 12217.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_portforward_changed() != 55889.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_portforward_status() != 23277.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_portforward_stop() != 22595.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_daemonlistener_on_event() != 59600.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_daemonlistener_on_notification() != 49141.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_daemonlistener_on_disconnected() != 7646.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_daemonsession_call() != 39057.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_daemonsession_close() != 29163.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_daemonsession_hello_json() != 49419.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_open_files() != 53516.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_start_forward() != 10788.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_authorized_keys() != 3839.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_chown_as_admin() != 40401.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_close() != 50982.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_count_items() != 59773.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_daemon_version() != 51625.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_exec() != 53150.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_host_key() != 31607.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_host_key_fingerprint() != 41948.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_identify() != 28803.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_install_authorized_key() != 40080.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_install_daemon() != 52238.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_installed_by_hewy() != 31936.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_is_closed() != 24576.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_list_folder_as_admin() != 52740.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_open_daemon() != 14053.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_open_daemon_with() != 18027.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_open_terminal() != 11489.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_platform() != 26682.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_read_file_as_admin() != 58693.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_remove_authorized_key() != 33526.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_remove_installed() != 45638.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_run_setup() != 34004.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_server_accounts() != 60606.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_setup_plan() != 26617.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_uninstall_daemon() != 22819.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_wait_closed() != 1562.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_server_networks() != 3434.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshsession_start_tunnel() != 5983.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshterminal_close() != 38891.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshterminal_read() != 45673.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshterminal_resize() != 31758.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_sshterminal_write() != 39553.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_pairingoffer_check() != 37209.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_pairingoffer_check_code() != 43054.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_pairingoffer_qr_text() != 47523.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_add_device() != 42625.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_billing_checkout() != 2447.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_billing_portal() != 51438.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_change_password() != 15827.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_decline_key_request() != 29673.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_delete() != 18911.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_delete_account() != 24994.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_devices() != 63063.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_devices_last_seen() != 8103.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_email() != 41531.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_email_status() != 32730.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_items() != 27183.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_key_requests() != 39868.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_make_recovery_code() != 63383.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_notify_key_request() != 43381.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_pairing_problem() != 31962.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_publish_push_target() != 24428.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_put() != 35241.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_receive_key() != 63551.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_remove_device() != 37160.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_request_email_confirmation() != 2756.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_request_key() != 27012.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_secrets_json() != 17859.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_send_key() != 4327.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_sign_out() != 10655.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_subscription() != 41893.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_sync() != 40517.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_unlock() != 11672.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_wait_for_changes() != 42863.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_syncaccount_withdraw_key_request() != 43216.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_packetsink_write() != 36210.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_packettunnel_changed() != 45232.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_packettunnel_receive() != 35000.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_packettunnel_route() != 55377.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_packettunnel_serve() != 33880.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_packettunnel_status() != 48159.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_packettunnel_stop() != 6579.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_packettunnel_unroute() != 47556.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_method_packettunnel_unserve() != 55955.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Constructor checksums come last: three for sshsession, one for pairingoffer, four for
    // syncaccount and one for packettunnel.
    if (lib.uniffi_hewy_core_checksum_constructor_sshsession_connect_with_hardware_key() != 21508.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_constructor_sshsession_connect_with_password() != 31149.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_constructor_sshsession_connect_with_private_key() != 30772.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_constructor_pairingoffer_new() != 35411.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_constructor_syncaccount_create() != 24609.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_constructor_syncaccount_recover() != 49717.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_constructor_syncaccount_restore() != 19816.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_constructor_syncaccount_sign_in() != 40074.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_hewy_core_checksum_constructor_packettunnel_new() != 1650.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

// Number of foreign futures still held in the handle map
fun uniffiForeignFutureHandleCount(): Int {
    // Reads the current size of uniffiForeignFutureHandleMap, which holds the jobs registered by
    // the async trait-interface helpers and not yet removed.
    return uniffiForeignFutureHandleMap.size
}

/**
 * Calls ensureInitialized on IntegrityCheckingUniffiLib first and on UniffiLib second, on every
 * call.
 */
fun uniffiEnsureInitialized() {
    IntegrityCheckingUniffiLib.ensureInitialized()
    UniffiLib.ensureInitialized()
}

// Async return type handlers
internal const val UNIFFI_RUST_FUTURE_POLL_READY = 0.toByte()
/**
 * Only READY ends the polling loop in uniffiRustCallAsync. WAKE, or any other byte, makes it poll
 * again.
 */
internal const val UNIFFI_RUST_FUTURE_POLL_WAKE = 1.toByte()

/**
 * Holds the continuation of each suspended poll under a Long handle. The handle, not the
 * continuation object, is what crosses to the native side.
 */
internal val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()

// Polls the Rust future until it is ready, then completes and lifts it; the future is always freed
internal suspend fun <T, F, E : kotlin.Exception> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit,
    completeFunc: (Long, UniffiRustCallStatus) -> F,
    freeFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: UniffiRustCallStatusErrorHandler<E>
): T {
    // freeFunc runs once for this future however the block ends: a normal return, a thrown error,
    // a failed lift, or cancellation during a suspended poll.
    try {
        // Because this is a do-while, at least one poll happens even when the future is already
        // complete.
        do {
            // Each round suspends the coroutine, stores its continuation in
            // uniffiContinuationHandleMap, and gives pollFunc the future, the shared continuation
            // callback and the new handle. The coroutine resumes with the byte that the
            // continuation receives. For example, WAKE, WAKE, READY means three rounds and three
            // handles.
            val pollResult = suspendCancellableCoroutine<Byte> { continuation ->
                pollFunc(
                    rustFuture,
                    uniffiRustFutureContinuationCallbackImpl,
                    uniffiContinuationHandleMap.insert(continuation)
                )
            }
        } while (pollResult != UNIFFI_RUST_FUTURE_POLL_READY);

        // Completion is wrapped in uniffiRustCallWithError, so a status carrying a declared error
        // is thrown through errorHandler before liftFunc runs. liftFunc therefore only sees the
        // value from a successful completion.
        return liftFunc(
            uniffiRustCallWithError(errorHandler, { status -> completeFunc(rustFuture, status) })
        )
    } finally {
        // Runs after completeFunc and liftFunc, so the future is freed only after its result has
        // been taken out.
        freeFunc(rustFuture)
    }
}

/**
 * Runs an async Kotlin implementation for the native side. The work is started in GlobalScope, so
 * it is not tied to any caller's scope, and its Job is registered in uniffiForeignFutureHandleMap.
 * A result goes to handleSuccess. Any kotlin.Exception, including a CancellationException from
 * cancelling the job, becomes an UNEXPECTED_ERROR status passed to handleError. crossinline is
 * needed because the lambdas are called inside launch.
 */
internal inline fun <T> uniffiTraitInterfaceCallAsync(
    crossinline makeCall: suspend () -> T,
    crossinline handleSuccess: (T) -> Unit,
    crossinline handleError: (UniffiRustCallStatus) -> Unit,
    uniffiOutDroppedCallbackOut: UniffiForeignFutureDroppedCallbackStruct,
) {
    // launch returns the Job at once. With no dispatcher given, GlobalScope runs the body on
    // Dispatchers.Default.
    val job = GlobalScope.launch {
        try {
            // handleSuccess is inside the try, so an exception thrown while passing the result
            // back is also reported through handleError.
            handleSuccess(makeCall())
        } catch(e: kotlin.Exception) {
            // UniffiRustCallStatus.create builds a status with code 2 and the lowered e.toString()
            // text; no stack trace is included.
            handleError(
                UniffiRustCallStatus.create(
                    UNIFFI_CALL_UNEXPECTED_ERROR,
                    FfiConverterString.lower(e.toString()),
                )
            )
        }
    }
    // The job is registered under a fresh odd handle. That handle and
    // uniffiForeignFutureDroppedCallbackImpl are then written into the out struct for the native
    // side.
    val handle = uniffiForeignFutureHandleMap.insert(job)
    uniffiOutDroppedCallbackOut.uniffiSetValue(
        UniffiForeignFutureDroppedCallbackStruct(
            handle,
            uniffiForeignFutureDroppedCallbackImpl,
        )
    )
}

/**
 * The variant for implementations with a declared error type. It catches every Throwable, not only
 * Exceptions, and then splits on the reified E. Matching throwables go to handleError, and
 * everything else goes to handleUnexpectedError, including a CancellationException when E is not
 * one of its supertypes. Registering the job and writing the out struct follow the same pattern as
 * uniffiTraitInterfaceCallAsync.
 */
internal inline fun<T, reified E: Throwable> uniffiTraitInterfaceCallAsyncWithError(
    crossinline makeCall: suspend () -> T,
    crossinline handleSuccess: (T) -> Unit,
    crossinline handleError: (E) -> Unit,
    crossinline handleUnexpectedError: (Throwable) -> Unit,
    uniffiOutDroppedCallbackOut: UniffiForeignFutureDroppedCallbackStruct,
) {
    val job = GlobalScope.launch {
        try {
            handleSuccess(makeCall())
        } catch(e: Throwable) {
            // The is E test works at runtime only because E is reified in this inline function.
            if (e is E) {
                handleError(e)
            } else {
                handleUnexpectedError(e)
            }
        }
    }
    // Here the handle is inserted inline while the struct is built. The handle and callback pair
    // that results is the same as in uniffiTraitInterfaceCallAsync.
    uniffiOutDroppedCallbackOut.uniffiSetValue(
        UniffiForeignFutureDroppedCallbackStruct(
            uniffiForeignFutureHandleMap.insert(job),
            uniffiForeignFutureDroppedCallbackImpl,
        )
    )
}

// Initial value and increment for handle numbering
private const val UNIFFI_HANDLEMAP_INITIAL = 1.toLong()
/**
 * Starting at 1 and stepping by 2 yields 1, 3, 5 and so on, so every handle is odd. The parity
 * also survives wraparound: Long.MAX_VALUE is odd, and adding 2 to it gives Long.MIN_VALUE + 1,
 * which is odd as well.
 */
private const val UNIFFI_HANDLEMAP_DELTA = 2.toLong()

/**
 * Holds the jobs started by the async trait-interface helpers, keyed by the handles given to the
 * native side.
 */
internal val uniffiForeignFutureHandleMap = UniffiHandleMap<Job>()

/**
 * Keeps foreign objects under Long handles for Rust to refer to. Handles are odd, so Rust can tell
 * them apart from its own, which are even.
 */
internal class UniffiHandleMap<T: Any> {
    // ConcurrentHashMap lets insert, get and remove run from different threads without an external
    // lock. Because T is bounded by Any, null values cannot be stored, so a null lookup result
    // always means an unknown handle.
    private val map = java.util.concurrent.ConcurrentHashMap<Long, T>()
    // The AtomicLong gives all threads one shared handle sequence. Short of wraparound, a removed
    // handle is not handed out again by later inserts.
    private val counter = java.util.concurrent.atomic.AtomicLong(UNIFFI_HANDLEMAP_INITIAL)

    // Counts the live entries. The value can change right after it is read while other threads
    // insert or remove.
    val size: Int
        get() = map.size

    // Insert a new object into the handle map and get a handle for it
    fun insert(obj: T): Long {
        // getAndAdd returns the old value, so the first insert gets 1 and moves the counter to 3.
        // Two threads inserting at the same time each receive a distinct handle.
        val handle = counter.getAndAdd(UNIFFI_HANDLEMAP_DELTA)
        // Because each handle is fresh, put never overwrites an existing entry, and inserting the
        // same object twice yields two handles.
        map.put(handle, obj)
        return handle
    }

    // Clone a handle, creating a new one
    fun clone(handle: Long): Long {
        // Clone does not copy the object: the same reference is stored again under a new handle.
        // For example, cloning 1 when the counter is at 5 maps both 1 and 5 to one object, and
        // each handle must then be removed separately.
        val obj = map.get(handle) ?: throw InternalException("UniffiHandleMap.clone: Invalid handle")
        return insert(obj)
    }

    // Get an object from the handle map
    fun get(handle: Long): T {
        // get leaves the entry in place. An unknown or already removed handle throws
        // InternalException instead of returning null.
        return map.get(handle) ?: throw InternalException("UniffiHandleMap.get: Invalid handle")
    }

    // Remove an entry from the handlemap and get the Kotlin object back
    fun remove(handle: Long): T {
        // remove takes the entry out and returns it, so a second remove of the same handle throws
        // InternalException.
        return map.remove(handle) ?: throw InternalException("UniffiHandleMap: Invalid handle")
    }
}
