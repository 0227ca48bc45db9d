/*
 * Wraps a native signer object behind an integer handle and keeps that handle alive while calls
 * are in flight. `callCounter` acts as a reference count: it starts at 1 for the owner, each
 * `callWithHandle` raises it for the duration of its block, and `destroy` drops the owner's share
 * once. Whichever decrement reaches zero runs the cleaner, which frees the native object. `sign`
 * borrows a cloned handle only long enough to start a native future, then suspends until that
 * future finishes.
 */
package uniffi.hewy_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

public open class HardwareSignerImpl: Disposable, AutoCloseable, HardwareSigner {

    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // If the wrapper becomes unreachable without `destroy`, the cleaner still frees the native
        // object; the action holds only the handle, so it cannot keep the wrapper alive.
        this.cleanable = UniffiLib.getCLEANER().register(this, UniffiCleanAction(handle))
    }

    /**
     * Creates an object that is not connected to any Rust object. Any
     * attempt to actually use an object constructed this way will fail.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A zero handle marks an unbacked object; both `UniffiCleanAction` and `uniffiCloneHandle`
        // check for it.
        this.handle = 0
        this.cleanable = null
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Example: the owner's 1 plus one in-flight call gives 2; `destroy` lowers it to 1, and that
     * call's `finally` lowers it to 0 and frees the native object.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        // Because `destroy` is guarded by `compareAndSet`, repeated `close` calls release the
        // owner's reference at most once.
        this.destroy()
    }

    internal fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means the last reference is gone and the cleaner may already have freed the
            // handle, so no new call may start.
            if (c == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a fresh clone from `uniffiCloneHandle`, made while the counter
            // still protects the original handle.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_hewy_core_fn_free_hardwaresigner(handle, status)
            // A failure while freeing is turned into an exception through the null error handler.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    /**
     * Asks the native side for a second handle to the same object, and fails on a `NoHandle`
     * instance before any native call is made.
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_hewy_core_fn_clone_hardwaresigner(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    @Throws(SignerException::class)
    override suspend fun `sign`(`challenge`: kotlin.ByteArray): kotlin.ByteArray {
        // The handle is only held while the future is created; the future is awaited afterwards.
        return uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_hardwaresigner_sign(
                    uniffiHandle,
                    FfiConverterByteArray.lower(`challenge`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterByteArray.lift(it) },
            // Error FFI converter
            SignerException.ErrorHandler,
        )
    }

    companion object
}
