package uniffi.hewy_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Interactive shell channel: bytes flow both ways through `read` / `write`,
 * window size changes are forwarded with `resize`, and `disconnect` closes it.
 */
@Suppress("RedundantVisibilityModifier")
public open class SshTerminal: Disposable, AutoCloseable, SshTerminalInterface
{

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     * This constructor is meant for internal use only.
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action holds only the handle value, not this object, so registering it does
        // not keep the object reachable.
        this.cleanable = UniffiLib.getCLEANER().register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     * This constructor is meant for internal use only.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // With handle 0 and no cleanable, destroy frees nothing and any method call fails in
        // uniffiCloneHandle.
        this.handle = 0L
        this.cleanable = null
    }

    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()

    /**
     * @suppress
     * This is meant for internal use only.
     */
    val handle: Long

    /**
     * @suppress
     * This is meant for internal use only.
     */
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    private val callCounter: AtomicLong = AtomicLong(1)

    override fun destroy() {
        this.wasDestroyed.let { wasDestroyedValue ->
            val shouldDestroy = wasDestroyedValue.compareAndSet(false, true)
            if (shouldDestroy) {
                // Only the first destroy gets past the compare-and-set, so the initial count of 1
                // is dropped exactly once. Example: a fresh object holds 1, and one call in flight
                // raises it to 2. Destroy then brings it to 1, and that call's finally brings it
                // to 0 and frees the handle.
                if (this.callCounter.decrementAndGet() == 0L) {
                    this.cleanable?.clean()
                }

            }
        }
    }

    // Repeated close calls are no-ops after the first, because destroy acts only once.
    @Synchronized override fun close() {
        this.destroy()
    }
    /**
     * @suppress
     * This is meant for internal use only.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means the handle has already been cleaned. Retrying cannot revive it, so fail
            // instead of looping.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Incrementing here would wrap the count to negative and it could never reach zero
            // again.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The counter is raised only while the call that creates the future runs, because
            // callWithHandle is evaluated before uniffiRustCallAsync awaits. Each call gets its
            // own clone, and this object's handle is kept.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable?.clean()
            }
        }
    }

    /**
     * @suppress
     * This is meant for internal use only.
     */
    fun uniffiCloneHandle(): Long {
        if (this.handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_hewy_core_fn_clone_sshterminal(this.handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    
    @Throws(CoreException::class) override suspend fun disconnect(
        ) {
        
    // This runs the Rust close method on the channel. It does not destroy this object, so the
    // handle stays valid until destroy or close.
    return uniffiRustCallAsync(
        callWithHandle { handle ->
            UniffiLib.uniffi_hewy_core_fn_method_sshterminal_close(
                handle,
                
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
        {
            
        },
                CoreException.ErrorHandler,
    )
        
    }
    
    // Failures are not mapped to CoreException here. Null comes straight from the optional buffer.
    override suspend fun `read`(): ByteArray? {
        return uniffiRustCallAsync(
        callWithHandle { handle ->
            UniffiLib.uniffi_hewy_core_fn_method_sshterminal_read(
                handle,
                
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterOptionalByteArray.lift(it) },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
        
    }
    
    @Throws(CoreException::class) override suspend fun `resize`(`cols`: kotlin.UInt, `rows`: kotlin.UInt) {
        
    return uniffiRustCallAsync(
        callWithHandle { handle ->
            UniffiLib.uniffi_hewy_core_fn_method_sshterminal_resize(
                handle,
                FfiConverterUInt.lower(`cols`),FfiConverterUInt.lower(`rows`),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
        {
            
        },
                CoreException.ErrorHandler,
    )
        
    }
    
    @Throws(CoreException::class) override suspend fun `write`(`bytes`: kotlin.ByteArray) {
        
    return uniffiRustCallAsync(
        callWithHandle { handle ->
            UniffiLib.uniffi_hewy_core_fn_method_sshterminal_write(
                handle,
                FfiConverterByteArray.lower(`bytes`),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
        {
            
        },
                CoreException.ErrorHandler,
    )
        
    }

    // Frees the Rust object behind the handle once the Kotlin object is cleaned up.
    class UniffiCleanAction(
        private val handle: Long
    ) : Runnable {
        override fun run() {
            if (this.handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }

            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_hewy_core_fn_free_sshterminal(this.handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }
    
    public companion object
    
}
