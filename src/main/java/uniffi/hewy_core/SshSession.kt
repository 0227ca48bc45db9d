/*
 * Wraps one SSH session object that lives in the Rust hewy_core library and is identified by a
 * Long handle, and exposes its operations as Kotlin calls. Every instance method goes through
 * callWithHandle, which raises a shared call counter, passes a cloned handle to a UniffiLib
 * function, and then lowers the counter again. destroy removes the count the object was created
 * with, and whichever step brings the counter to zero calls clean() on the registration that holds
 * a UniffiCleanAction for the handle. Suspend methods hand the future they get back to
 * uniffiRustCallAsync, while plain methods lift the returned value directly. The companion's
 * connect functions build new instances without needing an existing handle.
 */
package uniffi.hewy_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * An SSH session held by the Rust `hewy_core` library and reached through its handle.
 */
@Suppress("UNUSED_PARAMETER")
open class SshSession :
    Disposable,
    AutoCloseable,
    SshSessionInterface
{

    // Handle of the Rust object. It is 0 only for an instance built with NoHandle, and both
    // uniffiCloneHandle and UniffiCleanAction check for that value.
    val handle: Long
    // Registration with UniffiLib.CLEANER that carries a UniffiCleanAction for this same handle.
    // It is null for NoHandle instances, so every `cleanable?.clean()` call does nothing for them.
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the instance itself. Each call in callWithHandle adds 1 while it runs, and
    // destroy takes away the initial 1. The counter reaches 0 exactly once, and the code that sees
    // 0 after its own decrement is the one that calls clean().
    private val callCounter: AtomicLong = AtomicLong(1)

    // Reports only whether destroy has been called. Calls already in flight can still be using the
    // Rust object when this turns true, because freeing waits for the counter to reach zero.
    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()

    // Used when the handle already refers to a Rust object. The clean action registered here is
    // run through clean() once the counter drops to zero.
    constructor(withHandleTag: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.getCLEANER().register(this, UniffiCleanAction(handle))
    }

    /**
     * Creates an object with no Rust counterpart. Any call that needs the handle fails,
     * as there is no connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Zero is the value that uniffiCloneHandle rejects with an exception and that
        // UniffiCleanAction returns early on. Because of this, no Rust function is ever given this
        // handle.
        this.handle = 0
        this.cleanable = null
    }

    // Gets a second handle to the same Rust object by calling the clone function through
    // uniffiRustCall. callWithHandle passes this clone to every method function and never passes
    // `handle` itself.
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            // Thrown before any Rust call is made, so a NoHandle instance fails on its first
            // method call. Inside callWithHandle, the finally block still undoes the counter
            // increment that came before this throw.
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_hewy_core_fn_clone_sshsession(handle, status)
        }
    }

    // Only the first call has any effect, because the compare-and-set on wasDestroyed succeeds
    // once; later or concurrent calls return without touching the counter. Example: with two calls
    // in flight the counter is 3, destroy lowers it to 2, and the second of those calls to finish
    // lowers it to 0 and runs clean().
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached only when no call is in flight at the moment destroy runs. Otherwise the
                // call that finishes last in callWithHandle does the cleanup instead.
                cleanable?.clean()
            }
        }
    }

    // Lets the object be used with Kotlin's use {} through AutoCloseable. It only runs destroy;
    // the Rust session's own close function is reached through disconnect instead.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // Wraps every instance method call. The loop raises the counter only if it is neither 0 nor
    // Long.MAX_VALUE, and it retries when another thread changed the value between get and
    // compareAndSet. The check looks at the counter, not at wasDestroyed. So after destroy, a new
    // call still goes through while another call keeps the count above 0: with the count at 2 and
    // one call in flight, destroy makes it 1, and a new call raises it back to 2.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means destroy has run and every call has finished, so clean() has already been
            // requested and the handle must not be passed to Rust again.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Stops at the largest Long so that c + 1 cannot wrap around to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // For suspend methods the block only creates the Rust future. The counter is therefore
            // held while the future is created, not while uniffiRustCallAsync later polls it,
            // because callWithHandle returns before uniffiRustCallAsync starts.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached when destroy already ran while this call was in flight. The call that
                // finishes last is the one that triggers the free.
                cleanable?.clean()
            }
        }
    }

    // All suspend methods follow this shape. callWithHandle lowers the arguments and gets a future
    // from the Rust method function. uniffiRustCallAsync then receives that future together with
    // the poll, complete and free functions for its result kind, a lift that builds the Kotlin
    // value, and CoreException.ErrorHandler. The rust_buffer functions are used with results that
    // are lifted from a buffer, such as lists, records and strings.
    @Throws(CoreException::class)override suspend fun authorizedKeys(): List<AuthorizedKey> {
        return uniffiRustCallAsync(
    callWithHandle {
        // Only the cloned handle is passed. The buffer is lifted as a list of AuthorizedKey, so an
        // empty list is a normal result.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_authorized_keys(
            it)
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterSequenceTypeAuthorizedKey.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
)
    }
    
    @Throws(CoreException::class)
    override suspend fun chownAsAdmin(`path`: kotlin.String, `user`: kotlin.String, `recursive`: kotlin.Boolean, `asUser`: kotlin.String?): AdminFileRead =
        
        uniffiRustCallAsync(
    callWithHandle {
        // `asUser` is lowered with FfiConverterOptionalString, so null crosses as an absent value,
        // while `recursive` crosses as a Boolean. The result is lifted into the same AdminFileRead
        // type that listFolderAsAdmin and readFileAsAdmin return.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_chown_as_admin(
            it,
            FfiConverterString.lower(`path`),
            FfiConverterString.lower(`user`),
            FfiConverterBoolean.lower(`recursive`),
            FfiConverterOptionalString.lower(`asUser`),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterTypeAdminFileRead.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    @Throws(CoreException::class)
    override suspend fun countItems(`path`: kotlin.String): kotlin.ULong? =
        
        uniffiRustCallAsync(
    callWithHandle {
        // The lift is FfiConverterOptionalULong, so the caller gets either null or an unsigned
        // 64-bit count, and an error arrives separately as a CoreException.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_count_items(
            it,
            FfiConverterString.lower(`path`),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterOptionalULong.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    @Throws(CoreException::class)
    override suspend fun daemonVersion(): kotlin.String? =
        
        uniffiRustCallAsync(
    callWithHandle {
        // The result is lifted as an optional string, so null is a normal outcome here rather than
        // an error.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_daemon_version(
            it,
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterOptionalString.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    
    /**
     * Disconnect.
     */
    @Throws(CoreException::class)override suspend fun disconnect() =
        uniffiRustCallAsync(
    callWithHandle {
        // Calls the Rust session's close function. The Kotlin close() and destroy() only release
        // this wrapper's handle and never reach this function. The void poll, complete and free
        // functions are used because no value comes back, and the lift simply yields Unit.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_close(
            it,
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
    // lift function
    { Unit },
    // Error FFI converter
    CoreException.ErrorHandler,
)

    
    
    /**
     * Run a one-shot command on the host.
     */
    @Throws(CoreException::class)
    override suspend fun `exec`(`command`: kotlin.String): ExecResult =
        
        uniffiRustCallAsync(
    callWithHandle {
        // `command` is lowered as one string with FfiConverterString, and the ExecResult record is
        // lifted from the returned buffer.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_exec(
            it,
            FfiConverterString.lower(`command`),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterTypeExecResult.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    @Throws(CoreException::class)
    override suspend fun identify(): ServerIdentity =
        
        uniffiRustCallAsync(
    callWithHandle {
        // Only the handle is passed, and the buffer is lifted into a ServerIdentity record.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_identify(
            it,
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterTypeServerIdentity.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    @Throws(CoreException::class)
    override suspend fun installAuthorizedKey(`publicKey`: kotlin.String): AuthorizedKeyChange =
        
        uniffiRustCallAsync(
    callWithHandle {
        // The public key text is lowered exactly as given. The returned AuthorizedKeyChange is the
        // same type that removeAuthorizedKey returns.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_install_authorized_key(
            it,
            FfiConverterString.lower(`publicKey`),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterTypeAuthorizedKeyChange.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    @Throws(CoreException::class)
    override suspend fun installDaemon(`binary`: kotlin.ByteArray, `expectedSha256`: kotlin.String): DaemonInstallReport =
        
        uniffiRustCallAsync(
    callWithHandle {
        // Both the binary and `expectedSha256` are lowered before the future is created. No hash
        // is computed on this side; the string is passed along as given.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_install_daemon(
            it,
            FfiConverterByteArray.lower(`binary`),
            FfiConverterString.lower(`expectedSha256`),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterTypeDaemonInstallReport.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    
    /**
     * Reports what of Hewy is already installed on the host, as a [SetupPlan].
     */
    @Throws(CoreException::class)override suspend fun installedByHewy(): SetupPlan {
        return uniffiRustCallAsync(
    callWithHandle {
        // Only the handle is passed. The result is lifted as a SetupPlan, the same type that
        // setupPlan returns.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_installed_by_hewy(
            it)
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterTypeSetupPlan.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
)
    }
    
    
    /**
     * List a folder's entries as the admin-elevated account.
     */
    @Throws(CoreException::class)override suspend fun listFolderAsAdmin(`path`: kotlin.String, `asUser`: kotlin.String?): AdminFileRead {
        return uniffiRustCallAsync(
    callWithHandle {
        // `path` is always lowered, and `asUser` crosses as absent when it is null.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_list_folder_as_admin(
            it,
            FfiConverterString.lower(`path`),
            FfiConverterOptionalString.lower(`asUser`),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterTypeAdminFileRead.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
)
    }
    
    @Throws(CoreException::class)
    override suspend fun openDaemon(`ticket`: kotlin.String, `listener`: DaemonListener): DaemonSession =
        
        uniffiRustCallAsync(
    callWithHandle {
        // Object results come back through the u64 poll, complete and free functions, and
        // FfiConverterTypeDaemonSession.INSTANCE.lift turns that value into a DaemonSession. The listener
        // is lowered with FfiConverterTypeDaemonListener.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_open_daemon(
            it,
            FfiConverterString.lower(`ticket`),
            FfiConverterTypeDaemonListener.INSTANCE.lower(`listener`),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_u64(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_u64(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_u64(future) },
    // lift function
    { FfiConverterTypeDaemonSession.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    @Throws(CoreException::class)
    override suspend fun openDaemonWith(`serverUrl`: kotlin.String, `registryMirrors`: List<kotlin.String>, `listener`: DaemonListener): DaemonSession =
        
        uniffiRustCallAsync(
    callWithHandle {
        // Takes a server URL and a list of registry mirrors instead of openDaemon's string. The
        // list is lowered with FfiConverterSequenceString, so an empty list is passed like any
        // other, and the result is lifted the same way as in openDaemon.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_open_daemon_with(
            it,
            FfiConverterString.lower(`serverUrl`),
            FfiConverterSequenceString.INSTANCE.lower(`registryMirrors`),
            FfiConverterTypeDaemonListener.INSTANCE.lower(`listener`),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_u64(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_u64(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_u64(future) },
    // lift function
    { FfiConverterTypeDaemonSession.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    
    /**
     * Open the file-browser transport and return a [FileBrowser] session.
     */
    @Throws(CoreException::class)override suspend fun openFiles(): FileBrowser {
        return uniffiRustCallAsync(
    callWithHandle {
        // Only the handle is passed. The u64 result is lifted into a FileBrowser object.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_open_files(
            it)
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_u64(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_u64(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_u64(future) },
    // lift function
    { FfiConverterTypeFileBrowser.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
)
    }
    
    
    /**
     * Open an interactive terminal on this session.
     */
    @Throws(CoreException::class)override suspend fun openTerminal(`cols`: kotlin.UInt, `rows`: kotlin.UInt): SshTerminal =
        
        uniffiRustCallAsync(
    callWithHandle {
        // `cols` and `rows` are UInt, so negative sizes cannot be passed; each is lowered with
        // FfiConverterUInt. The u64 result is lifted into an SshTerminal.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_open_terminal(
            it,
            FfiConverterUInt.lower(`cols`),
            FfiConverterUInt.lower(`rows`),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_u64(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_u64(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_u64(future) },
    // lift function
    { FfiConverterTypeSshTerminal.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    
    /**
     * The host's OS.
     */
    @Throws(CoreException::class)
    override suspend fun platform(): kotlin.String =
        
        uniffiRustCallAsync(
    callWithHandle {
        // The result is lifted with FfiConverterString, so it is never null.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_platform(
            it,
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterString.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    
    @Throws(CoreException::class)
    
    override suspend fun readFileAsAdmin(`path`: kotlin.String, `asUser`: kotlin.String?, `maxBytes`: kotlin.ULong): AdminFileRead =
        
        uniffiRustCallAsync(
    callWithHandle {
        // `maxBytes` is lowered with FfiConverterULong, and its unsigned type rules out negative
        // limits. The arguments are passed in the order path, asUser, maxBytes, matching the Rust
        // function.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_read_file_as_admin(
            it,
            FfiConverterString.lower(`path`),
            FfiConverterOptionalString.lower(`asUser`),
            FfiConverterULong.lower(`maxBytes`),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterTypeAdminFileRead.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    @Throws(CoreException::class)
    override suspend fun removeAuthorizedKey(`privateKey`: kotlin.String, `pub`: kotlin.Boolean): AuthorizedKeyChange =
        
        uniffiRustCallAsync(
    callWithHandle {
        // `privateKey` and `pub` are lowered as a string and a Boolean, in that order. That order
        // must match the Rust function's parameters.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_remove_authorized_key(
            it,
            FfiConverterString.lower(`privateKey`),
            FfiConverterBoolean.lower(`pub`),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterTypeAuthorizedKeyChange.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    
    @Throws(CoreException::class)
    override suspend fun removeInstalled(`components`: List<kotlin.String>, `supportDir`: kotlin.String?): List<SetupStepResult> =
        
        uniffiRustCallAsync(
    callWithHandle {
        // The components list and the optional `supportDir` are lowered in that order. The result
        // is a list of SetupStepResult, the same type that runSetup returns.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_remove_installed(
            it,
            FfiConverterSequenceString.INSTANCE.lower(`components`),
            FfiConverterOptionalString.lower(`supportDir`),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterSequenceTypeSetupStepResult.INSTANCE.lift(it)!! },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    
    /**
     * Run the setup on the host over this session.
     */
    @Throws(CoreException::class)override suspend fun runSetup(`components`: List<kotlin.String>, `mirrors`: List<kotlin.String>, `caCert`: kotlin.ByteArray?, `user`: kotlin.String?, `password`: kotlin.String?, `supportDir`: kotlin.String?): List<SetupStepResult> {
        return uniffiRustCallAsync(
    callWithHandle {
        // Six arguments are lowered in the order the Rust function takes them. The optional ones
        // (caCert, user, password, supportDir) cross as absent when null, and caCert uses
        // FfiConverterOptionalByteArray because it is raw bytes.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_run_setup(
            it,
            FfiConverterSequenceString.INSTANCE.lower(`components`),
            FfiConverterSequenceString.INSTANCE.lower(`mirrors`),
            FfiConverterOptionalByteArray.lower(`caCert`),
            FfiConverterOptionalString.lower(`user`),
            FfiConverterOptionalString.lower(`password`),
            FfiConverterOptionalString.lower(`supportDir`),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterSequenceTypeSetupStepResult.INSTANCE.lift(it)!! },
    // Error FFI converter
    CoreException.ErrorHandler,
)
    }
    
    @Throws(CoreException::class)
    override suspend fun serverAccounts(): ServerAccounts =
        
        uniffiRustCallAsync(
    callWithHandle {
        // Only the handle is passed, and the buffer is lifted into a ServerAccounts record.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_server_accounts(
            it,
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterTypeServerAccounts.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    @Throws(CoreException::class)
    override suspend fun serverNetworks(): List<kotlin.String> =
        
        uniffiRustCallAsync(
    callWithHandle {
        // The buffer is lifted as a list of strings with FfiConverterSequenceString.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_server_networks(
            it,
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterSequenceString.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    
    /**
     * Plan the setup of the given components on the host.
     */
    @Throws(CoreException::class)override suspend fun setupPlan(`components`: List<kotlin.String>, `pubkey`: kotlin.String?, `mirrors`: kotlin.String?): SetupPlan {
        return uniffiRustCallAsync(
    callWithHandle {
        // Here `mirrors` is a single optional string, while runSetup takes mirrors as a list.
        // `pubkey` and `mirrors` both cross as absent when null.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_setup_plan(
            it,
            FfiConverterSequenceString.INSTANCE.lower(`components`),
            FfiConverterOptionalString.lower(`pubkey`),
            FfiConverterOptionalString.lower(`mirrors`),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterTypeSetupPlan.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
)
    }
    
    
    /**
     * Start a port forward over this session; stop it through the returned [PortForward].
     */
    @Throws(CoreException::class)override suspend fun startForward(`spec`: ForwardSpec): PortForward {
        return uniffiRustCallAsync(
    callWithHandle {
        // The ForwardSpec record is lowered with FfiConverterTypeForwardSpec. The u64 result is
        // lifted into a PortForward object.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_start_forward(
            it,
            FfiConverterTypeForwardSpec.lower(`spec`),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_u64(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_u64(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_u64(future) },
    // lift function
    { FfiConverterTypePortForward.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
)
    }
    
    @Throws(CoreException::class)
    override suspend fun uninstallDaemon(`removeBinary`: kotlin.Boolean, `removeToken`: kotlin.Boolean): DaemonUninstallReport =
        
        uniffiRustCallAsync(
    callWithHandle {
        // Two Boolean flags are lowered in the order removeBinary, removeToken.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_uninstall_daemon(
            it,
            FfiConverterBoolean.lower(`removeBinary`),
            FfiConverterBoolean.lower(`removeToken`),
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
    // lift function
    { FfiConverterTypeDaemonUninstallReport.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    
    /**
     * Resolves once the connection has closed.
     */
    @Throws(CoreException::class)override suspend fun waitClosed() =
        uniffiRustCallAsync(
    callWithHandle {
        // A void future, like disconnect. Like the other suspend methods, it passes
        // CoreException.ErrorHandler as its error converter.
        UniffiLib.uniffi_hewy_core_fn_method_sshsession_wait_closed(
            it,
        )
    },
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
    // lift function
    { Unit },
    // Error FFI converter
    CoreException.ErrorHandler,
)

    
    
    /**
     * The SSH host key.
     */override fun `hostKey`(): kotlin.String 
            = 
    callWithHandle {
    // A blocking call, not a suspend one. uniffiRustCallWithError runs the Rust function with a
    // status value and gives CoreException.ErrorHandler the job of handling an error status.
    uniffiRustCallWithError(CoreException.ErrorHandler) { _status ->
    UniffiLib.uniffi_hewy_core_fn_method_sshsession_host_key(
        it,  _status)
}
    }
        .let {
            // The lift runs after callWithHandle has returned and released the counter. It works
            // only on the returned value, not on the handle.
            FfiConverterString.lift(it)
        }
    
    
    /**
     * Fingerprint of the presented host key.
     */override fun `hostKeyFingerprint`(): kotlin.String 
            = 
    callWithHandle {
    // Built the same way as hostKey: a blocking call with CoreException.ErrorHandler, followed by
    // a string lift outside callWithHandle.
    uniffiRustCallWithError(CoreException.ErrorHandler) { _status ->
    UniffiLib.uniffi_hewy_core_fn_method_sshsession_host_key_fingerprint(
        it,  _status)
}
    }
        .let {
            FfiConverterString.lift(it)
        }
    
    
    
    /**
     * Whether the connection has closed.
     */override fun `isClosed`(): kotlin.Boolean 
            = 
    callWithHandle {
    // Uses uniffiRustCall with no error converter, unlike hostKey. The raw value is lifted with
    // FfiConverterBoolean after the counter is released.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_method_sshsession_is_closed(
        it,  _status)
}
    }
        .let {
            FfiConverterBoolean.lift(it)
        }
    
    
    
    /**
     * Start a packet tunnel over this session that writes its packets out through `sink`.
     */override fun `startTunnel`(`mode`: TunnelMode, `sink`: PacketSink): PacketTunnel 
            = 
    callWithHandle {
    // A plain call, not a suspend one. `mode` and `sink` are lowered, the Rust function returns
    // the tunnel value directly, and FfiConverterTypePacketTunnel.INSTANCE.lift wraps it once
    // callWithHandle has returned.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_method_sshsession_start_tunnel(
        it,
        FfiConverterTypeTunnelMode.INSTANCE.lower(`mode`),
        FfiConverterTypePacketSink.INSTANCE.lower(`sink`),
         _status)
}
    }
        .let {
            FfiConverterTypePacketTunnel.INSTANCE.lift(it)
        }
    

    
    
    // Connect functions that produce a new SshSession. They call the Rust constructor functions
    // directly rather than through callWithHandle, because no instance exists yet to hold a
    // counter.
    public companion object {
    
    /**
     * `session` is an optional existing SshSession lowered with
     * FfiConverterOptionalTypeSshSession, so null crosses as absent. The signer is lowered with
     * FfiConverterTypeHardwareSigner, and the u64 result is lifted into a new SshSession.
     */
    @Throws(CoreException::class)
    suspend fun `connectWithHardwareKey`(`host`: kotlin.String, `port`: kotlin.UShort, `user`: kotlin.String?, `serial`: kotlin.String, `hostKey`: kotlin.String, `signer`: HardwareSigner, `session`: SshSession?): SshSession =
        uniffiRustCallAsync(
    UniffiLib.uniffi_hewy_core_fn_constructor_sshsession_connect_with_hardware_key(
        FfiConverterString.lower(`host`),
        FfiConverterUShort.lower(`port`),
        FfiConverterOptionalString.lower(`user`),
        FfiConverterString.lower(`serial`),
        FfiConverterString.lower(`hostKey`),
        FfiConverterTypeHardwareSigner.INSTANCE.lower(`signer`),
        FfiConverterOptionalTypeSshSession.INSTANCE.lower(`session`),
    ),
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_u64(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_u64(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_u64(future) },
    // lift function
    { FfiConverterTypeSshSession.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    
    /**
     * Same shape as connectWithHardwareKey, but with a `secret` string in place of the serial and
     * signer. `hostKey` is lowered as given.
     */
    @Throws(CoreException::class)
    suspend fun `connectWithPassword`(`host`: kotlin.String, `port`: kotlin.UShort, `user`: kotlin.String?, `secret`: kotlin.String, `hostKey`: kotlin.String, `session`: SshSession?): SshSession =
        uniffiRustCallAsync(
    UniffiLib.uniffi_hewy_core_fn_constructor_sshsession_connect_with_password(
        FfiConverterString.lower(`host`),
        FfiConverterUShort.lower(`port`),
        FfiConverterOptionalString.lower(`user`),
        FfiConverterString.lower(`secret`),
        FfiConverterString.lower(`hostKey`),
        FfiConverterOptionalTypeSshSession.INSTANCE.lower(`session`),
    ),
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_u64(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_u64(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_u64(future) },
    // lift function
    { FfiConverterTypeSshSession.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    
    
    /**
     * Takes the same arguments as connectWithPassword but calls the private-key constructor
     * function. The `secret` string is lowered the same way.
     */
    @Throws(CoreException::class)
    suspend fun `connectWithPrivateKey`(`host`: kotlin.String, `port`: kotlin.UShort, `user`: kotlin.String?, `secret`: kotlin.String, `hostKey`: kotlin.String, `session`: SshSession?): SshSession =
        uniffiRustCallAsync(
    UniffiLib.uniffi_hewy_core_fn_constructor_sshsession_connect_with_private_key(
        FfiConverterString.lower(`host`),
        FfiConverterUShort.lower(`port`),
        FfiConverterOptionalString.lower(`user`),
        FfiConverterString.lower(`secret`),
        FfiConverterString.lower(`hostKey`),
        FfiConverterOptionalTypeSshSession.INSTANCE.lower(`session`),
    ),
    { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_u64(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_u64(future, continuation) },
    { future -> UniffiLib.ffi_hewy_core_rust_future_free_u64(future) },
    // lift function
    { FfiConverterTypeSshSession.INSTANCE.lift(it) },
    // Error FFI converter
    CoreException.ErrorHandler,
        )

    

}

    // Frees the Rust object behind the handle; a zero handle has nothing to free.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                return
            }
            // Frees `handle` itself, not a clone. The clones made by uniffiCloneHandle are the
            // ones passed to the method functions. This runs through uniffiRustCall with no error
            // converter.
            uniffiRustCall { status ->
                UniffiLib.uniffi_hewy_core_fn_free_sshsession(handle, status)
            }
        }
    }
    

}
