/*
 * Wraps a native port-forward object behind a handle and exposes status, change waiting and stop
 * as calls across the FFI. Every call passes through callWithHandle, which raises a shared call
 * counter, clones the handle for that one call and lowers the counter afterwards. The counter
 * starts at 1 for the object's own reference, and destroy or close drops that reference once.
 * Whichever decrement reaches zero runs the cleaner, which frees the native handle. NoHandle
 * instances carry handle 0 and no cleanable, so cloning throws and freeing is skipped.
 */
package uniffi.hewy_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class PortForward : Disposable, AutoCloseable, PortForwardInterface {
    val handle: Long

    /**
     * Null for NoHandle instances; otherwise registered so the handle can be freed once, either by
     * the last decrement or by the cleaner.
     */
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Worked example: two calls in flight make it 3, destroy makes it 2, and when both calls
     * finish it reaches 0 and cleanup runs.
     */
    private val callCounter = AtomicLong(1)

    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action captures only the handle value, not this object.
        this.cleanable = UniffiLib.getCLEANER().register(this, UniffiCleanAction(handle))
    }

    constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    /**
     * callWithHandle wraps only the creation of the native future, so the counter is released once
     * the future exists, before it completes.
     */
    override suspend fun `changed`(`since`: kotlin.ULong) : ForwardStatus {
        return uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_portforward_changed(
                    uniffiHandle,
                    FfiConverterULong.lower(`since`),
                )
            },
            { future, callback, continuation ->
                UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation)
            },
            { future, status -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, status) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeForwardStatus.lift(it) },
            UniffiNullRustCallStatusErrorHandler,
        )
    }

    /**
     * Concurrent close calls are serialized, and destroy runs its decrement at most once anyway.
     */
    @Synchronized
    override fun close() {
        destroy()
    }

    override fun destroy() {
        // Decrement the reference count. If it reaches 0, we can proceed to destroy it.
        // This pattern can only be triggered once because of the `wasDestroyed` flag.
        if (wasDestroyed.compareAndSet(false, true)) {
            // If calls are still in flight, this does not reach zero, and the last call's finally
            // block does the cleanup instead.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    override fun `status`() : ForwardStatus =
        FfiConverterTypeForwardStatus.lift(
            callWithHandle { handle ->
                uniffiRustCall() { _status ->
                    UniffiLib.uniffi_hewy_core_fn_method_portforward_status(
                        handle,
                        _status)
                }
            }
        )

    override suspend fun `stop`() : Unit {
        return uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_portforward_stop(
                    uniffiHandle,
                )
            },
            { future, callback, continuation ->
                UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation)
            },
            { future, status -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, status) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            { Unit },
            UniffiNullRustCallStatusErrorHandler,
        )
    }

    /**
     * Throws IllegalStateException once the counter has reached 0.
     */
    internal inline fun <R> callWithHandle(
        callback: (handle: Long) -> R,
    ): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Refusing at Long.MAX_VALUE keeps c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            // Now we try to increment the call counter. If it succeeds, we're good.
            // If it doesn't succeed, it means another thread decremented the call counter between
            // the get and the increment. We need to retry.
        } while (!callCounter.compareAndSet(c, c + 1L))
        // The increment happens before try, so the finally block undoes exactly one increment,
        // even when uniffiCloneHandle or the callback throws.
        try {
            // Each call gets its own clone of the handle.
            val handle = uniffiCloneHandle()
    
            return callback(
                handle
            )
        } finally {
            // This decrements the call counter.
            // If the counter now equals 0, this object has been destroyed.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Create and return a clone of an object's handle.
     */
    fun uniffiCloneHandle(): Long {
     // A zero handle marks a NoHandle instance with no native object to clone.
     if (handle == 0L) {
        throw InternalException("uniffiCloneHandle() called on NoHandle object");
    }
    return uniffiRustCall() { _status ->
    UniffiLib.uniffi_hewy_core_fn_clone_portforward(
        handle, _status)
}
    }

    companion object

    class UniffiCleanAction(
        private val handle: Long
    ) : Runnable {
        /**
         * Frees the native object and checks the returned status with the null error handler.
         */
        override fun run() {
            // A zero handle belongs to a NoHandle object; there is nothing to free.
            if (handle == 0.toLong()) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_hewy_core_fn_free_portforward(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    
        }
    }
}
