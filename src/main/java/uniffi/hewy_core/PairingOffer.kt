package uniffi.hewy_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

@Suppress("UNUSED_PARAMETER")
public open class PairingOffer: Disposable, AutoCloseable, PairingOfferInterface
{

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1 for the reference this object holds itself. Each running call adds 1 and destroy
    // removes the base 1, so a count of 0 means the Rust object has been freed.
    private val callCounter = AtomicLong(1L)

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    // Constructor for objects manufactured by the Rust FFI.
    public constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The cleaner frees the Rust object if this wrapper becomes unreachable without destroy or
        // close having been called.
        this.cleanable = UniffiLib.getCLEANER().register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object.
     * Any attempt to actually use an object constructed this way
     * will fail as there is no connected Rust object.
     */
    // The NoHandle parameter disambiguates this no-op constructor from
    // the other constructors.
    public constructor(noHandle: NoHandle) {
        this.handle = 0L
        this.cleanable = null
    }

    public constructor(input: String) :
        this(UniffiWithHandle.INSTANCE,
    
    UniffiRustCallStatus().let { _status ->
    val newHandle = UniffiLib.uniffi_hewy_core_fn_constructor_pairingoffer_new(FfiConverterString.lower(input),
        _status)
    // An error status throws here before the handle is used, so a failed construction registers no
    // cleaner.
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    newHandle
    }
    )

    // The counter is held only while the Rust future is created. The call gets its own cloned
    // handle, so the count drops back before the result is awaited. Rust errors go through
    // CoreException.ErrorHandler, and an absent account lifts to null.
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")override suspend fun check(`c1`: kotlin.String, `c2`: kotlin.String, `c3`: kotlin.String, `primary`: kotlin.ByteArray, `signer`: HardwareSigner): SyncAccount? {
        return uniffiRustCallAsync(
        callWithHandle { thisHandle ->
            UniffiLib.uniffi_hewy_core_fn_method_pairingoffer_check(
                thisHandle,
                FfiConverterString.lower(`c1`),FfiConverterString.lower(`c2`),FfiConverterString.lower(`c3`),FfiConverterByteArray.lower(`primary`),FfiConverterTypeHardwareSigner.INSTANCE.lower(`signer`)
            )
        },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterOptionalTypeSyncAccount.INSTANCE.lift(it) },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    
    override fun `checkCode`(): kotlin.String {
            return FfiConverterString.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_hewy_core_fn_method_pairingoffer_check_code(
        it, _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }

    override fun `qrText`(): kotlin.String {
            return FfiConverterString.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_hewy_core_fn_method_pairingoffer_qr_text(
        it, _status)
    // This method maps no error type, so a failing status goes to the null handler rather than
    // becoming a CoreException.
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    }
    
    


    /**
     * Runs [block] with the call counter incremented to signal the callee is using the handle,
     * and frees the Rust object if [destroy] was called while it ran.
     *
     * This should be used to call any FFI function which accepts this class's [handle].
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refusing at Long.MAX_VALUE keeps c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a fresh clone rather than handle, so each FFI call receives its own
            // reference to release.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                 // Example: the count is 1 and a call raises it to 2. Destroy during the call
                 // drops it to 1, and this decrement reaches 0, so the last call to finish frees
                 // the object.
                 cleanable?.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_hewy_core_fn_free_pairingoffer(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    /**
     * Clones the Rust-side handle, incrementing its reference count.
     *
     * Each handle obtained this way must later be released exactly once.
     */
    fun uniffiCloneHandle(): Long {
        // NoHandle objects have no Rust object to clone, so every method call on them fails here.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val cloned = UniffiLib.uniffi_hewy_core_fn_clone_pairingoffer(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return cloned
    }

    override fun destroy() {
        // Only the first call releases the reference held by this object.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // While calls are running the count stays above 0, so freeing is left to the last
            // callWithHandle to finish.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // destroy is already idempotent through its compareAndSet, so repeated close calls release the
    // reference only once.
    @Synchronized override fun close() {
        this.destroy()
    }

    public companion object

}
