/*
 * Wraps a handle to a native session object from the hewy_core library and exposes an async JSON
 * call, an async disconnect and a synchronous hello query. Every method goes through
 * callWithHandle, which reserves a slot in a shared call counter, passes the native function a
 * cloned handle, and releases the slot afterwards. The counter starts at one for the object's own
 * reference, which destroy or close drops exactly once. Whichever of destroy or the last in-flight
 * call brings the counter to zero triggers the clean action that frees the native handle.
 */
package uniffi.hewy_core

import java.util.concurrent.atomic.AtomicLong

open class DaemonSession:
    Disposable,
    AutoCloseable,
    DaemonSessionInterface
{

    // The clean action captures only the Long handle, not this object, so it keeps no reference
    // back to the session.
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.getCLEANER().register(this, UniffiCleanAction(handle))
    }


    // A zero handle marks an object with no native side: uniffiCloneHandle rejects it and
    // UniffiCleanAction skips freeing it.
    constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    // Native methods receive a clone from here, never the stored handle itself.
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_hewy_core_fn_clone_daemonsession(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }
    val handle: Long
        
    val cleanable: UniffiCleaner.Cleanable?

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    
    private val wasDestroyed: java.util.concurrent.atomic.AtomicBoolean = java.util.concurrent.atomic.AtomicBoolean(false)

    override fun destroy() {
        // compareAndSet lets only the first destroy or close drop the creation reference, so
        // repeated calls cannot push the counter below the in-flight count.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // Drop the reference held since creation; free the handle if no call is in flight
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() = destroy()

    private val callCounter: AtomicLong = AtomicLong(1L)
    // For example, an idle live object holds 1 and a call raises it to 2. A destroy during that
    // call lowers it to 1, and the call's finally then reaches 0 and cleans. A value of 0 means
    // the handle is already released, and a failed compareAndSet retries with a fresh read.
    internal inline fun <R> callWithHandle(function: (Long) -> R): R {
        while (true) {
            val counter = callCounter.get()
            if (counter == 0L) {
                error("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (counter == Long.MAX_VALUE) {
                error("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(counter, counter + 1L)) {
                break
            }
        }

        try {
            // The clone runs only after the slot is reserved, so the handle cannot be freed while
            // it is being cloned.
            return function(uniffiCloneHandle())
        } finally {
            // If we are the last call in flight and the object has been destroyed,
            // then we need to clean up the `handle`.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun call(`method`: String, `paramsJson`: String): String {
        // callWithHandle covers only the native call that creates the future. Polling, completion
        // and freeing of the future happen after the slot is released.
        return uniffiRustCallAsync(
        callWithHandle {
            // Call the (source) function.
            UniffiLib.uniffi_hewy_core_fn_method_daemonsession_call(
                it,
                FfiConverterString.lower(`method`),FfiConverterString.lower(`paramsJson`),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, status -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, status) },
        { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        // Error FFI converter
        CoreException.ErrorHandler,
    )
    }

    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun disconnect() {
        // This calls the native close method. It does not change callCounter or wasDestroyed, so
        // the object still needs destroy or close to free its handle.
        return uniffiRustCallAsync(
        callWithHandle {
            // Call the (source) function.
            UniffiLib.uniffi_hewy_core_fn_method_daemonsession_close(
                it,
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
        { future, status -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, status) },
        { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
        // lift function
        { Unit },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
    }

    override fun `helloJson`(): String {
        return FfiConverterString.lift(
    callWithHandle {
    // The status check runs inside callWithHandle, so if it throws, the finally block still
    // releases the slot.
    val status = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_hewy_core_fn_method_daemonsession_hello_json(
        it, status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    value
    }
)
    }
    
        
    companion object

    class UniffiCleanAction(
        private val handle: Long
        ) : Runnable {
        override fun run() {
            // Returning early here keeps the free function from ever receiving a zero handle.
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_hewy_core_fn_free_daemonsession(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }
}
